/*
 * Builds the rows of a goods confirmation list. For each goods entry, getView sets an icon, the
 * name with its brand and the origin, then rebuilds three label/value rows (spec, quantity,
 * weight) and a two-tag price block. Each create*Views helper returns a label view on a rounded
 * drawable followed by a transparent value view, and addPriceTags lays two half-width tags into a
 * FlowLayout. A parallel statuses list, indexed by the same position, decides whether an
 * unconfirmed quantity shows the "- - -" placeholder and which border the row gets.
 */
package com.pelrovia.agent.adapter.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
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
 * 确认信息的adapter
 */

public class ConfirmPledgeListAdapter extends BaseAdapter {

  /**
   * Height in pixels of the price block and of each price tag; because the two tags share one row,
   * the block is itemHeight * 1 tall.
   */
  private int itemHeight = 100;
  private Context context;
  private List<Integer> statuses;
  private List<LoanDetail.GoodsDetail> goods;

  /**
   * The caller's goods and statuses lists are kept by reference and read on each getView, so
   * statuses must be at least as long as goods.
   */
  public ConfirmPledgeListAdapter(List<LoanDetail.GoodsDetail> goods, Context context,
      List<Integer> statuses) {
    super();
    this.statuses = new ArrayList<>();
    this.goods = new ArrayList<>();
    this.goods = goods;
    this.context = context;
    this.statuses = statuses;
  }

  public List<Integer> getStatuses() {
    return statuses;
  }

  public List<LoanDetail.GoodsDetail> getGoods() {
    return goods;
  }

  /**
   * Only swaps the list; nothing here calls notifyDataSetChanged, so the redraw has to be
   * triggered separately.
   */
  public void setGoods(List<LoanDetail.GoodsDetail> goods) {
    this.goods = goods;
  }

  @Override
  public int getCount() {
    if (goods == null) {
      return 0;
    }
    return goods.size();
  }

