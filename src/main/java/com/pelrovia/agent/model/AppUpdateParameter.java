/*
 * Gson target for an update check reply: latest and supported version strings, a message, a
 * download URL and an integer forceUpdate value.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

public class AppUpdateParameter {
    @SerializedName("latest_version")
    public String latestVersion;
    @SerializedName("force_update")
    public int forceUpdate;
    @SerializedName("update_message")
    public String updateMessage;
    @SerializedName("support_version")
    public String supportVersion;
    @SerializedName("download_url")
    public String downloadUrl;
}
