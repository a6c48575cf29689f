/*
 * Carries one selected goods line (id, weight, quantity), built either empty or directly through
 * the three-argument constructor.
 */
package com.pelrovia.agent.model.goods;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

public class SelectGoodsBean extends Base {
    @SerializedName("id")
    public int id;

    @SerializedName("weight")
    public double weight;

    @SerializedName("quantity")
    public String quantity;

    /**
     * Needed because declaring the three-argument constructor removes Java's implicit no-argument
     * one.
     */
    public SelectGoodsBean(){

    }
    public SelectGoodsBean(int id,String quantity,double weight){

        this.id = id;
        this.quantity = quantity;
        this.weight = weight;
    }

}
