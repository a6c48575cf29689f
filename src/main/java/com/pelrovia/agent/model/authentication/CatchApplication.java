/*
 * Gson mapping of a response holding an int code and a message, on top of whatever Base carries.
 */
package com.pelrovia.agent.model.authentication;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

/**
 * 领取审核响应
 */
public class CatchApplication extends Base {

    /**
     * code : 0
     * message : ok
     */

    @SerializedName("code") public int code;
    @SerializedName("message") public String message;
}
