/*
 * Holds the data for a loan's goods. The response carries one LoanGoodsEntity, which pairs a
 * single Goods header (type, stock time, warehouse) with a list of GoodsDetail line items. Gson
 * fills each field from the JSON key named in its @SerializedName annotation. Fields with an
 * initializer keep that default when the key is missing. Fields without one, such as price_unit or
 * total_price, stay null.
 */
package com.pelrovia.agent.model.goods;

import com.pelrovia.agent.model.Base;
import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanGoodsResponse extends BaseResponse<LoanGoodsResponse.LoanGoodsEntity>{

    /**
     * 含有贷款的货
     */
    public static class LoanGoodsEntity {

        /**
         * 含有贷款的货
         */
        @SerializedName("goods")
        public Goods goods;
        /**
         * One entry per goods line; it stays null when the key is absent, since it has no
         * initializer.
         */
        @SerializedName("goods_details")
        public List<GoodsDetail> goodsDetails;

        public static class Goods {
            @SerializedName("id")
            public int id;
            @SerializedName("loan_id")
            public int loanId;
            @SerializedName("type")
            public int type;
            @SerializedName("type_label")
            public String typeLabel;
            @SerializedName("stock_at")
            public String stockAt = "";
            @SerializedName("warehouse_id")
            public int warehouseId;
            @SerializedName("warehouse_label")
            public String warehouseLabel;
        }

        /**
         * Amounts such as weight, price and total_price are kept as the strings sent by the
         * server, so callers must parse them before doing arithmetic. Most text fields start as
         * empty strings, so a missing key reads as "" rather than null.
         */
        public static class GoodsDetail extends Base{
            @SerializedName("id")
            public int id = 0;
            @SerializedName("category_id")
            public int categoryId = 0;
            @SerializedName("category_code")
            public String categoryCode = "";
            @SerializedName("category_label")
            public String categoryLabel = "";
            @SerializedName("name")
            public String name = "";
            @SerializedName("brand")
            public String brand = "";
            @SerializedName("origin_country_id")
            public int originCountryId;
            @SerializedName("origin_province_id")
            public int originProvinceId;
            @SerializedName("origin_location_name")
            public String originLocationName = "";
            @SerializedName("weight")
            public String weight = "";
            /**
             * Defaults to "kg" when the JSON omits weight_unit; an explicit JSON null still
             * overwrites it with null.
             */
            @SerializedName("weight_unit")
            public String weightUnit = "kg";
            @SerializedName("price")
            public String price = "";
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("spec")
            public String spec = "";
            /**
             * Unlike its neighbours this has no initializer, so a missing total_price leaves it
             * null rather than "".
             */
            @SerializedName("total_price")
            public String totalPrice;
            //dummy field
            public int localId = 0;
        }
    }
}
