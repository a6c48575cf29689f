/*
 * Shows a business manager's loan plan read from the LoanDetail held by GoodsPledgeBundle: amount,
 * period, pledge rate, goods value and a grid of interest-rate tiers. bindViews reads the title
 * and the "rose" extra, then picks either the plan or the realPlan of that detail. It fills the
 * four text views and passes a copy of the chosen plan's rate rules to one of two layout methods.
 * Both methods size the FlowLayout to the number of rows, then add one fixed-size TextView per
 * rule and a full-width divider before each row after the first; they differ only in the gravity
 * of the last label.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.FlowLayout;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.RateRules;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务经理方案
 */

public class BusinessManagerPlanActivity extends BaseActivity {
    @BindView(R.id.tv_bm_money)
    TextView tvBmMoney;
    @BindView(R.id.tv_bm_time)
    TextView tvBmTime;
    @BindView(R.id.tv_pledge_rate)
    TextView tvPledgeRate;
    @BindView(R.id.tv_goods_value)
    TextView tvGoodsValue;
    @BindView(R.id.fl_service_rate)
    FlowLayout flServiceRate;

    /**
     * Height in raw pixels of each rate cell and of each grid row; the container height is a
     * multiple of it.
     */
    private int cellHeight = 100;
    /**
     * Divider thickness in raw pixels.
     */
    private int dividerHeight = 1;
    /**
     * Cell width is the usable width divided by this, and the first cell of each row gets a left
     * inset.
     */
    private int columnCount = 3;//列数
    /**
     * These colour strings are parsed with Color.parseColor for every cell, so each must stay a
     * valid colour string or parsing throws.
     */
    private String backgroundColor = "#FFFFFF";
    private String textColor = "#9E9E9E";
    private String dividerColor = "#D9D9D9";
    /**
     * Label text size, applied in dip units.
     */
    private float textSize = 14;
    private int planSource = 0; //0: 显示 plan  其他：显示 realPlan


    @Override
    protected int getLayoutId() {
        return R.layout.activity_businessmanagerplan;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        Intent intent = getIntent();
        String title = intent.getStringExtra("titleName");
        Bundle bundle = intent.getExtras();
        // With no extras, planSource stays 0 and the plan branch is used.
        if (bundle != null) {
            planSource = bundle.getInt("rose", 0);
        }

        // Reads the loan detail from the shared GoodsPledgeBundle holder, which LoanAgreeActivity
        // updates after a successful acceptance; if it or the chosen plan is null, the views keep
        // what the layout defines.
        LoanDetail bean = GoodsPledgeBundle.getInstances().getGoodsDetail();
        setTitleText(title);
        List<RateRules> rateRules;
        if (planSource == 0) {
            if (bean != null && bean.plan != null) {
                tvBmMoney.setText(StringUtils.formatAmount(bean.plan.realAmount) + bean.plan.realAmountUnit);
                tvBmTime.setText(bean.plan.realPeriod + "天");
                // An empty pledge rate shows the placeholder "- - -"; otherwise the raw value gets
                // a "%" suffix, e.g. "65" becomes "65%".
                tvPledgeRate.setText(
                        TextUtils.isEmpty(bean.plan.pledgeRate) ? "- - -" : bean.plan.pledgeRate + "%");
                tvGoodsValue.setText(TextUtils.isEmpty(bean.plan.goodsTotalPrice)
                        ? "- - -"
                        : StringUtils.formatAmount(bean.plan.goodsTotalPrice) + bean.plan.goodsTotalPriceUnit);
                // The rules are copied into a new list, and that copy is what the label method
                // indexes.
                rateRules = new ArrayList<RateRules>();
                for (int i = 0; i < bean.plan.rateRules.size(); i++) {
                    rateRules.add(bean.plan.rateRules.get(i));
                }

                // The plan view only centres its labels vertically.
                addRateLabels(rateRules);
            }
        } else {
            if (bean != null && bean.realPlan != null) {
                tvBmMoney.setText(StringUtils.formatAmount(bean.realPlan.realAmount) + bean.realPlan.realAmountUnit);
                tvBmTime.setText(bean.realPlan.realPeriod + "天");
                tvPledgeRate.setText(
                        TextUtils.isEmpty(bean.realPlan.pledgeRate) ? "- - -" : bean.realPlan.pledgeRate + "%");
                tvGoodsValue.setText(TextUtils.isEmpty(bean.realPlan.goodsTotalPrice)
                        ? "- - -"
                        : StringUtils.formatAmount(bean.realPlan.goodsTotalPrice) + bean.realPlan.goodsTotalPriceUnit);
                rateRules = new ArrayList<RateRules>();
                for (int i = 0; i < bean.realPlan.rateRules.size(); i++) {
                    rateRules.add(bean.realPlan.rateRules.get(i));
                }

                // The realPlan view uses the variant that also left-aligns the final, open-ended
                // tier.
                addRateLabelsLeftAligned(rateRules);
            }
        }

    }

    @Override
    protected boolean showBackNavigation() {
        return super.showBackNavigation();
    }