  @Override
  public Object getItem(int position) {
    return goods.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A new row is inflated against parent without being attached, and its views are looked up
    // once and kept in the tag for reuse.
    if (convertView == null) {
      holder = new ViewHolder();
      LayoutInflater inflater = LayoutInflater.from(context);
      convertView = inflater.inflate(R.layout.item_list_confirmpledge, parent, false);
      holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.item_root_view);
      holder.typeImage = (ImageView) convertView.findViewById(R.id.iv_pledgeGood_type);
      holder.nameText = (TextView) convertView.findViewById(R.id.tv_pledgeGood_name);
      holder.addressText = (TextView) convertView.findViewById(R.id.tv_pledgeGoods_address);

      holder.standardLayout = (LinearLayout) convertView.findViewById(R.id.ll_standard);
      holder.amountLayout = (LinearLayout) convertView.findViewById(R.id.ll_amount);
      holder.weightLayout = (LinearLayout) convertView.findViewById(R.id.ll_weight);
      holder.evaluateLayout = (FlowLayout) convertView.findViewById(R.id.fl_pledgeGood_evaluate);

      holder.divider = convertView.findViewById(R.id.view_0);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    LoanDetail.GoodsDetail goodsData = goods.get(position);

    holder.typeImage.setImageResource(ListConstants.goodsTypeIcons.get(goodsData.categoryCode));
    holder.nameText.setText(goodsData.name + "(" + goodsData.brand + ")");
    holder.addressText.setText("原产地：" + goodsData.originLocationName);

    // Recycled rows still hold the views added last time, so all three value rows are emptied
    // before new views go in.
    holder.standardLayout.removeAllViews();
    holder.amountLayout.removeAllViews();
    holder.weightLayout.removeAllViews();

    //设置规格布局
    List<String> values = new ArrayList<>();
    values.add("规格");
    values.add(goodsData.spec + goodsData.specUnit);
    int viewSize = values.size();
    // Each pass builds a fresh label/value pair and adds only its i-th view, so the row ends up
    // with the label from the first pair and the value from the second.
    for (int i = 0; i < viewSize; i++) {
      List<View> specViews = createSpecViews(values);
      holder.standardLayout.addView(specViews.get(i));
    }

    //设置数量布局
    LoanDetail.ValueItem valueQuantity = new LoanDetail.ValueItem();
    LoanDetail.ValueItem valueCount = new LoanDetail.ValueItem();
    valueQuantity.title = "数量";
    valueQuantity.unit = "";
    // Only the title of this first item is displayed; createValueViews never reads the value of
    // index 0.
    valueQuantity.value = "-1";
    valueCount.title = "";//数字单位拼到值一起显示
    String quantity;
    String unit;
    // Status 0 rows show "- - -" with no unit when the confirmed quantity prints as empty or "0".
    // Other statuses pass the quantity and unit through, but createValueViews still turns a value
    // of "0" into "- - -", so a status 1 row with quantity 0 also shows "- - -".
    if (statuses.get(position) == 0) {
      if (TextUtils.isEmpty("" + goodsData.confirmQuantity) || ("" + goodsData.confirmQuantity).equals(
          "0")) {
        unit = "";
        quantity = "- - -";
      } else {
        unit = goodsData.quantityUnit + "";
        quantity = goodsData.confirmQuantity + "";
      }
    } else {
      unit = goodsData.quantityUnit + "";
      quantity = goodsData.confirmQuantity + "";
    }

    valueCount.unit = unit;
    valueCount.value = quantity;

    List<LoanDetail.ValueItem> valueItems = new ArrayList<>();
    valueItems.add(valueQuantity);
    valueItems.add(valueCount);

    int size = valueItems.size();
    for (int i = 0; i < size; i++) {
      List<View> viewList = createValueViews(valueItems);
      holder.amountLayout.addView(viewList.get(i));
    }

    //设置重量布局
    LoanDetail.ValueItem valueWeight = new LoanDetail.ValueItem();
    LoanDetail.ValueItem valueWeightValue = new LoanDetail.ValueItem();
    valueWeight.title = "重量";
    valueWeight.unit = "";
    valueWeight.value = "";
    String weightValue;
    String weightUnit;
    // An empty or "0" confirmed weight becomes the placeholder; otherwise the value is formatted
    // here and then passed through StringUtils.formatNumber again in createWeightViews.
    if (TextUtils.isEmpty(goodsData.confirmWeight) || goodsData.confirmWeight.equals(
        "0")) {
      weightUnit = "";
      weightValue = "- - -";
    } else {
      weightUnit = goodsData.weightUnit;
      weightValue = StringUtils.formatNumber(goodsData.confirmWeight);
    }
    valueWeightValue.unit = weightUnit;
    valueWeightValue.value = weightValue;

    List<LoanDetail.ValueItem> weightItems = new ArrayList<>();
    weightItems.add(valueWeight);
    weightItems.add(valueWeightValue);
    int weightSize = weightItems.size();
    for (int i = 0; i < weightSize; i++) {
      List<View> viewList = createWeightViews(weightItems);
      holder.weightLayout.addView(viewList.get(i));
    }

    //基准价格 总估价
    List<LoanDetail.ValueItem> priceValues = new ArrayList<LoanDetail.ValueItem>();
    LoanDetail.ValueItem priceTag = new LoanDetail.ValueItem();
    LoanDetail.ValueItem totalPriceTag = new LoanDetail.ValueItem();

    priceTag.title = "确认估价";
    String priceUnit = "";
    // Each price tag gets a unit only when a value exists, so a missing price shows just "- - -".
    if (TextUtils.isEmpty(goodsData.confirmPrice)) {
      priceUnit = "";
      priceTag.value = "- - -";
    } else {
      priceUnit = "元/kg";
      priceTag.value = StringUtils.formatNumber(goodsData.confirmPrice);
    }
    priceTag.unit = priceUnit;

    totalPriceTag.title = "确认估值";
    String totalPriceUnit = "";
    if (TextUtils.isEmpty(goodsData.totalConfirmPrice)) {
      totalPriceUnit = "";
      totalPriceTag.value = "- - -";
    } else {
      totalPriceUnit = "元";
      totalPriceTag.value = StringUtils.formatNumber(goodsData.totalConfirmPrice);
    }
    totalPriceTag.unit = totalPriceUnit;

    priceValues.add(priceTag);
    priceValues.add(totalPriceTag);
    holder.evaluateLayout.removeAllViews();
    // Fixes the price block to full width and one tag height, which matches a single row holding
    // two half-width tags.
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * 1);
    holder.evaluateLayout.setLayoutParams(params);
    addPriceTags(priceValues, holder.evaluateLayout);

