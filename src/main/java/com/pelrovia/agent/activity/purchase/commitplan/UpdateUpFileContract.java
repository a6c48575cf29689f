package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;

import java.util.ArrayList;

public interface UpdateUpFileContract {
    /**
     * position is the group index from 0 to 4, in the order supply, regulatory, purchase,
     * qualification, other.
     */
    interface UpFileView extends NewBaseInterface {
        /**
         * 开始上传照片
         */
        void startUpload();

        /**
         * 上传成功
         * @param position  选中的第几个gridview
         * @param images  上传成功后返回的图片列表
         */
        void onUploadSuccess(int position, ArrayList<ImageModel> images);

        /**
         * 上传失败
         * @param position  选中的第几个gridview
         * @param images  上传前原有的图片列表
         */
        void onUploadFailed(int position, ArrayList<ImageModel> images);

        /**
         * 提交成功
         */
        void onSubmitSuccess();
    }

    interface UpFilePresenter {
    }
}
