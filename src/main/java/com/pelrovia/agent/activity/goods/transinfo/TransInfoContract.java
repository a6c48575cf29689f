/*
 * Declares the view operations TransInfoActivity implements: reading the action and both image
 * lists, building submit parameters, and receiving images and a refreshed goods detail. The
 * Presenter interface declares nothing.
 */
package com.pelrovia.agent.activity.goods.transinfo;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.goods.GoodsDetail;

import java.util.List;
import java.util.Map;

public interface TransInfoContract {
    interface Presenter{

    }
    interface View extends NewBaseInterface {

        /**
         * The activity rebuilds its form from this detail and then navigates or prompts.
         */
        void showGoodsDetail(GoodsDetail goodsDetail);

        /**
         * imagesJson is the image reference string placed under the current action's image param.
         */
        Map<String, Object> buildSubmitParams(String imagesJson);

        void showImages(List<ImageModel> images);

        String getAction();

        List<ImageModel> getFirstImages();
        List<ImageModel> getSecondImages();
    }
}