    // Status 0 rows get the bg_border_f5a623 drawable, and every other status gets
    // bg_border_d9d9d9.
    if (statuses.get(position) == 0) {
      holder.rootLayout.setBackgroundResource(R.drawable.bg_border_f5a623);
    } else {
      holder.rootLayout.setBackgroundResource(R.drawable.bg_border_d9d9d9);
    }
    //最后一个item显示下面线条

    if (position == this.goods.size() - 1) {
      // Only the last row shows the bottom divider; the else branch hides it again when a row is
      // recycled.
      holder.divider.setVisibility(View.VISIBLE);
    } else {
      holder.divider.setVisibility(View.GONE);
    }
    return convertView;
  }

  /**
   * 规格标签和值
   */
  private List<View> createSpecViews(List<String> values) {
    // Returns one view per string: index 0 becomes a 65 by 20 dp label on bg_round_bg_e6e6e6, and
    // every later index becomes a wrap-content, 20 dp high view with a transparent background.
    List<View> viewList = new ArrayList<>();
    int size = values.size();
    for (int i = 0; i < size; i++) {
      TextView valueView = new TextView(context);
      valueView.setGravity(Gravity.CENTER);
      valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
      if (i == 0) {
        valueView.setTextColor(Color.parseColor("#777777"));
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(TDevice.dpToPx(context, 65), TDevice.dpToPx(context, 20));
        valueView.setLayoutParams(params);
        valueView.setBackgroundResource(R.drawable.bg_round_bg_e6e6e6);
        valueView.setText(values.get(i));
        viewList.add(valueView);
      } else {
        valueView.setTextColor(Color.parseColor("#9E9E9E"));
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,TDevice.dpToPx(context, 20));
        valueView.setLayoutParams(params);
        valueView.setBackgroundColor(Color.parseColor("#00000000"));
        valueView.setText(values.get(i));
        viewList.add(valueView);
      }
    }

    return viewList;
  }

  /**
   * 数量标签和值
   */
  private List<View> createValueViews(List<LoanDetail.ValueItem> values) {
    // Same layout as createSpecViews, but titles and values come from ValueItems. A value of "- -
    // -" or "0" prints as "- - -", and any other value goes through StringUtils.formatQuantity
    // with the unit appended.
    List<View> viewList = new ArrayList<>();
    int size = values.size();
    for (int i = 0; i < size; i++) {
      TextView valueView = new TextView(context);
      valueView.setGravity(Gravity.CENTER);
      valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
      if (i == 0) {
        valueView.setTextColor(Color.parseColor("#777777"));
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(TDevice.dpToPx(context, 65), TDevice.dpToPx(context, 20));
        valueView.setLayoutParams(params);
        valueView.setBackgroundResource(R.drawable.bg_round_bg_e6e6e6);
        valueView.setText(values.get(i).title);
        viewList.add(valueView);
      } else {
        valueView.setTextColor(Color.parseColor("#9E9E9E"));
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                TDevice.dpToPx(context, 20));
        valueView.setLayoutParams(params);
        valueView.setBackgroundColor(Color.parseColor("#00000000"));

        String txt = "";
        if (("" + values.get(i).value).equals("- - -") || values.get(i).value.equals("0")) {
          txt = "- - -";
        } else {
          txt = StringUtils.formatQuantity(values.get(i).value) + values.get(i).unit;
        }

        valueView.setText(txt);
        viewList.add(valueView);
      }
    }

    return viewList;
  }

  /**
   * 重量标签和值
   */
  private List<View> createWeightViews(List<LoanDetail.ValueItem> values) {
    // Like createValueViews, but only "- - -" counts as a placeholder; other values go through
    // StringUtils.formatNumber before the unit is appended.
    List<View> viewList = new ArrayList<>();
    int size = values.size();
    for (int i = 0; i < size; i++) {
      TextView valueView = new TextView(context);
      valueView.setGravity(Gravity.CENTER);
      valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
      if (i == 0) {
        valueView.setTextColor(Color.parseColor("#777777"));
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(TDevice.dpToPx(context, 65), TDevice.dpToPx(context, 20));
        valueView.setLayoutParams(params);
        valueView.setBackgroundResource(R.drawable.bg_round_bg_e6e6e6);
        valueView.setText(values.get(i).title);
        viewList.add(valueView);
      } else {
        valueView.setTextColor(Color.parseColor("#9E9E9E"));
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                TDevice.dpToPx(context, 20));
        valueView.setLayoutParams(params);
        valueView.setBackgroundColor(Color.parseColor("#00000000"));
        if (values.get(i).value.equals("- - -")) {
          valueView.setText("- - -");
        } else {
          valueView.setText(StringUtils.formatNumber(values.get(i).value) + values.get(i).unit);
        }

        viewList.add(valueView);
      }
    }

    return viewList;
  }

  /**
   * 添加基准价格，总价
   */
  private void addPriceTags(List<LoanDetail.ValueItem> priceValues,
      FlowLayout flowLayout) {
    // context must be an Activity, since its window manager supplies the screen width. The width
    // minus 26 dp is split in half per tag: a 1080 px screen at density 3 leaves 1080 - 78 = 1002
    // px, so each tag is 501 px wide and itemHeight (100 px) tall.
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int flowWidth = metrics.widthPixels;
    flowWidth = flowWidth - TDevice.dpToPx(context, 26);
    int size = priceValues.size();
    if (size == 0) return;
    // One layout params object, with 1 px left, right and bottom margins, is shared by every tag.
    ViewGroup.MarginLayoutParams priceParams = new ViewGroup.MarginLayoutParams(flowWidth / 2, itemHeight);
    priceParams.setMargins(1, 0, 1, 1);
    for (int i = 0; i < size; i++) {
      TextView tagView = new TextView(context);
      tagView.setGravity(Gravity.CENTER_VERTICAL);
      tagView.setPadding(20, 0, 0, 0);
      tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      tagView.setTextColor(Color.parseColor("#9E9E9E"));
      tagView.setBackgroundColor(Color.parseColor("#FFFFFF"));
      String tagHtml = "";

      String valueText = "";
      // A placeholder value gets no unit; the title and value are then coloured with HTML font
      // tags and rendered through Html.fromHtml.
      if (priceValues.get(i).value.equals("- - -")) {
        valueText = "- - -";
      } else {
        valueText = priceValues.get(i).value + priceValues.get(i).unit;
      }

      tagHtml =
          "<font color= '#606060'>" + priceValues.get(i).title + "</font> <font color= '#9E9E9E'>"
              + valueText + "</font> ";
      tagView.setText(Html.fromHtml(tagHtml));
      tagView.setLayoutParams(priceParams);
      flowLayout.addView(tagView, priceParams);
    }
  }

  /**
   * Caches the views found in getView so that reused rows skip findViewById.
   */
  public class ViewHolder {
    LinearLayout rootLayout;
    ImageView typeImage;
    TextView nameText;
    TextView addressText;
    LinearLayout standardLayout;
    LinearLayout amountLayout;
    LinearLayout weightLayout;
    FlowLayout evaluateLayout;
    View divider;
  }
}
