package com.pelrovia.agent.interfaces;

/**
 * 缓存窗口点击的事件回调
 */

public interface CachePopupCallBack {

    /**
     * 清除按钮点击时回调
     */
    void onClearCache();

    /**
     * 保存按钮点击时回调
     */
    void onKeepCache();

    /**
     * 取消点击时回调
     */
    void onCancel();

    /**
     * 确认点击时回调(清除、保存按钮点击完成之后会回调)
     */
    void onConfirm();
}
