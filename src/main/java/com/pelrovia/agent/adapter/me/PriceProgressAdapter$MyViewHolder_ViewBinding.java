/*
 * Binds the thirteen view fields of a price-progress row holder to widgets in its layout, and
 * clears them on unbind. Each field is looked up by resource id in the source view and cast to its
 * declared type. The insert container, for instance, must be a LinearLayout and the icon an
 * ImageView. A missing id or a wrong class makes the constructor throw. A second unbind throws,
 * because the stored holder is already null by then.
 */
package com.pelrovia.agent.adapter.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class PriceProgressAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null and checks it to refuse a repeated call.
   */
  private PriceProgressAdapter.MyViewHolder target;

  @UiThread
  public PriceProgressAdapter$MyViewHolder_ViewBinding(PriceProgressAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error that findRequiredViewAsType raises for a
    // missing or mistyped view.
    target.head = Utils.findRequiredViewAsType(source, R.id.iv_item_priceprogress_icon, "field 'head'", ImageView.class);
    target.tvItemPriceprogressGoods = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_goods, "field 'tvItemPriceprogressGoods'", TextView.class);
    // priceAdd is bound to the insert container id, which also serves as the add-price button.
    target.priceAdd = Utils.findRequiredViewAsType(source, R.id.rlayout_item_priceprogress_insert, "field 'priceAdd'", LinearLayout.class);
    target.tvItemPriceprogressCompanylowest = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_companylowest, "field 'tvItemPriceprogressCompanylowest'", TextView.class);
    target.tvItemPriceprogressCompanyhighest = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_companyhighest, "field 'tvItemPriceprogressCompanyhighest'", TextView.class);
    target.tvItemPriceprogressCompanyaverage = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_companyaverage, "field 'tvItemPriceprogressCompanyaverage'", TextView.class);
    target.tvItemPriceprogressCustomslowest = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_customslowest, "field 'tvItemPriceprogressCustomslowest'", TextView.class);
    target.tvItemPriceprogressCustomshighest = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_customshighest, "field 'tvItemPriceprogressCustomshighest'", TextView.class);
    target.tvItemPriceprogressCustomsaverage = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_customsaverage, "field 'tvItemPriceprogressCustomsaverage'", TextView.class);
    target.tvItemPriceprogressCompanydate = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_companydate, "field 'tvItemPriceprogressCompanydate'", TextView.class);
    target.tvItemPriceprogressCustomsdate = Utils.findRequiredViewAsType(source, R.id.tv_item_priceprogress_customsdate, "field 'tvItemPriceprogressCustomsdate'", TextView.class);
    target.tvPriceCompany = Utils.findRequiredViewAsType(source, R.id.tv_item_price_company, "field 'tvPriceCompany'", TextView.class);
    target.tvPriceOther = Utils.findRequiredViewAsType(source, R.id.tv_item_price_other, "field 'tvPriceOther'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceProgressAdapter.MyViewHolder target = this.target;
    // Fails fast if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is reset so the holder no longer references the row's views.
    target.head = null;
    target.tvItemPriceprogressGoods = null;
    target.priceAdd = null;
    target.tvItemPriceprogressCompanylowest = null;
    target.tvItemPriceprogressCompanyhighest = null;
    target.tvItemPriceprogressCompanyaverage = null;
    target.tvItemPriceprogressCustomslowest = null;
    target.tvItemPriceprogressCustomshighest = null;
    target.tvItemPriceprogressCustomsaverage = null;
    target.tvItemPriceprogressCompanydate = null;
    target.tvItemPriceprogressCustomsdate = null;
    target.tvPriceCompany = null;
    target.tvPriceOther = null;
  }
}
