/*
 * Keeps raw response text in a private SharedPreferences file, one string per key plus a long
 * under key#expires holding the expiry in epoch milliseconds. put writes both values together, and
 * get checks the time before returning the string.
 */
package com.pelrovia.agent.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrovia.agent.base.BaseApplication;

/**
 * 接口数据缓存：按 key 保存返回原文和过期时间，保存在偏好设置中，应用重启后仍可用。
 */
public class DataCache {

    private static final String PREF_NAME = "data_cache";
    private static final String EXPIRES_SUFFIX = "#expires";

    private static class SingletonHolder {
        private static final DataCache INSTANCE = new DataCache();
    }

    public static DataCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final SharedPreferences preferences;

    private DataCache() {
        preferences = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 取未过期的缓存，没有或已过期时返回 null。
     */
    public String get(String key) {
        // A key never stored has no expiry, so the default 0 counts as expired and null is
        // returned.
        long expires = preferences.getLong(key + EXPIRES_SUFFIX, 0);
        if (expires < System.currentTimeMillis()) {
            return null;
        }
        return preferences.getString(key, null);
    }

    /**
     * 缓存 minutes 分钟。
     */
    public void put(String key, String content, int minutes) {
        preferences.edit()
                .putString(key, content)
                .putLong(key + EXPIRES_SUFFIX, System.currentTimeMillis() + minutes * 60 * 1000L)
                .apply();
    }

    /**
     * 清空缓存，之后的请求都重新从网络获取。
     */
    public void refresh() {
        preferences.edit().clear().apply();
    }
}
