/*
 * Builds a request signature from a parameter map. The parameters are sorted by key, and a
 * "useragent" entry carrying the device description is added. The pairs are joined as key=value
 * with "&", and that string is HMAC-SHA1 hashed into lowercase hex by DigestUtil. The Map and
 * ArrayMap overloads of sign and buildQuery run the same steps. getDeviceInfo reads the static
 * PhoneInfo fields on every call, so a signature reflects whatever they hold at that moment.
 */
package com.pelrovia.agent.utils;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

// 生成接口签名
public class ApiSigUtil {

    /**
     * Returns "" when hashing throws. A null or empty map makes buildQuery return null, and
     * DigestUtil then throws NullPointerException on input.getBytes(); that is caught here, so
     * empty input also yields "".
     */
    public static String sign(Map<String, String> map) {
        try {
            String queryString = buildQuery(map, getDeviceInfo());
            TLog.logInfo("ds_api", "加密前签名" + queryString);
            return DigestUtil.hmacSha1Hex(queryString, "YOUR_API_SIGN_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same steps and the same "" result for failures or empty input as the Map overload, except
     * that the pre-hash string is not logged.
     */
    public static String sign(ArrayMap<String, String> map) {
        try {
            String queryString = buildQuery(map, getDeviceInfo());
            return DigestUtil.hmacSha1Hex(queryString, "YOUR_API_SIGN_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceInfo() {
        // Produces "appName/appVersion
        // (OS:…;Model:…;BT:…;UUID:…;WIFI:…;IMEI:…;NetType:…;GPS:…;PM:…;number:…)". StringBuilder
        // appends a null field as the text "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PhoneInfo.appName);
        stringBuilder.append("/");
        stringBuilder.append(PhoneInfo.appVersion);
        stringBuilder.append(" (");
        stringBuilder.append("OS:");
        stringBuilder.append(PhoneInfo.osVersion);
        stringBuilder.append(";");

        stringBuilder.append("Model:");
        stringBuilder.append(PhoneInfo.model);
        stringBuilder.append(";");

        stringBuilder.append("BT:");
        stringBuilder.append(PhoneInfo.bluetooth);
        stringBuilder.append(";");

        stringBuilder.append("UUID:");
        stringBuilder.append(PhoneInfo.uuid);
        stringBuilder.append(";");

        stringBuilder.append("WIFI:");
        stringBuilder.append(PhoneInfo.wifi);
        stringBuilder.append(";");

        stringBuilder.append("IMEI:");
        stringBuilder.append(PhoneInfo.imei);
        stringBuilder.append(";");

        stringBuilder.append("NetType:");
        stringBuilder.append(PhoneInfo.netType);
        stringBuilder.append(";");

        stringBuilder.append("GPS:");
        stringBuilder.append(PhoneInfo.gps);
        stringBuilder.append(";");

        stringBuilder.append("PM:");
        stringBuilder.append(PhoneInfo.pm);
        stringBuilder.append(";");
        stringBuilder.append("number:");
        stringBuilder.append(PhoneInfo.phoneNumber);//手机号
        stringBuilder.append(")");

        Log.d("device info:", stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Example: {b=2, a=1} with device info D gives "a=1&b=2&useragent=D". Keys and values are
     * joined as they are, without URL encoding.
     */
    public static String buildQuery(Map<String, String> params, String deviceInfo) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        // The TreeMap copy orders keys in natural String order, so the signature does not depend
        // on the caller's map order. A caller's own "useragent" key is overwritten on the next
        // line.
        TreeMap<String, String> paramMap = new TreeMap<String, String>(params);
        paramMap.put("useragent", deviceInfo);
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entrys = paramMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            query.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The map always holds at least the useragent entry, so there is always a trailing "&" to
        // drop.
        query.deleteCharAt(query.length() - 1);
        return query.toString();
    }

    public static String buildQuery(ArrayMap<String, String> params, String deviceInfo) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        // ArrayMap implements Map, so the copy and every later step match the Map overload.
        TreeMap<String, String> paramMap = new TreeMap<String, String>(params);
        paramMap.put("useragent", deviceInfo);
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entrys = paramMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            query.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        query.deleteCharAt(query.length() - 1);
        return query.toString();
    }
}
