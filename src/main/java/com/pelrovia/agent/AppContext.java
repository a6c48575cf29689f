package com.pelrovia.agent;

import android.app.Activity;

import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every activity passed to addActivity so finishAllActivities can close them together.
 */
public class AppContext extends BaseApplication {
    private List<Activity> activities = new LinkedList<Activity>();

    private static AppContext instance;

    /**
     * Returns the one shared instance and creates it on the first call.
     */
    public static AppContext initX5() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void addActivity(Activity ac) {
        activities.add(ac);
    }

    /**
     * Finishes each registered activity, then ends the whole process with exit code 0.
     */
    public void finishAllActivities() {
        for (Activity ac : activities)
            ac.finish();
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Logged in only when the token is exactly 128 characters long. Any other length, including
     * empty, counts as logged out.
     */
    public static boolean isLoggedIn() {
        return getToken().length() == 128;
    }

    public static String getToken() {
        // Reads the token from preferences only while the cached value is empty, and keeps the
        // result for later calls.
        return token.length() == 0 ? token = getPref("user_token") : token;
    }

    /**
     * When not logged in this returns a User with no preference fields filled in.
     */
    public static User getCurrentUser() {
        User user = new User();

        if (isLoggedIn()) {
            user.setId(StringUtils.toInt(getPref("user_id")));
            user.setMobile(getPref("user_mobile"));
            user.setName(getPref("user_name"));
            user.setDepartment(getPref("user_department"));
            user.setTitle(getPref("user_title"));
            user.setEmail(getPref("user_email"));
            user.setToken(getPref("user_token"));
            user.setLogo(getPref("user_logo"));
            user.rolesLabel = getPref("user_roles_label");
        }

        return user;
    }
}
