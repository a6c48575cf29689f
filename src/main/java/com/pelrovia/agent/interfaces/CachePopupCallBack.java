package com.pelrovia.agent.interfaces;

/**
 * 缓存窗口点击的事件回调
 */

public interface CachePopupCallBack {

    /**
     * 恢复按钮点击时回调
     */
    void onRestoreCache();

    /**
     * 放弃按钮点击时回调
     */
    void onDiscardCache();

    /**
     * 窗口关闭时回调（每次关闭都会回调）
     */
    void onClose();

    /**
     * 未点恢复、放弃就关闭窗口时回调（在 onClose 之后）
     */
    void onClosedWithoutChoice();
}
