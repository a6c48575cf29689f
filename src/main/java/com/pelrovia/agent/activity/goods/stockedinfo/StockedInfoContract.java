/*
 * Lets the presenter read the view's four image groups without depending on the activity itself;
 * the presenter interface declares no members.
 */
package com.pelrovia.agent.activity.goods.stockedinfo;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;

import java.util.List;

public interface StockedInfoContract {
    interface View extends NewBaseInterface {
        List<ImageModel> getStockImages();
        List<ImageModel> getLogisticsImages();
        List<ImageModel> getInspectionImages();
        List<ImageModel> getOtherImages();
    }

    interface Presenter {
    }
}
