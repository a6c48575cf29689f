package com.pelrovia.agent.framework.interfaces;

/**
 * 通用的回调接口
 */
public interface IResponse<T> {

    /**
     * 接口调用成功回调
     */
    void onSuccess(T data);

    /**
     * 接口调用失败回调
     */
    void onError(Throwable e);
}
