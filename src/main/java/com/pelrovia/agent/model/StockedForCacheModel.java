/*
 * Serializable bundle of a GoodsDetail, four ImageModel lists for inspection, stock, logistics and
 * other images, and a stockAt string, with no JSON keys declared.
 */
package com.pelrovia.agent.model;

import com.pelrovia.agent.framework.annotation.NotProguard;
import com.pelrovia.agent.model.goods.GoodsDetail;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class StockedForCacheModel implements Serializable {
    public GoodsDetail goodsDetail;
    public List<ImageModel> pathsInspection;
    public List<ImageModel> pathsStock;
    public List<ImageModel> pathsLogistics;
    public List<ImageModel> pathsOther;
    public String stockAt;
}
