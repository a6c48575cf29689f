/*
 * Binds each pledged goods record to a list row, rebuilding its quantity, weight and spec columns
 * and its grid of price groups every time the row is shown. getView reuses the row's cached child
 * views, clears each dynamic container, then fills it with views from the create helpers. Each
 * helper returns a list whose first view is a grey title chip and whose later views are value
 * texts. addPriceItems lays each price group out as half-width cells followed by one divider,
 * reading the screen width through the context, so the context must be an Activity. Only the last
 * row shows the bottom separator line.
 */
package com.pelrovia.agent.adapter.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.FlowLayout;
import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 货物质押列表适配器
 */
public class GoodsPledgeListAdapter extends BaseAdapter {

    /*每行价格项的高度（像素） */
    private int itemHeight = 100;

    /**
     * Replaced by the constructor argument, which may be null; getCount then reports zero rows.
     */
    private List<LoanDetail.GoodsDetail> goodsList = new ArrayList<LoanDetail.GoodsDetail>();

    /**
     * Used for inflation and view creation, and cast to Activity in addPriceItems, so it must be
     * an Activity.
     */
    private Context context;

    /**
     * Caches the row's child lookups; it is created once per inflated row and stored as the row's
     * tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView typeIcon;
        TextView nameText;
        TextView addressText;
        LinearLayout standardLayout;
        LinearLayout amountLayout;
        LinearLayout weightLayout;
        FlowLayout evaluateLayout;
        View lineView;
    }

    public GoodsPledgeListAdapter(List<LoanDetail.GoodsDetail> goodsList,Context context) {
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of a NullPointerException.
        if(goodsList == null){
            return 0;
        }
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goodspledge,parent,false);
            holder.typeIcon = (ImageView)convertView.findViewById(R.id.iv_pledgeGood_type);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_pledgeGood_name);
            holder.addressText = (TextView)convertView.findViewById(R.id.tv_pledgeGoods_address);
            holder.standardLayout = (LinearLayout)convertView.findViewById(R.id.ll_standard);
            holder.amountLayout = (LinearLayout)convertView.findViewById(R.id.ll_amount);
            holder.weightLayout = (LinearLayout)convertView.findViewById(R.id.ll_weight);
            holder.evaluateLayout = (FlowLayout)convertView.findViewById(R.id.fl_pledgeGood_evaluate);
            holder.lineView = convertView.findViewById(R.id.pledge_view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Position is always below getCount, so the list is non-null and the index is in range
        // here.
        LoanDetail.GoodsDetail goodsDetail = goodsList.get(position);

        //图标，品名，产区
        holder.typeIcon.setImageResource(ListConstants.goodsTypeIcons.get(goodsDetail.categoryCode));
        holder.nameText.setText(goodsDetail.name+"("+goodsDetail.brand+")");
        holder.addressText.setText("原产地："+goodsDetail.originLocationName);

        /**
         * 动态生成 数量，重量，规格 样式如下：
         *    数量	重量		规格
         *    7个	4荷量单位	500克*20听
         *    8个	5荷量单位
         *    9个	6荷量单位
         *    10个
         */
        holder.standardLayout.removeAllViews();
        // Along with the line above and below, this clearing is needed because a recycled row
        // still holds the previous item's children, so without it columns would grow on every
        // rebind.
        holder.amountLayout.removeAllViews();
        holder.weightLayout.removeAllViews();

        // 数量 模拟最前面加入一个标题为“数量”的项
        LoanDetail.ValueItem quantityItem = new LoanDetail.ValueItem();
        quantityItem.title = "数量";
        quantityItem.unit = "";
        // The header sits at index 0 and is drawn from its title only; its value is not read.
        quantityItem.value = "-1";
        List<LoanDetail.ValueItem> quantityList = new ArrayList<LoanDetail.ValueItem>();
        quantityList.add(quantityItem);
        // quantityItems must be non-null; for example 3 items give a list of 4 views, the header
        // plus 3 values.
        quantityList.addAll(goodsDetail.quantityItems);

