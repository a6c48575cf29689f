/*
 * Declares what the presenter may ask of the warehouse screen: its four image lists, and a cache
 * reset after a successful submit. The presenter side is empty.
 */
package com.pelrovia.agent.activity.loan.warehouse_info;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;

import java.util.List;

public interface WarehouseInfoContract {
    interface View extends NewBaseInterface {

        List<ImageModel> getStockImages();

        List<ImageModel> getLogisticsImages();

        List<ImageModel> getInspectionImages();

        List<ImageModel> getOtherImages();

        void refreshCache();

    }

    interface Presenter {

    }
}
