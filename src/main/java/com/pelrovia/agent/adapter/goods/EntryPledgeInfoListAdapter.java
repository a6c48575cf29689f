/*
 * Shows a list of goods details as rows in an Android list. Each row layout is inflated once per
 * recycled view, and its child views are cached in a ViewHolder stored as the view's tag. getView
 * fills the row from the item at that position, showing name, brand, origin, spec, quantity,
 * price, weight and total value. Taps on the delete and update labels are passed to the registered
 * OnItemClickListener with the row's position. setItems only swaps the list reference and does not
 * refresh the list by itself.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.model.BusinessManagerPlan;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EntryPledgeInfoListAdapter extends BaseAdapter {

	/**
	 * The empty default is replaced by the constructor argument, which may be null; getCount
	 * treats null as no rows.
	 */
	private List<BusinessManagerPlan.GoodsDetails> items = new ArrayList<>();
	private Context context;

	public EntryPledgeInfoListAdapter(List<BusinessManagerPlan.GoodsDetails> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItems(List<BusinessManagerPlan.GoodsDetails> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are not reached with it.
		if (items == null) return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// every child is looked up once; recycled rows reuse the cached holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// while leaving attachment to the list itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_entry_pledgeinfo, parent, false);
			holder.itemRootView = (LinearLayout) convertView.findViewById(R.id.item_root_view);
			holder.updateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_update);
			holder.goodsTypeIcon = (ImageView) convertView.findViewById(R.id.iv_pledgeGood_type);
			holder.goodsName = (TextView) convertView.findViewById(R.id.tv_pledgeGood_name);
			holder.goodsAddress = (TextView) convertView.findViewById(R.id.tv_pledgeGoods_address);
			holder.normText = (TextView) convertView.findViewById(R.id.tv_norm);
			holder.storeValueText = (TextView) convertView.findViewById(R.id.input_store_value);
			holder.valuationText = (TextView) convertView.findViewById(R.id.input_valuation);
			holder.storeWeightText = (TextView) convertView.findViewById(R.id.tv_store_weight);
			holder.storeValuationText = (TextView) convertView.findViewById(R.id.tv_store_valuation);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.updateText = (TextView) convertView.findViewById(R.id.tv_update);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BusinessManagerPlan.GoodsDetails item = items.get(position);
		// The icon is looked up by category code in the shared map. The map must contain every
		// code shown, because a missing entry gives null, and unboxing null to an int throws.
		holder.goodsTypeIcon.setImageResource(ListConstants.goodsTypeIcons.get(item.categoryCode));
		holder.goodsName.setText(item.name + "(" + item.brand + ")");
		holder.goodsAddress.setText("原产地：" + (TextUtils.isEmpty(item.originLocationName) ? "" : item.originLocationName));
		// Pricing type 2 shows the spec text unchanged. Any other type formats the spec as a
		// number and appends its unit.
		holder.normText.setText(item.pricingType == 2 ? item.spec : StringUtils.formatNumber(item.spec) + item.specUnit);
		// The quantity is shown with its unit only when it is non-empty and contains no '-'. For
		// example, "12" is shown with its unit appended, while "" or "-1" both show the "- - -"
		// placeholder.
		holder.storeValueText.setText(!TextUtils.isEmpty(item.originalQuantity) && !item.originalQuantity.contains("-") ? (item.originalQuantity + item.originalQuantityUnit) : "- - -");
		holder.valuationText.setText(StringUtils.formatNumber(item.originalPrice) + item.originalPriceUnit);
		holder.storeWeightText.setText(StringUtils.formatNumber(item.originalWeight) + item.originalWeightUnit);
		holder.storeValuationText.setText(StringUtils.formatNumber(item.totalOriginalPrice) + "元");
		// Listeners are replaced on every bind, so a recycled row reports its current position and
		// not the one it had when it was created.
		holder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (itemClickListener != null) itemClickListener.onDelete(position);
			}
		});
		holder.updateText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				itemClickListener.onUpdate(position);
			}
		});
		return convertView;
	}

	/**
	 * Stays null until setOnItemClickListener is called. The delete handler checks for null before
	 * calling it.
	 */
	private OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {

		void onDelete(int position);

		void onUpdate(int position);
	}

	/**
	 * Caches one row's child views, so that findViewById runs only when a row is inflated.
	 */
	public class ViewHolder {
		LinearLayout itemRootView;
		RelativeLayout updateLayout;
		ImageView goodsTypeIcon;
		TextView goodsName;
		TextView goodsAddress;
		TextView normText;
		TextView storeValueText;
		TextView valuationText;
		TextView storeWeightText;
		TextView storeValuationText;
		TextView deleteText;
		TextView updateText;
	}
}
