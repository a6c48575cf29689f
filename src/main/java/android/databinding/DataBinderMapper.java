/*
 * Links the app's data-binding layouts to their generated binding classes. getLayoutId turns a
 * layout root tag into a layout id. getDataBinder takes that id and calls the matching binding's
 * static bind with the view and component. convertBrIdToString turns a binding-property id into
 * its name by indexing a fixed table. Unknown inputs give null or 0 rather than an exception.
 */
package android.databinding;

import android.view.View;

import com.pelrovia.agent.R;
import com.pelrovia.agent.databinding.ActivityBillConfirmReceiveBinding;
import com.pelrovia.agent.databinding.ActivityBillDetailBinding;
import com.pelrovia.agent.databinding.ActivityConfirmSplitGoodsBinding;
import com.pelrovia.agent.databinding.ActivityGoodsDetailBinding;
import com.pelrovia.agent.databinding.ActivityProductDetailBinding;
import com.pelrovia.agent.databinding.ActivitySplitGoodsBinding;
import com.pelrovia.agent.databinding.ActivitySupplierInfoBinding;
import com.pelrovia.agent.databinding.ItemBillConfirmReceiveBillListBinding;
import com.pelrovia.agent.databinding.ItemCapitalRepaymentBinding;
import com.pelrovia.agent.databinding.ItemListMemberBinding;
import com.pelrovia.agent.databinding.ItemRelatedRepaymentBinding;
import com.pelrovia.agent.databinding.ItemStockedBinding;
import com.pelrovia.agent.databinding.ViewBillDetailBillDetailRowBinding;
import com.pelrovia.agent.databinding.ViewConfirmSplitGoodsGoodsRowBinding;
import com.pelrovia.agent.databinding.ViewGoodsDetailBillPaneBillRowBinding;
import com.pelrovia.agent.databinding.ViewGoodsDetailGoodsPaneGoodsRowBinding;
import com.pelrovia.agent.databinding.ViewLoanDetailGoodRowBinding;
import com.pelrovia.agent.databinding.ViewLoanDetailPayHistoryExtraRowBinding;
import com.pelrovia.agent.databinding.ViewLoanDetailPayHistoryRowBinding;
import com.pelrovia.agent.databinding.ViewSplitGoodsGoodsDetailRowBinding;

class DataBinderMapper {
    /**
     * The constant 16; nothing in this class reads it.
     */
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Every case hands the already-inflated root view and the component to the binding's static
     * bind. The case list matches getLayoutId's tags one for one, so adding a layout means adding
     * it to both switches.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {

        switch (layoutId) {


            // Case labels must be compile-time constants, so this switch depends on the R.layout
            // fields being final constants in this module.
            case R.layout.activity_bill_confirm_receive: {
                return ActivityBillConfirmReceiveBinding.bind(view, bindingComponent);
            }


            case R.layout.activity_bill_detail: {
                return ActivityBillDetailBinding.bind(view, bindingComponent);
            }


            case R.layout.activity_confirm_split_goods: {
                return ActivityConfirmSplitGoodsBinding.bind(view, bindingComponent);
            }


            case R.layout.activity_goods_detail: {
                return ActivityGoodsDetailBinding.bind(view, bindingComponent);
            }


            case R.layout.activity_product_detail: {
                return ActivityProductDetailBinding.bind(view, bindingComponent);
            }


            case R.layout.activity_split_goods: {
                return ActivitySplitGoodsBinding.bind(view, bindingComponent);
            }


            case R.layout.activity_supplier_info: {
                return ActivitySupplierInfoBinding.bind(view, bindingComponent);
            }


            // The item layouts are bound the same way as the screens; the lookup doesn't care
            // whether the view came from a list row.
            case R.layout.item_bill_confirm_receive_bill_list: {
                return ItemBillConfirmReceiveBillListBinding.bind(view, bindingComponent);
            }


            case R.layout.item_capital_repayment: {
                return ItemCapitalRepaymentBinding.bind(view, bindingComponent);
            }


            case R.layout.item_list_member: {
                return ItemListMemberBinding.bind(view, bindingComponent);
            }


            case R.layout.item_related_repayment: {
                return ItemRelatedRepaymentBinding.bind(view, bindingComponent);
            }


            case R.layout.item_stocked: {
                return ItemStockedBinding.bind(view, bindingComponent);
            }


            // The row layouts also get their own binding classes, so each row view is bound
            // through its layout id just like a full screen.
            case R.layout.view_bill_detail_bill_detail_row: {
                return ViewBillDetailBillDetailRowBinding.bind(view, bindingComponent);
            }


            case R.layout.view_confirm_split_goods_goods_row: {
                return ViewConfirmSplitGoodsGoodsRowBinding.bind(view, bindingComponent);
            }


            case R.layout.view_goods_detail_bill_pane_bill_row: {
                return ViewGoodsDetailBillPaneBillRowBinding.bind(view, bindingComponent);
            }


            case R.layout.view_goods_detail_goods_pane_goods_row: {
                return ViewGoodsDetailGoodsPaneGoodsRowBinding.bind(view, bindingComponent);
            }


            case R.layout.view_loan_detail_good_row: {
                return ViewLoanDetailGoodRowBinding.bind(view, bindingComponent);
            }


            case R.layout.view_loan_detail_pay_history_extra_row: {
                return ViewLoanDetailPayHistoryExtraRowBinding.bind(view, bindingComponent);
            }


            case R.layout.view_loan_detail_pay_history_row: {
                return ViewLoanDetailPayHistoryRowBinding.bind(view, bindingComponent);
            }


            case R.layout.view_split_goods_goods_detail_row: {
                return ViewSplitGoodsGoodsDetailRowBinding.bind(view, bindingComponent);
            }

        }
        // Any id without a case falls through to null, for example a layout that has no
        // data-binding block, and the caller has to handle that.
        return null;
    }

