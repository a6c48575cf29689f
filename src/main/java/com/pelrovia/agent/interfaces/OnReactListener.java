/*
 * Two callbacks: onReact receives a raw Map, loadPage takes no arguments.
 */
package com.pelrovia.agent.interfaces;

import java.util.Map;

/**
 * 必备的回调工作
 */
public interface OnReactListener {
    void onReact(Map formData);
    void loadPage();
}
