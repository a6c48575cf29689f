/*
 * Declares two no-argument callbacks, onMatchSuccess and onMatchFailure, for implementers.
 */
package com.pelrovia.agent.interfaces;

public interface WHMatchCallBack {
    void onMatchSuccess();     // 数据匹配成功

    void onMatchFailure();     // 数据匹配失败
}
