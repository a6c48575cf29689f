/*
 * Generic reply envelope with public code, message and result fields that Gson fills. Subclasses
 * fix T to their own result type, and callers test isSuccess before they use result.
 */
package com.pelrovia.agent.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 接口返回的外层结构：业务码 code（0 为成功）、描述 message、业务数据 result。
 */
public class BaseResponse<T> implements Serializable {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public T result;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
