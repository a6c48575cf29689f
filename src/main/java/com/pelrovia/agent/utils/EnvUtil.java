/*
 * Holds API settings for four environments and tracks which one is active, reading the first
 * choice from the stored "environment" preference in a lazily built singleton. getCurrentConfig
 * picks the active mode's map, or a copy rebuilt from the agent.api.base system property when that
 * is set. applyConfig pushes scheme, host, port and base URL into RetrofitManager and
 * OkHttpClientManager. switchMode moves to the next mode, applies it and saves it.
 */
package com.pelrovia.agent.utils;

import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.utils.http.OkHttpClientManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 环境配置工具类
 */
public class EnvUtil {

    /**
     * Positions matter: modeIndex indexes this list, and nextModeIndex cycles through its four
     * entries in this order.
     */
    private static final ArrayList<String> modeNames = new ArrayList<String>() {{
        add(0, "production");
        add(1, "development");
        add(2, "test");
        add(3, "sandbox");
    }};

    private static final HashMap<String, Object> productionConfig = new HashMap<String, Object>() {{
        put("API_HOST", "api.service.example");
        put("API_PORT", 443);
        put("API_SCHEME", "https");
        put("API_BASE_URL", "https://api.service.example/v1");
        put("NAME", "生产");
    }};

    private static final HashMap<String, Object> developmentConfig = new HashMap<String, Object>() {{
        put("API_HOST", "dev.service.example");
        put("API_PORT", 61011);
        put("API_SCHEME", "https");
        put("API_BASE_URL", "https://dev.service.example:61011/v1");
        put("NAME", "开发");
    }};

    private static final HashMap<String, Object> testConfig = new HashMap<String, Object>() {{
        put("API_HOST", "test.service.example");
        put("API_PORT", 61011);
        put("API_SCHEME", "https");
        put("API_BASE_URL", "https://test.service.example:61011/v1");
        put("NAME", "测试");
    }};

    private static final HashMap<String, Object> sandboxConfig = new HashMap<String, Object>() {{
        put("API_HOST", "sandbox.service.example");
        put("API_PORT", 61011);
        put("API_SCHEME", "https");
        put("API_BASE_URL", "https://sandbox.service.example:61011/v1");
        put("NAME", "预发");
    }};

    private static final HashMap<String, HashMap<String, Object>> configsByMode = new HashMap<String, HashMap<String, Object>>() {{
        put("production", productionConfig);
        put("development", developmentConfig);
        put("test", testConfig);
        put("sandbox", sandboxConfig);
    }};

    private int modeIndex;

    private EnvUtil() {
        final String env = BaseApplication.getPref("environment");
        // An empty stored value selects index 0, production.
        this.modeIndex = env.length() > 0 ? modeNames.indexOf(env) : 0;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, which is when the preference
     * is read.
     */
    private static class SingletonHolder {
        private static final EnvUtil INSTANCE = new EnvUtil();
    }

    public static EnvUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static int getModeIndex() {
        return getInstance().modeIndex;
    }

    public static HashMap<String, Object> getCurrentConfig() {
        final String mode = modeNames.get(getModeIndex());
        // The setting agent.api.base (a base URL such as http://127.0.0.1:8080/v1) points the app at
        // another server, such as the stand-in one, whatever the mode.
        final String server = System.getProperty("agent.api.base");
        return server == null ? configsByMode.get(mode) : configFor(server, configsByMode.get(mode));
    }

    private static HashMap<String, Object> configFor(String baseUrl, HashMap<String, Object> modeConfig) {
        final java.net.URI uri = java.net.URI.create(baseUrl);
        final HashMap<String, Object> config = new HashMap<String, Object>(modeConfig);
        config.put("API_HOST", uri.getHost());
        config.put("API_PORT", uri.getPort());
        config.put("API_SCHEME", uri.getScheme());
        config.put("API_BASE_URL", baseUrl);
        return config;
    }

    public static class OnSwitchModeListener {
        public void onSwitched(HashMap<String, Object> config) {}
    }

    public static void switchMode(OnSwitchModeListener callback) {
        // The index moves first so getCurrentConfig and applyConfig already see the new mode; from
        // sandbox at 3, (3 + 1) % 4 wraps to 0, production. The preference is written after the
        // clients are updated, and the callback gets a config built for the new mode.
        final int newModeIndex = getInstance().nextModeIndex();
        final HashMap<String, Object> newConfig = getCurrentConfig();
        applyConfig();
        BaseApplication.putPref("environment", modeNames.get(newModeIndex));
        callback.onSwitched(newConfig);
    }

    public static void applyConfig() {
        final HashMap<String, Object> config = getCurrentConfig();
        // API_PORT is stored as an Integer, which this cast unboxes.
        RetrofitManager.setHost((String) config.get("API_SCHEME"), (String) config.get("API_HOST"), (int) config.get("API_PORT"));
        OkHttpClientManager.setBaseUrl((String) config.get("API_BASE_URL"));
    }

    private int nextModeIndex() {
        modeIndex = (modeIndex + 1) % 4;
        return modeIndex;
    }

}
