/*
 * Supplies payment line items to a list widget, one row per item showing its type label and a
 * formatted price followed by its unit. Rows are inflated once and then recycled, and a holder
 * stored in the view's tag keeps the two text views. Because of that, getView only looks the text
 * views up when no recycled row is passed in.
 */
package com.pelrovia.agent.adapter.purchase.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;
import com.pelrovia.agent.utils.StringUtils;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private List<APaymentModel.Items> items;

  public PaymentAdapter(Context context, List<APaymentModel.Items> items) {
    this.items = items;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the widget shows no rows instead of failing.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.item_list_authenticate_payment_info, null, false);

      holder.labelView = (TextView) convertView.findViewById(R.id.tv_item_authenticatepayment_label);
      holder.priceView = (TextView) convertView.findViewById(R.id.tv_item_authenticatepayment_);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    APaymentModel.Items item = items.get(position);
    holder.labelView.setText(item.typeLabel);
    // The unit is appended directly after the formatted price, with no separator added here.
    holder.priceView.setText(StringUtils.formatPrice(item.price) + item.priceUnit);
    return convertView;
  }

  static class ViewHolder {
    TextView labelView;
    TextView priceView;
  }
}