        for(int i=0;i<quantityList.size();i++){
            // Each pass builds a fresh list and adds only its i-th view, so every view added here
            // has no parent yet.
            List<View> views = createQuantityViews(quantityList);
            holder.amountLayout.addView(views.get(i));
        }

        // 重量 模拟最前面加入一个标题为“重量”的项
        LoanDetail.ValueItem weightItem = new LoanDetail.ValueItem();
        weightItem.title = "重量";
        weightItem.unit = "";
        weightItem.value = "";

        List<LoanDetail.ValueItem> weightList = new ArrayList<LoanDetail.ValueItem>();
        weightList.add(weightItem);
        // weightItems must be non-null; the resulting size, header included, also drives the spec
        // text's top padding below.
        weightList.addAll(goodsDetail.weightItems);
        for(int i=0;i<weightList.size();i++){
            List<View> views = createWeightViews(weightList);
            holder.weightLayout.addView(views.get(i));
        }

        //规格
        int size = weightList.size();
        List<String> specList = new ArrayList<String>();
        specList.add("规格");
        // The spec column always has exactly two entries, the title and the spec joined to its
        // unit with no separator.
        specList.add(goodsDetail.spec+goodsDetail.specUnit);
        for(int i=0;i<specList.size();i++){
            // Passing the weight count lets the spec value shift down to line up roughly with the
            // weight column.
            List<View> views = createSpecViews(specList,size);
            holder.standardLayout.addView(views.get(i));
        }

