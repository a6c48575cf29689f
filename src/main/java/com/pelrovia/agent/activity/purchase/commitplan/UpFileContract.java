/*
 * Declares the link between an upload-file screen's presenter, which has no methods here, and its
 * view, which can refresh and show local or uploaded images for a given source.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;

import java.util.ArrayList;

public interface UpFileContract {
    interface UpFilePresenter {

    }

    interface UpFileView extends NewBaseInterface {

        void refresh();

        void showImages(int source, ArrayList<ImageModel> paths);

        void showUploadedImages(int source, ArrayList<ImageModel> images);
    }
}