    /***
     * 动态在 flowlayout 中添加利率文本 垂直居中
     */
    public void addRateLabels(List<RateRules> list) {

        int dataSize = 0; //构成 lablayout 的子 view 个数

        int dataWidth = 0; // 每个 view 个宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Usable width is the display width in pixels minus 20dp as converted by TDevice; e.g. if
        // 20dp converts to 60px on a 1080px-wide display, width is 1020 and each cell below is
        // 1020 / 3 = 340px.
        int width = dm.widthPixels - TDevice.dpToPx(BusinessManagerPlanActivity.this, 20);// 屏幕宽度减去 20dp（像素）
        dataSize = list.size();
        Log.e("dataSize", "  dataSize == " + dataSize);
        // An empty list adds no views and leaves the container's layout params unchanged.
        if (dataSize == 0) {
            return;
        }
        int rows;
        // Rows are the item count divided by columnCount, rounded up, with at least one row: 7
        // items give 7 / 3 + 1 = 3 rows, 6 give 2 and 2 give 1.
        if (dataSize == 0 || dataSize % columnCount != 0) {
            if (dataSize >= columnCount) {

                rows = dataSize / columnCount + 1;
            } else {
                rows = 1;
            }
        } else {
            if (dataSize >= columnCount) {

                rows = dataSize / columnCount;
            } else {
                rows = 1;
            }
        }

        // With cellHeight 100, three rows make a 300px-tall container; the divider heights are not
        // added.
        int height = rows * cellHeight;//容器高度，动态
        // These are LinearLayout params, so they only take effect while the FlowLayout's parent is
        // a LinearLayout.
        flServiceRate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        dataWidth = width / columnCount;
        // Every label shares one params object of cell width by cellHeight, and every divider
        // shares one that spans the whole usable width.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(dataWidth, cellHeight);
        ViewGroup.MarginLayoutParams dividerParams = new ViewGroup.MarginLayoutParams(width, dividerHeight);
        for (int i = 0; i < dataSize; i++) {
            TextView labView = null;
            // The last rule is shown as an open-ended tier, "minDays天以上: rate%", and its maxDays
            // is ignored; every other rule shows "minDays-maxDays天: rate%".
            if (i == dataSize - 1) {
                labView = new TextView(this);
                labView.setGravity(Gravity.CENTER_VERTICAL);
                labView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                // Only the first cell of each row (indices 0, 3, 6, …) gets a 30px left inset.
                if (i == 0 || i % columnCount == 0) {
                    labView.setPadding(30, 0, 0, 0);
                }
                labView.setTextColor(Color.parseColor(textColor));
                labView.setBackgroundColor(Color.parseColor(backgroundColor));
                labView.setText(list.get(i).minDays + "天以上: " + list.get(i).rate + "%");
            } else {
                labView = new TextView(this);
                labView.setGravity(Gravity.CENTER_VERTICAL);
                labView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                if (i == 0 || i % columnCount == 0) {
                    labView.setPadding(30, 0, 0, 0);
                }
                labView.setTextColor(Color.parseColor(textColor));
                labView.setBackgroundColor(Color.parseColor(backgroundColor));
                labView.setText(
                        list.get(i).minDays + "-" + list.get(i).maxDays + "天: " + list.get(i).rate + "%");
            }
            // A divider goes in before the label that starts each new row, at indices 3, 6 and so
            // on, so it sits between rows and never above the first.
            if (i > 0 && i % columnCount == 0) {
                View divider = new View(BusinessManagerPlanActivity.this);
                divider.setBackgroundColor(Color.parseColor(dividerColor));
                flServiceRate.addView(divider, dividerParams);
            }
            flServiceRate.addView(labView, lp);
            Log.e("labLilv", "  lablilv == " + flServiceRate.getChildCount());
        }
    }

    /***
     * 动态在 flowlayout 中添加利率文本 最后一项垂直居中靠左
     */
    public void addRateLabelsLeftAligned(List<RateRules> list) {

        int dataSize = 0; //构成 lablayout 的子 view 个数

        int dataWidth = 0; // 每个 view 个宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels - TDevice.dpToPx(BusinessManagerPlanActivity.this, 20);// 屏幕宽度减去 20dp（像素）
        dataSize = list.size();
        Log.e("dataSize", "  dataSize == " + dataSize);
        if (dataSize == 0) {
            return;
        }

        int rows;
        if (dataSize == 0 || dataSize % columnCount != 0) {
            if (dataSize >= columnCount) {

                rows = dataSize / columnCount + 1;
            } else {
                rows = 1;
            }
        } else {
            if (dataSize >= columnCount) {

                rows = dataSize / columnCount;
            } else {
                rows = 1;
            }
        }

        int height = rows * cellHeight;//容器高度，动态
        flServiceRate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        dataWidth = width / columnCount;
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(dataWidth, cellHeight);
        ViewGroup.MarginLayoutParams dividerParams = new ViewGroup.MarginLayoutParams(width, dividerHeight);
        for (int i = 0; i < dataSize; i++) {
            TextView labView = null;
            if (i == dataSize - 1) {
                labView = new TextView(this);
                // Only this final label differs from addRateLabels: it adds Gravity.LEFT to the
                // vertical centring.
                labView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                labView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                if (i == 0 || i % columnCount == 0) {
                    labView.setPadding(30, 0, 0, 0);
                }
                labView.setTextColor(Color.parseColor(textColor));
                labView.setBackgroundColor(Color.parseColor(backgroundColor));
                labView.setText(list.get(i).minDays + "天以上: " + list.get(i).rate + "%");
            } else {
                labView = new TextView(this);
                labView.setGravity(Gravity.CENTER_VERTICAL);
                labView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                if (i == 0 || i % columnCount == 0) {
                    labView.setPadding(30, 0, 0, 0);
                }
                labView.setTextColor(Color.parseColor(textColor));
                labView.setBackgroundColor(Color.parseColor(backgroundColor));
                labView.setText(
                        list.get(i).minDays + "-" + list.get(i).maxDays + "天: " + list.get(i).rate + "%");
            }
            if (i > 0 && i % columnCount == 0) {
                View divider = new View(BusinessManagerPlanActivity.this);
                divider.setBackgroundColor(Color.parseColor(dividerColor));
                flServiceRate.addView(divider, dividerParams);
            }
            flServiceRate.addView(labView, lp);
            Log.e("labLilv", "  lablilv == " + flServiceRate.getChildCount());
        }
    }
}
