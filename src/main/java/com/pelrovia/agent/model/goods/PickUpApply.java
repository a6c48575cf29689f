/*
 * Holds the goods lines of a pickup application, each giving an id and a weight as text; every
 * class here is Serializable, so the list can be Java-serialized.
 */
package com.pelrovia.agent.model.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PickUpApply implements Serializable {
    @SerializedName("goods_details")
    public ArrayList<GoodsItem> goodsDetails;

    public static class GoodsItem implements Serializable {
        public int id;
        public String weight;
    }
}