        //动态 价格项评价
        int priceSize = goodsDetail.priceItems.size();
        holder.evaluateLayout.removeAllViews();
        // The container height is one itemHeight per price group, e.g. 3 groups give 3*100 = 300
        // px, and no groups give 0, also on a recycled row.
        holder.evaluateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, priceSize*itemHeight));
        // 具体评价 生成
        if(priceSize != 0){
            // Each element of priceItems is itself a list of values, and each such group is laid
            // out by one addPriceItems call.
            for(int i=0;i<priceSize;i++) {
                addPriceItems(goodsDetail.priceItems.get(i), holder.evaluateLayout);
            }
        }

        // 只有最后一项显示底部分隔线
        if (position == goodsList.size()-1){
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * 创建规格视图，第一项为标题
     * @param specList 标题及规格文本
     * @param size 重量项数（含标题），用于计算上边距
     * @return 生成的视图
     */
    public List<View> createSpecViews(List<String> specList, int size){
        // The caller passes the weight list size, header included, as size.
        List<View> contentViews = new ArrayList<View>();
        for(int i=0;i<specList.size();i++){
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if( i == 0){
                textView.setLayoutParams(new LinearLayout.LayoutParams(TDevice.dpToPx(context, 65),TDevice.dpToPx(context, 20)));
                textView.setTextColor(Color.parseColor("#777777"));
                textView.setBackgroundResource(R.drawable.bg_round_bg_e6e6e6);
                textView.setText(specList.get(i));
                contentViews.add(textView);
            } else {
                // Only the local copy is capped, so padding tops out at (3-1)*10 = 20 px; 1 weight
                // item plus the header gives 10 px, and the header alone gives 0.
                if(size > 3){
                    size = 3;
                }
                textView.setPadding(0,(size-1)*10,0,0);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.parseColor("#9E9E9E"));
                textView.setBackgroundColor(Color.parseColor("#00000000"));
                textView.setText(specList.get(i));
                contentViews.add(textView);
            }
        }
        return contentViews;
    }

    /**
     * 创建数量视图，第一项为标题
     * @param amountList 数量项
     * @return 生成的视图
     */
    public List<View> createQuantityViews(List<LoanDetail.ValueItem> amountList){
        // For later entries a value containing "-" is shown as the placeholder "- - -"; any other
        // value is formatted by StringUtils.formatQuantity and followed by its unit. Values must
        // be non-null because contains is called on them.
        List<View> contentViews = new ArrayList<View>();
        for(int i=0;i<amountList.size();i++){
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if( i == 0){
                textView.setLayoutParams(new LinearLayout.LayoutParams(TDevice.dpToPx(context, 65),TDevice.dpToPx(context, 20)));
                textView.setTextColor(Color.parseColor("#777777"));
                textView.setBackgroundResource(R.drawable.bg_round_bg_e6e6e6);
                textView.setText(amountList.get(i).title);
                contentViews.add(textView);
            } else {
                // Fixed 20 dp height, matching the title chip's height.
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,TDevice.dpToPx(context, 20)));
                textView.setTextColor(Color.parseColor("#9E9E9E"));
                textView.setBackgroundColor(Color.parseColor("#00000000"));
                textView.setText(amountList.get(i).title +" "+ (amountList.get(i).value.contains("-")?"- - -":(StringUtils.formatQuantity(amountList.get(i).value) + amountList.get(i).unit)));
                contentViews.add(textView);
            }
        }
        return contentViews;
    }

    /**
     * 创建重量视图，第一项为标题
     * @param weightList 重量项
     * @return 生成的视图
     */
    public List<View> createWeightViews(List<LoanDetail.ValueItem> weightList){
        // Works like createQuantityViews, except that numbers are formatted with
        // StringUtils.formatValue instead of formatQuantity.
        List<View> contentViews = new ArrayList<View>();
        for(int i=0;i<weightList.size();i++){
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if( i == 0){
                textView.setLayoutParams(new LinearLayout.LayoutParams(TDevice.dpToPx(context, 65),TDevice.dpToPx(context, 20)));
                textView.setTextColor(Color.parseColor("#777777"));
                textView.setBackgroundResource(R.drawable.bg_round_bg_e6e6e6);
                textView.setText(weightList.get(i).title);
                contentViews.add(textView);
            } else {
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,TDevice.dpToPx(context, 20)));
                textView.setTextColor(Color.parseColor("#9E9E9E"));
                textView.setBackgroundColor(Color.parseColor("#00000000"));
                textView.setText(weightList.get(i).title+" "+ (weightList.get(i).value.contains("-")?"- - -":(StringUtils.formatValue(weightList.get(i).value) + weightList.get(i).unit)));
                contentViews.add(textView);
            }
        }
        return contentViews;
    }


    /**
     * 评估项处理方法
     * @param priceItems 评估项
     * @param fLayout 容器
     */
    public void addPriceItems(List<LoanDetail.ValueItem> priceItems,FlowLayout fLayout){
        // Usable width is the screen width in pixels minus 22 dp; each cell gets half of it and a
        // height of itemHeight. If dpToPx returns 66 on a 1080 px wide screen, that gives 1014 px
        // and 507 px cells.
        DisplayMetrics metrics = new DisplayMetrics();
        //获取屏幕宽度
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int windowWidth = metrics.widthPixels;
        int width = windowWidth - TDevice.dpToPx(context, 22);
        int size = priceItems.size();
        // An empty group adds neither cells nor a divider.
        if(size != 0) {
            // One params object is shared by every cell of this group, with 1 px side and bottom
            // margins.
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(width / 2, itemHeight);
            mlp.setMargins(1, 0, 1, 1);

            // The divider spans the full usable width and is 1 px tall.
            ViewGroup.MarginLayoutParams lineParams = new ViewGroup.MarginLayoutParams(width, 1);

            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(20, 0, 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(Color.parseColor("#9E9E9E"));
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The title is shown in a darker colour and the value in grey, both through HTML
                // font tags; a value containing "-" becomes the "- - -" placeholder as in the
                // other columns.
                textView.setText(Html.fromHtml("<font color= '#606060'>" + priceItems.get(i).title + "</font>" + " <font color= '#9E9E9E'>" + (priceItems.get(i).value.contains("-") ? "- - -" : (StringUtils.formatValue(priceItems.get(i).value) + priceItems.get(i).unit)) + "</font> "));
                textView.setLayoutParams(mlp);
                fLayout.addView(textView, mlp);

                // 最后一项之后加分隔线
                if(i + 1 == size) {
                    View view = new View(context);
                    view.setLayoutParams(lineParams);
                    view.setBackgroundColor(Color.parseColor("#D9D9D9"));
                    fLayout.addView(view, lineParams);
                }

            }

        }
    }


}
