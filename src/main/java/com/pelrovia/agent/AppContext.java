/*
 * Application subclass that tracks open activities and keeps the logged-in user's profile, token,
 * page version and per-list search histories in preferences through getPref and putPref.
 * getInstance returns the instance stored in onCreate, or builds one if it is called while that
 * field is still null. saveUser writes every profile key and caches the token; getToken reads it
 * back lazily; clearUserInfo and onUnlogged drop it. Each keyword getter and setter pairs with one
 * preference key for one list.
 */
package com.pelrovia.agent;

import android.app.Activity;

import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.utils.EnvUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every activity passed to addActivity, until removeActivity, so finishAllActivities can close
 * them together.
 */
public class AppContext extends BaseApplication {
    /**
     * List.add keeps duplicates, so an activity added twice is finished twice; remove drops only
     * its first occurrence.
     */
    private List<Activity> activities = new LinkedList<Activity>();

    /**
     * Set by onCreate; getInstance creates an instance itself only while this is still null.
     */
    private static AppContext instance;

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void addActivity(Activity ac) {
        activities.add(ac);
    }

    public void removeActivity(Activity ac) {
        activities.remove(ac);
    }

    /**
     * Calls finish on each registered activity, then ends the process with exit code 0, so code
     * after this call does not run.
     */
    public void finishAllActivities() {
        for (Activity ac : activities)
            ac.finish();
        System.exit(0);
    }

    /**
     * Closes the registered activities and ends the process.
     */
    public void exit() {
        finishAllActivities();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any instance getInstance built earlier, so later calls return the one the
        // platform created.
        instance = this;
        // Points the API clients at the saved environment's server.
        EnvUtil.applyConfig();
    }

    public static boolean isLoggedIn() {
        // Logged in means the token is exactly 128 characters long; an empty or shorter token
        // counts as logged out.
        return getToken().length() == 128;
    }

    public static String getToken() {
        // The assignment inside the ternary caches the preference value, so an empty cached token
        // is refetched from user_token on each call until a non-empty one is stored.
        return token.length() == 0 ? token = getPref("user_token") : token;
    }

    public static User getCurrentUser() {
        // When not logged in, the freshly constructed User is returned with none of these fields
        // set here, never null.
        User user = new User();

        if (isLoggedIn()) {
            // saveUser stores the id as a string, so it is parsed back with StringUtils.toInt.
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

    /**
     * Stores the user's fields and token, so getToken and getCurrentUser read them back.
     */
    public static void saveUser(User user) {
        putPref("user_id", String.valueOf(user.id));
        putPref("user_mobile", user.mobile);
        putPref("user_name", user.name);
        putPref("user_department", user.department);
        putPref("user_title", user.title);
        putPref("user_email", user.email);
        putPref("user_token", user.token);
        putPref("user_logo", user.logo);
        putPref("user_roles_label", user.rolesLabel);
        // A null token is cached as an empty string, so getToken goes back to the preference on
        // its next call.
        token = user.token == null ? "" : user.token;
    }

    public static void saveLoginUser(User user) {
        // Login stores exactly what saveUser stores.
        saveUser(user);
    }

    /**
     * Stores the edited profile fields; the id and token stay as they are.
     */
    public static void updateUser(User user) {
        putPref("user_name", user.name);
        putPref("user_department", user.department);
        putPref("user_title", user.title);
        putPref("user_email", user.email);
        putPref("user_logo", user.logo);
    }

    /**
     * Clears the token and profile fields. The mobile number stays, so the login form can show it
     * again.
     */
    public static void clearUserInfo() {
        clearUserToken();
        putPref("user_id", "");
        putPref("user_name", "");
        putPref("user_department", "");
        putPref("user_title", "");
        putPref("user_email", "");
        putPref("user_logo", "");
        putPref("user_roles_label", "");
    }

    public static void logout() {
        // Same as clearUserInfo; the activity list is left as it is.
        clearUserInfo();
    }

    /**
     * The server answered that the user is not logged in (code 33333): the token is dropped.
     */
    public static void onUnlogged() {
        // Unlike logout, the stored profile fields are not cleared here.
        clearUserToken();
    }

    public static String getProperty(String key) {
        return getPref(key);
    }

    public static String getHtmlVersion() {
        return getPref("html_version");
    }

    public static void saveLatestVersion(String version) {
        // Read back by getHtmlVersion under the same html_version key.
        putPref("html_version", version);
    }

    // Search history of each list, stored as a JSON string array.

    public static String getLoanKeywords() {
        return getPref("loan_keywords");
    }

    public static void setLoanKeywords(String json) {
        putPref("loan_keywords", json);
    }

    public static String getCreditKeywords() {
        return getPref("credit_keywords");
    }

    public static void setCreditKeywords(String json) {
        putPref("credit_keywords", json);
    }

    public static String getGoodsKeywords() {
        return getPref("goods_keywords");
    }

    public static void setGoodsKeywords(String json) {
        putPref("goods_keywords", json);
    }

    public static String getRepaymentKeywords() {
        return getPref("repayment_keywords");
    }

    public static void setRepaymentKeywords(String json) {
        putPref("repayment_keywords", json);
    }

    public static String getAccountDetailKeywords() {
        return getPref("account_detail_keywords");
    }

    public static void setAccountDetailKeywords(String json) {
        putPref("account_detail_keywords", json);
    }

    public static String getPurchaseAccountKeywords() {
        return getPref("purchase_account_keywords");
    }

    public static void setPurchaseAccountKeywords(String json) {
        putPref("purchase_account_keywords", json);
    }

    public static String getMarketKeywords() {
        return getPref("market_keywords");
    }

    public static void setMarketKeywords(String json) {
        putPref("market_keywords", json);
    }

    public static String getApprovalKeywords() {
        return getPref("approval_keywords");
    }

    public static void setApprovalKeywords(String json) {
        putPref("approval_keywords", json);
    }
}
