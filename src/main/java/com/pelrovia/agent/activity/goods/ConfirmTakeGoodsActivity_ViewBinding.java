/*
 * Butter Knife view binding for ConfirmTakeGoodsActivity: the constructor looks up each annotated
 * view in the source view by id and assigns it to the activity's field, and unbind clears those
 * fields again.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class ConfirmTakeGoodsActivity_ViewBinding implements Unbinder {
    private ConfirmTakeGoodsActivity target;

    @UiThread
    public ConfirmTakeGoodsActivity_ViewBinding(ConfirmTakeGoodsActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the
        // layout or the view has the wrong type.
        target.gridImage = Utils.findRequiredViewAsType(source, R.id.grid_image, "field 'gridImage'", GridView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.ipAddress = Utils.findRequiredViewAsType(source, R.id.ip_address, "field 'ipAddress'", InputView.class);
        target.ipDate = Utils.findRequiredViewAsType(source, R.id.ip_date, "field 'ipDate'", InputView.class);
        target.tvEnterStockLable =  Utils.findRequiredViewAsType(source, R.id.tv_enter_stock_lable, "field 'tvEnterStockLable'", TextView.class);
        target.tvHintLable =  Utils.findRequiredViewAsType(source, R.id.tv_hint_lable, "field 'tvHintLable'", TextView.class);
        target.ipGoodsLocation = Utils.findRequiredViewAsType(source, R.id.ip_goods_location, "field 'ipGoodsLocation'", InputView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmTakeGoodsActivity target = this.target;
        // A second unbind throws because target was cleared on the first call; the views are then
        // nulled so the activity no longer holds them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridImage = null;
        target.tvSubmit = null;
        target.ipAddress = null;
        target.ipDate = null;
        target.tvEnterStockLable = null;
        target.tvHintLable = null;
        target.ipGoodsLocation = null;
    }
}
