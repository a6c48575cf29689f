/*
 * Holds one page of market price entries. Each entry names a product category and has two price
 * snapshots of the same CompanyPrice shape, one for this company and one for other sources. Prices
 * stay as strings, so callers must parse them before comparing.
 */
package com.pelrovia.agent.model.price;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceModel extends Base {

    @SerializedName("market_price")
    public List<MarketPrice> marketPriceList; // 市场同种商品的价格信息
    @SerializedName("more")
    public int more;
    @SerializedName("page")
    public String page;
    @SerializedName("total_count")
    public int totalCount;


    /**
     * This nested class is distinct from com.pelrovia.agent.model.MarketPrice, which
     * MatchFundsEntity uses.
     */
    public static class MarketPrice {

        @SerializedName("category_code")
        public String categoryCode; // 产品二级分类码值
        @SerializedName("category_id")
        public int categoryId; // 产品一级分类ID
        @SerializedName("category_id_2")
        public int categoryId2; // 产品二级分类ID
        @SerializedName("category_label")
        public String categoryLabel; //一级产品分类
        @SerializedName("category_label_2")
        public String categoryLabel2;
        @SerializedName("company_price")
        public CompanyPrice companyPrice; //  本公司的价格数据
        /**
         * Other-source prices reuse CompanyPrice, so source_label tells which source a snapshot
         * came from.
         */
        @SerializedName("other_price")
        public CompanyPrice otherPrice;


        public static class CompanyPrice {

            @SerializedName("price_at")
            public String priceAt; // 价格时间
            @SerializedName("price_avg")
            public String priceAvg; //  平均价格
            @SerializedName("price_max")
            public String priceMax; //  最高价格
            @SerializedName("price_min")
            public String priceMin; // 最低价格
            /**
             * The source arrives as label text. This class does not apply the code table in the
             * comment below.
             */
            @SerializedName("source_label")
            public String sourceLabel; // 价格数据来源
            //          0-钢联；1-合歌；2-钢银；3-本公司；4-后海；5-创元；

        }
    }
}
