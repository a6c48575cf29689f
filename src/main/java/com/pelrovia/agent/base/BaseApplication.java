/*
 * Process-wide singleton that exposes the application instance, one private preferences file,
 * toasts, the build type and the most recently resumed activity through static methods. onCreate
 * has to run first, because it stores the instance that every static helper reads. It also makes
 * cached image options the loader's default and registers the lifecycle callbacks that track the
 * current activity. Preference writes use apply, so new values are visible in memory at once and
 * reach the file later.
 */
package com.pelrovia.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelrovia.agent.BuildConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用基类：全局偏好设置、Toast 提示、构建类型，以及当前处于前台的 Activity。
 */
public class BaseApplication extends Application {

    private static final String PREF_NAME = "agent_app_pref";

    /**
     * Set in onCreate and never cleared. Every static helper below dereferences it, so calling one
     * before the application is created throws a NullPointerException.
     */
    private static BaseApplication instance;

    /**
     * Written only by the lifecycle callbacks registered in onCreate. It is null before the first
     * resume and after the tracked activity is destroyed, until another one resumes.
     */
    private static Activity currentActivity;

    /**
     * 登录 token 的内存缓存，空串表示还没从偏好设置中读过（或已清除）。
     */
    protected static String token = "";

    /**
     * 共用的图片显示配置。
     */
    public static DisplayImageOptions imageOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The same options object is kept in imageOptions and made the loader's default, so
        // display calls that pass no options still cache in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(imageOptions).build());

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one. If A resumes and
                // then B resumes, destroying A leaves B current; destroying B afterwards leaves
                // null until something else resumes.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getAppContext() {
        return instance;
    }

    /**
     * 最近一个进入前台（onResume）且还没销毁的 Activity。
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    // ---------------- 偏好设置 ----------------

    private static SharedPreferences getPreferences() {
        // The framework returns the same SharedPreferences object for the same name, so repeated
        // calls share one cached set of values.
        return instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串设置，没有保存过时返回空串。
     */
    public static String getPref(String key) {
        return getPreferences().getString(key, "");
    }

    public static String getPreference(String key) {
        return getPref(key);
    }

    public static void putPref(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private static void removePref(String... keys) {
        // All keys go through one editor and a single apply, so the removals land together.
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * 清除登录 token（内存和偏好设置中的都清掉），之后 isLoggedIn 为 false。
     */
    public static void clearUserToken() {
        token = "";
        removePref("user_token");
    }

    // ---------------- 提示 ----------------

    public static void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int messageId) {
        // messageId is a string resource id, which Toast resolves against the application context.
        Toast.makeText(instance, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示一条消息，空消息不提示。
     */
    public static void showMessage(String message) {
        // TextUtils.isEmpty treats both null and an empty string as empty, so neither shows a
        // toast.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    /**
     * 输入提示，例如"请输入手机号"。
     */
    public static void showHint(String hint) {
        showToast(hint);
    }

    public static void showSuccessToast(String message) {
        showToast(message);
    }

    // ---------------- 构建类型 ----------------

    /**
     * 构建类型：debug、ceshi（测试包）、sandbox（预发包）或 release。
     */
    public static String getBuildType() {
        // Generated at build time from the build type name, so the comparisons below need exact,
        // case-sensitive names.
        return BuildConfig.BUILD_TYPE;
    }

    public boolean isDebugMode() {
        return "debug".equals(getBuildType());
    }

    public boolean isTestMode() {
        return "ceshi".equals(getBuildType());
    }

    // 由构建类型决定：debug 包与 ceshi 包接 Bugtags，debug 包不做页面统计。

    public boolean isX5Enabled() {
        // Same result as isDebugMode: true only for the debug build type.
        return isDebugMode();
    }
}
