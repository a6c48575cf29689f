/*
 * Holds the four image lists that the warehouse screen hands over as its cache data and reads back
 * on restore; each list starts empty.
 */
package com.pelrovia.agent.activity.loan.warehouse_info;

import com.pelrovia.agent.model.Base;
import com.pelrovia.agent.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

public class ImagesCacheModel extends Base {
    public List<ImageModel> stockImages = new ArrayList<>();
    public List<ImageModel> logisticsImages = new ArrayList<>();
    public List<ImageModel> inspectionImages = new ArrayList<>();
    public List<ImageModel> otherImages = new ArrayList<>();
}
