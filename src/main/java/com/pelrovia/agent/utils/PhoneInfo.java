/*
 * Static device fields. Some come from Build constants, and the static block fills the rest once,
 * the first time the class is used, so later changes to the network or location do not show here.
 * The block needs BaseApplication.getInstance to return a Context by then.
 */
package com.pelrovia.agent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.pelrovia.agent.base.BaseApplication;

/**
 * 设备信息，拼进请求的 useragent（见 ApiSigUtil.getDeviceInfo）。
 * 应用无权读取的项（蓝牙、WIFI 地址、IMEI、手机号）为空串。
 */
public class PhoneInfo {
    public static String appName;
    public static String appVersion;
    public static String osVersion = Build.VERSION.RELEASE;
    public static String model = Build.MODEL;
    public static String bluetooth = "";
    public static String uuid;
    public static String wifi = "";
    public static String imei = "";
    public static String netType;
    public static String gps;
    public static String pm = Build.MANUFACTURER;
    public static String phoneNumber = "";

    static {
        Context context = BaseApplication.getInstance();
        appName = context.getPackageName();
        appVersion = TDevice.getAppVersion();
        uuid = Installation.getInstallationId(context);
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network the type is an empty string.
        netType = info == null ? "" : info.getTypeName();
        // Captures LocationUtil's coordinates as comma-joined text at class load, not at request
        // time.
        gps = LocationUtil.latitude + "," + LocationUtil.longitude;
    }
}