    /**
     * This multi-root overload returns null for every input.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * Maps the root tag a binding layout carries, "layout/<name>_0", to its layout id; any other
     * tag gives 0.
     */
    int getLayoutId(String tag) {
        // A String switch matches with hashCode and then equals. A null tag throws
        // NullPointerException, while an unknown tag reaches the 0 return. For example,
        // "layout/item_stocked_0" gives R.layout.item_stocked.
        switch (tag) {
            case "layout/activity_bill_confirm_receive_0":
                return R.layout.activity_bill_confirm_receive;
            case "layout/activity_bill_detail_0":
                return R.layout.activity_bill_detail;
            case "layout/activity_confirm_split_goods_0":
                return R.layout.activity_confirm_split_goods;
            case "layout/activity_goods_detail_0":
                return R.layout.activity_goods_detail;
            case "layout/activity_product_detail_0":
                return R.layout.activity_product_detail;
            case "layout/activity_split_goods_0":
                return R.layout.activity_split_goods;
            case "layout/activity_supplier_info_0":
                return R.layout.activity_supplier_info;
            case "layout/item_bill_confirm_receive_bill_list_0":
                return R.layout.item_bill_confirm_receive_bill_list;
            case "layout/item_capital_repayment_0":
                return R.layout.item_capital_repayment;
            case "layout/item_list_member_0":
                return R.layout.item_list_member;
            case "layout/item_related_repayment_0":
                return R.layout.item_related_repayment;
            case "layout/item_stocked_0":
                return R.layout.item_stocked;
            case "layout/view_bill_detail_bill_detail_row_0":
                return R.layout.view_bill_detail_bill_detail_row;
            case "layout/view_confirm_split_goods_goods_row_0":
                return R.layout.view_confirm_split_goods_goods_row;
            case "layout/view_goods_detail_bill_pane_bill_row_0":
                return R.layout.view_goods_detail_bill_pane_bill_row;
            case "layout/view_goods_detail_goods_pane_goods_row_0":
                return R.layout.view_goods_detail_goods_pane_goods_row;
            case "layout/view_loan_detail_good_row_0":
                return R.layout.view_loan_detail_good_row;
            case "layout/view_loan_detail_pay_history_extra_row_0":
                return R.layout.view_loan_detail_pay_history_extra_row;
            case "layout/view_loan_detail_pay_history_row_0":
                return R.layout.view_loan_detail_pay_history_row;
            case "layout/view_split_goods_goods_detail_row_0":
                return R.layout.view_split_goods_goods_detail_row;
        }
        // 0 means "not found" and cannot clash with a real entry, because Android never assigns 0
        // as a resource id.
        return 0;
    }

    /**
     * The table holds 32 names, so valid ids run from 0 to 31. For example, id 0 gives "_all", id
     * 2 gives "bill", and id 32 or -1 gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.a.length) {
            return null;
        }
        return InnerBrLookup.a[id];
    }


    /**
     * A name's position in the array is its id. The names are in alphabetical order after "_all",
     * so inserting a name moves the index of every name after it.
     */
    private static class InnerBrLookup {
        static String[] a = {
                "_all"
                , "adapter"
                , "bill"
                , "data"
                , "detail"
                , "enterpriseBase"
                , "enterprisePicture"
                , "expireMonth"
                , "good"
                , "goodsDetail"
                , "isAgent"
                , "isHighlight"
                , "item"
                , "lendAt"
                , "listener"
                , "maxCredIt"
                , "member"
                , "operatorBase"
                , "paidInterest"
                , "paidPrincipal"
                , "payExtra"
                , "payItem"
                , "personalBase"
                , "pickupStatus"
                , "presenter"
                , "producedAt"
                , "productDetail"
                , "quantity"
                , "splitResult"
                , "totalPrice"
                , "type"
                , "weight"};
    }
}
