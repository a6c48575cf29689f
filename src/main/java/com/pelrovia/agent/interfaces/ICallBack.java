/*
 * Single no-argument callback, used to signal that something happened.
 */
package com.pelrovia.agent.interfaces;

public interface ICallBack {

    void onCallback();
}
