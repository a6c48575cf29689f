/*
 * Two callbacks: one for the delete click and one receiving a NewBaseResponse.
 */
package com.pelrovia.agent.interfaces;

import com.pelrovia.agent.framework.base.NewBaseResponse;

/**
 * 用于对话框中点击删除时的回调
 */

public interface DelCallBack {

    void onDelete();

    void onDeleteResponse(NewBaseResponse baseResponse);
}
