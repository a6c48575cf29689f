/*
 * Callback that receives a tapped popup item and its position index.
 */
package com.app.view.listener;

/**
 * 弹窗条目点击回调
 */
public interface PopItemClickBack {
    void onItemClick(Object object, int i);
}
