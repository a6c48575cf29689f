/*
 * Two callbacks: onUploadSuccess receives an UpLoadFileBean, onUploadFinished takes no arguments.
 */
package com.pelrovia.agent.interfaces;

import com.pelrovia.agent.model.upload.UpLoadFileBean;

public interface UpLoanFileCallBack {
    void onUploadSuccess(UpLoadFileBean response);

    /**
     * 上传结束
     */
    void onUploadFinished();
}
