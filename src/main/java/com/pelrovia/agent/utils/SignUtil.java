/*
 * Assembles the request parameters the API expects to be signed. Common fields for server time,
 * app id, a random nonce and the last known coordinates are merged into the caller's values.
 * ApiSigUtil.sign computes a signature over the merged set, and the result is added as
 * "signature". buildQueryString renders the set as an encoded query string, while signParams
 * returns it as a map.
 */
package com.pelrovia.agent.utils;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SignUtil {

    public static Map<String,String> getCommonParams()
    {
        HashMap<String,String> commonParams = new HashMap<>();
        // Uses the TimestampUtils clock, which is corrected by the last synced server offset.
        commonParams.put("timestamp",Long.toString(TimestampUtils.getServerTime()));
        commonParams.put("app_id","2");
        commonParams.put("nonce",StringUtils.randomInt(0,Integer.MAX_VALUE)+"");
        // Both values are "0" until LocationUtil receives a fix.
        commonParams.put("latitude", LocationUtil.latitude);
        commonParams.put("longitude",LocationUtil.longitude);
        return commonParams;
    }

    public static String buildQueryString(Map<String,Object> params, boolean ignoreEmptyValue)
    {
        Map<String,String> allParams = new HashMap<>();
        StringBuffer queryStringBuf = new StringBuffer();
        Map<String,String> commonParams = getCommonParams();
        if(params!=null)
        {
            for (String key : params.keySet()) {
                // With ignoreEmptyValue, null and empty values are dropped, so {a:"1", b:""} keeps
                // only a. Without it, a null value is stored as the text "null".
                if(!ignoreEmptyValue||(params.get(key)!=null&&!TextUtils.isEmpty(params.get(key).toString())))
                    allParams.put(key,params.get(key)+"");
            }
        }
        // Added after the caller's values, so a caller key such as "timestamp" is overwritten.
        allParams.putAll(commonParams);
        String sign = ApiSigUtil.sign(allParams);
        allParams.put("signature",sign);

        // HashMap order is unspecified, so the parameter order in the string varies. Only values
        // are URL-encoded; keys are written as they are.
        for (Object paramName : allParams.keySet()) {
            if(!ignoreEmptyValue||!TextUtils.isEmpty(allParams.get(paramName)))
            {
                if(queryStringBuf.toString().length()>0)
                    queryStringBuf.append("&");
                queryStringBuf.append(paramName);
                queryStringBuf.append("=");
                queryStringBuf.append(Uri.encode(allParams.get(paramName)));
            }
        }
        return queryStringBuf.toString();
    }

    public static ArrayMap<String,String> signParams(ArrayMap<String,String> params)
    {
        Map<String,String> commonParams = getCommonParams();
        if(params==null)
            params= new ArrayMap<>();
        // Modifies and returns the map passed in, adding the common fields and the signature to
        // it.
        params.putAll(commonParams);
        String sign = ApiSigUtil.sign(params);
        params.put("signature",sign);
        return params;
    }
}
