/*
 * Shared option tables built from Param entries of a code, a label and, in some lists, a third
 * argument such as a request path. They feed pickers and status tabs. toLabels turns a table into
 * its display strings in the same order, and goodsTypeIcons maps goods category codes to drawable
 * ids. Each table is a mutable ArrayList or HashMap built with double-brace initialization, so
 * every constant is an anonymous subclass and a change made by any caller is seen everywhere.
 */
package com.pelrovia.agent.constants;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.common.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListConstants {
    /**
     * Only the first entry passes a third argument, and it is empty; the status codes run from "1"
     * to "8" in list order.
     */
    public static final List<Param> orderStatuses = new ArrayList<Param>() {{
        add(new Param("1", "全部", ""));
        add(new Param("2", "资料收集中"));
        add(new Param("3", "审核中"));
        add(new Param("4", "待质押入库"));
        add(new Param("5", "待放款"));
        add(new Param("6", "待还款"));
        add(new Param("7", "逾期未还款"));
        add(new Param("8", "已结束"));
    }};

    /**
     * These paths have no leading slash, unlike the goods, bill and verification paths, so code
     * that joins them to a base URL has to handle both forms.
     */
    public static final List<Param> orderListTypes = new ArrayList<Param>() {{
        add(new Param("all", "全部", "order/get-list"));
        add(new Param("collecting", "资料收集中", "order/get-list/collecting"));
        add(new Param("checking", "审核签约中", "order/get-list/checking"));
        add(new Param("purchasing", "执行中", "order/get-list/executing"));
        add(new Param("redeem-pending", "待赎货", "order/get-list/redeem-pending"));
        add(new Param("expired", "交易逾期", "order/get-list/expired"));
        add(new Param("finished", "已结束", "order/get-list/finished"));
    }};

    /**
     * The keys use underscores while their path segments use hyphens, for example picking_up and
     * picking-up, so a path cannot be built from a key.
     */
    public static final List<Param> goodsStatuses = new ArrayList<Param>() {{
        add(new Param("all", "全部", "/goods/get-list/all"));
        add(new Param("pledging", "质押中", "/goods/get-list/pledging"));
        add(new Param("applying", "申请提货", "/goods/get-list/applying"));
        add(new Param("picking_up", "待提货", "/goods/get-list/picking-up"));
        add(new Param("in_transit", "在途", "/goods/get-list/in-transit"));
        add(new Param("picked_up", "已提货", "/goods/get-list/picked-up"));
        add(new Param("closed", "平仓", "/goods/get-list/closed"));
    }};

    public static final List<Param> billStatuses = new ArrayList<Param>() {{
        add(new Param("all", "全部", "/bill/get-list/all"));
        add(new Param("pending", "待确认", "/bill/get-list/pending"));
        add(new Param("paying", "待支付", "/bill/get-list/paying"));
        add(new Param("receiving", "待确认收款", "/bill/get-list/receiving"));
        add(new Param("paid", "已支付", "/bill/get-list/paid"));
    }};

    /**
     * The entry for all comes last here, while the other status lists put it first; the keys also
     * differ from the path segments.
     */
    public static final List<Param> verificationStatuses = new ArrayList<Param>() {{
        add(new Param("todo", "待审核", "/verification/get-list/todo"));
        add(new Param("pending", "已审核", "/verification/get-list/done"));
        add(new Param("paying", "全部", "/verification/get-list/all"));
    }};


    public static final List<Param> currencies = new ArrayList<Param>() {{
        add(new Param("1", "人民币"));
        add(new Param("2", "美元"));
    }};
    /**
     * Holds a single entry with code "1", while priceTypes starts at code "2".
     */
    public static final List<Param> priceTaxTypes = new ArrayList<Param>() {{
        add(new Param("1", "含税价"));
    }};
    public static final List<Param> priceTypes = new ArrayList<Param>() {{
        add(new Param("2", "离岸价"));
        add(new Param("3", "到岸价"));
        add(new Param("4", "港口提货价"));
    }};
    public static final List<Param> shippingDateTypes = new ArrayList<Param>() {{
        add(new Param("1", "支付上游垫资之日"));
        add(new Param("2", "货物入监管仓之日"));
        add(new Param("3", "货物到港之日"));
    }};
    public static final List<Param> customsDateTypes = new ArrayList<Param>() {{
        add(new Param("1", "支付上游垫资之日"));
        add(new Param("2", "货物入监管仓之日"));
    }};
    public static final List<Param> depositTerms = new ArrayList<Param>() {{
        add(new Param("1", "收到下游保证金N天内"));
        add(new Param("2", "签约后N天内"));
        add(new Param("3", "其他"));
    }};
    /**
     * Codes 11 to 13 are payment terms and 21 to 23 are prepayment terms, but both lists end with
     * the same code "3" entry.
     */
    public static final List<Param> paymentTerms = new ArrayList<Param>() {{
        add(new Param("11", "款到发货"));
        add(new Param("12", "货到付款"));
        add(new Param("13", "账期付款"));
        add(new Param("3", "其他"));
    }};
    public static final List<Param> prepaymentTerms = new ArrayList<Param>() {{
        add(new Param("21", "装船付运前付款"));
        add(new Param("22", "货物到港前7天内付款"));
        add(new Param("23", "货到交货地付款"));
        add(new Param("3", "其他"));
    }};
    public static final List<Param> timePeriods = new ArrayList<Param>() {{
        add(new Param("1", "上午"));
        add(new Param("2", "下午"));
        add(new Param("3", "晚上"));
    }};

    /**
     * Copies the labels into a new list in input order; an empty input gives an empty list, and a
     * null input throws NullPointerException in the for-each loop.
     */
    public static List<String> toLabels(List<Param> params) {
        List<String> dst = new ArrayList<>();
        for (Param param : params) {
            dst.add(param.label);
        }
        return dst;
    }

    /**
     * Goods category code to icon resource; CT_PREPARED shares the generic other icon, and an
     * unknown code gets null back from get.
     */
    public static final HashMap<String, Integer> goodsTypeIcons = new HashMap<String, Integer>() {{
        put("CT_PORK", R.drawable.ic_goods_pork);
        put("CT_CHICKEN", R.drawable.ic_goods_chicken);
        put("CT_DUCK", R.drawable.ic_goods_duck);
        put("CT_BEEF", R.drawable.ic_goods_beef);
        put("CT_LAMB", R.drawable.ic_goods_lamb);
        put("CT_SEAFOOD", R.drawable.ic_goods_seafood);
        put("CT_PREPARED", R.drawable.ic_goods_other);
    }};
}
