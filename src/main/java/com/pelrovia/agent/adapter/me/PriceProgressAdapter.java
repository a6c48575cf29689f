/*
 * Lists market price entries in a RecyclerView, one row per PriceModel.MarketPrice. Each row shows
 * a category icon, company and other-source minimum, maximum, average, date and source label. In
 * onBindViewHolder each row gets two click handlers. The add container opens NewPriceActivity for
 * a result, and the whole row opens PriceDetailActivity with a detail URL path and title. Both
 * handlers pass category ids and labels as extras, and context must be an Activity for the add
 * handler's cast.
 */
package com.pelrovia.agent.adapter.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.PriceDetailActivity;
import com.pelrovia.agent.activity.price.NewPriceActivity;
import com.pelrovia.agent.model.price.PriceModel;
import com.pelrovia.agent.utils.DateUtil;

import java.util.List;

public class PriceProgressAdapter extends RecyclerView.Adapter<PriceProgressAdapter.MyViewHolder>
        implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<PriceModel.MarketPrice> prices;
    private OnItemClickListener itemClickListener;

    /**
     * Request code passed to startActivityForResult so the hosting activity's onActivityResult can
     * recognise the new-price result.
     */
    public static int requestCode = 0x0C;

    /**
     * Indexed by categoryId - 1, so categoryId must lie from 1 to 7. For example, categoryId 3
     * gives index 2 and the duck icon, and 8 would be out of bounds.
     */
    private int[] goodsIcons = new int[]{
            R.drawable.ic_goods_pork,
            R.drawable.ic_goods_chicken,
            R.drawable.ic_goods_duck,
            R.drawable.ic_goods_beef,
            R.drawable.ic_goods_lamb,
            R.drawable.ic_goods_seafood,
            R.drawable.ic_goods_other
    };

    /**
     * A raw List is accepted and assigned unchecked, so its elements must really be MarketPrice.
     */
    public PriceProgressAdapter(Context context, List prices) {
        this.context = context;
        this.prices = prices;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_priceprogress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PriceModel.MarketPrice price = prices.get(position);
        // Both companyPrice and otherPrice must be non-null, since their fields are read below
        // without checks.
        PriceModel.MarketPrice.CompanyPrice companyPrice = prices.get(position).companyPrice;  //企业数据
        PriceModel.MarketPrice.CompanyPrice otherPrice = prices.get(position).otherPrice;      //海关数据
        holder.head.setImageResource(goodsIcons[price.categoryId - 1]);
        holder.tvItemPriceprogressGoods.setText(price.categoryLabel2);
        holder.tvItemPriceprogressCompanylowest.setText(companyPrice.priceMin);
        holder.tvItemPriceprogressCompanyhighest.setText(companyPrice.priceMax);
        holder.tvItemPriceprogressCompanyaverage.setText(companyPrice.priceAvg);
        holder.tvItemPriceprogressCustomslowest.setText(otherPrice.priceMin);
        holder.tvItemPriceprogressCustomshighest.setText(otherPrice.priceMax);
        holder.tvItemPriceprogressCustomsaverage.setText(otherPrice.priceAvg);
        holder.tvItemPriceprogressCompanydate.setText(DateUtil.formatDay(companyPrice.priceAt));
        holder.tvItemPriceprogressCustomsdate.setText(DateUtil.formatDay(otherPrice.priceAt));
        holder.tvPriceOther.setText(otherPrice.sourceLabel);
        holder.tvPriceCompany.setText(companyPrice.sourceLabel);
        // A fresh listener is set on every bind, replacing the one from the holder's previous row.
        holder.priceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewPriceActivity.class);
                intent.putExtra("category_id", price.categoryId);
                intent.putExtra("category_id_2", price.categoryId2);
                // Concatenating "" turns a null label into the string "null" instead of a null
                // extra.
                intent.putExtra("categoryLabel", price.categoryLabel + "");
                intent.putExtra("categoryLabel2", price.categoryLabel2 + "");
                ((Activity) context).startActivityForResult(intent, requestCode);
            }

        });

        // Tapping anywhere on the row opens the price detail page.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PriceDetailActivity.class);
                intent.putExtra("category_id", price.categoryId);
                intent.putExtra("category_id_2", price.categoryId2);
                intent.putExtra("categoryLabel", price.categoryLabel + "");
                intent.putExtra("categoryLabel2", price.categoryLabel2 + "");
                // Values are concatenated as they are. For example, ids 1 and 5 with labels A and
                // B give
                // "/price_trend/price_trend_detail?category_id=1&category_id_2=5&category_label=A&category_label_2=B",
                // and the title "A-B".
                intent.putExtra("url", "/price_trend/price_trend_detail?category_id=" + price.categoryId + "&category_id_2=" + price.categoryId2 + "&category_label=" + price.categoryLabel + "&category_label_2=" + price.categoryLabel2);
                intent.putExtra("title", price.categoryLabel + "-" + price.categoryLabel2);
                context.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a row.
        return (prices == null ? 0 : prices.size());
    }

    /**
     * Forwards only when a listener is set. The clicked view's tag must hold an Integer position.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    /**
     * Target of the binding class's click wiring for the insert container.
     */
    @OnClick(R.id.rlayout_item_priceprogress_insert)
    public void onClick() {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The constructor binds every annotated field from itemView through ButterKnife.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_priceprogress_icon)
        ImageView head;
        @BindView(R.id.tv_item_priceprogress_goods)
        TextView tvItemPriceprogressGoods;
        @BindView(R.id.tv_item_priceprogress_companylowest)
        TextView tvItemPriceprogressCompanylowest;
        @BindView(R.id.tv_item_priceprogress_companyhighest)
        TextView tvItemPriceprogressCompanyhighest;
        @BindView(R.id.tv_item_priceprogress_companyaverage)
        TextView tvItemPriceprogressCompanyaverage;
        @BindView(R.id.tv_item_priceprogress_companydate)
        TextView tvItemPriceprogressCompanydate;
        @BindView(R.id.tv_item_priceprogress_customslowest)
        TextView tvItemPriceprogressCustomslowest;
        @BindView(R.id.tv_item_priceprogress_customshighest)
        TextView tvItemPriceprogressCustomshighest;
        @BindView(R.id.tv_item_priceprogress_customsaverage)
        TextView tvItemPriceprogressCustomsaverage;
        @BindView(R.id.tv_item_priceprogress_customsdate)
        TextView tvItemPriceprogressCustomsdate;
        @BindView(R.id.rlayout_item_priceprogress_insert)
        LinearLayout priceAdd;
        @BindView(R.id.tv_item_price_company)
        TextView tvPriceCompany;    //企业来源
        @BindView(R.id.tv_item_price_other)
        TextView tvPriceOther;  //其他来源

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
