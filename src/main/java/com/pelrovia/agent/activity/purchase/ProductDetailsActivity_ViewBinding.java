/*
 * Connects the view fields of a ProductDetailsActivity to views found by id in a root view, and
 * releases them. The constructor sets each field from the root view. unbind forgets the activity
 * and sets the same fields back to null. Each binding can be released only once.
 */
package com.pelrovia.agent.activity.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class ProductDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ProductDetailsActivity target;

    /**
     * Call on the UI thread after the activity's layout is set. A missing id or a view of the
     * wrong type makes Utils.findRequiredViewAsType fail and name the field from its description
     * string.
     */
    @UiThread
    public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target, View source) {
        this.target = target;

        target.rlUnitView = Utils.findRequiredViewAsType(source, R.id.rl_unitView, "field 'rlUnitView'", RelativeLayout.class);
        target.tvDollar = Utils.findRequiredViewAsType(source, R.id.tv_dollar, "field 'tvDollar'", TextView.class);
        target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
        target.tvTotalType = Utils.findRequiredViewAsType(source, R.id.tv_total_type, "field 'tvTotalType'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tvTotalWeight'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvTotalPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_price_unit, "field 'tvTotalPriceUnit'", TextView.class);
        target.btnTotalNext = Utils.findRequiredViewAsType(source, R.id.btn_total_next, "field 'btnTotalNext'", Button.class);
        target.lvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'lvGoods'", ListView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    /**
     * Reads and clears this.target first, so a second call throws IllegalStateException instead of
     * clearing a released activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProductDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlUnitView = null;
        target.tvDollar = null;
        target.tvRmb = null;
        target.tvTotalType = null;
        target.tvTotalAmount = null;
        target.tvTotalWeight = null;
        target.tvTotalPrice = null;
        target.tvTotalPriceUnit = null;
        target.btnTotalNext = null;
        target.lvGoods = null;
        target.emptyLayout = null;
        target.ivArrow = null;
        target.llContent = null;
    }
}
