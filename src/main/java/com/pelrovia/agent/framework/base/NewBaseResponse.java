/*
 * Generic reply envelope that Gson fills through the @SerializedName keys. Its fields are private,
 * and result has a getter but no setter, so only deserialization sets it.
 */
package com.pelrovia.agent.framework.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新框架的返回结构：业务码 code（0 为成功）、描述 message、业务数据 result。
 */
public class NewBaseResponse<T> implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("result")
    private T result;

    public boolean isSuccess() {
        // A reply that lacks the code key keeps the int default 0, so it counts as a success.
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }
}
