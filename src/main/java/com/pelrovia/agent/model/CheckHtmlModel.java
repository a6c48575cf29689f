/*
 * Gson target holding a download URL and a version string, both bound from snake_case JSON keys.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

public class CheckHtmlModel {


    @SerializedName("download_url")
    public String downloadUrl; //  下载路径
    @SerializedName("latest_version")
    public String latestVersion; // 要对比的版本号
}
