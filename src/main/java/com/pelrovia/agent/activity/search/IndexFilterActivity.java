/*
 * Builds a filter panel from filter definitions fetched from the server and returns the chosen
 * values to the screen that started it. The caller passes a type, which picks one of five filter
 * endpoints in loadFilters, plus an optional map of previously chosen values. When a response
 * arrives, buildFilterPanel creates one titled section per filter with option cells three to a
 * row, preselecting either the passed value or the first option. Clicks go through selectOption,
 * which recolors the group and records the option's value in selectedParams by looking its label
 * up again with findValueByLabel. Reset selects the first option of every group, and confirm sends
 * selectedParams back with RESULT_OK.
 */
package com.pelrovia.agent.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.SomeDrawable;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.api.OtherApi;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.model.common.SerializableHashMap;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.model.search.SearchFilter;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选页面，确认后把选中的筛选项返回 IndexActivity
 */
public class IndexFilterActivity extends BaseActivity {

    /**
     * Carries the same extras as start(), for callers that launch the screen themselves.
     * selectedMap may be null; then no preset values are restored and first options are
     * preselected.
     */
    public static Intent createIntent(Context context, int type, SerializableHashMap selectedMap) {
        Intent intent = new Intent(context, IndexFilterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("selectedMap", selectedMap);
        return intent;
    }

    /**
     * The context is cast to Activity so it can launch for a result with request code 1, so it
     * must be an Activity instance. The result comes back from confirmFilter.
     */
    public static void start(Context context, int type, SerializableHashMap selectedMap) {
        Intent intent = new Intent(context, IndexFilterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("selectedMap", selectedMap);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_filter;
    }

    @BindView(R.id.panel)
    LinearLayout panel;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Holds the response of the chosen filter endpoint. It stays null until a request succeeds,
     * and findValueByLabel reads it later to turn labels back into values.
     */
    SearchFilter searchFilter;

    //合伙人业务
    private final String partnerTypeTag = "type合伙人业务";
    //代理采购
    private final String agentPurchaseTypeTag = "type代理采购";
    //全部
    private final String allTypeTag = "type全部";
    /**
     * Filter names whose sections can be hidden. buildFilterPanel keeps the root layouts of these
     * sections in upstreamLayout and downstreamLayout.
     */
    private final String upstreamStatusKey = "upstream_status";
    private final String downstreamStatusKey = "downstream_status";

    private LinearLayout upstreamLayout;
    private LinearLayout downstreamLayout;

    /**
     * bindViews overwrites this from the "type" extra with a fallback of 0, so the initial 1 only
     * holds until bindViews runs.
     */
    int filterType = 1;
    //确认时返回的筛选结果
    HashMap<String, String> selectedParams = new HashMap<>();
    //用以恢复筛选项的值 转入的数据
    HashMap<String, String> selectedValues = new HashMap<>();
    //用以重置筛选项为选中状态
    HashMap<String, List<TextView>> filterViews = new HashMap<>();
    /**
     * The same two instances are set on every option cell: outlineDrawable marks an unselected
     * option, filledDrawable a selected one.
     */
    SomeDrawable outlineDrawable;
    SomeDrawable filledDrawable;
    /**
     * Holds 7 dp in pixels. It is set at the start of buildFilterPanel and reused by
     * createItemView for vertical padding, so cells must be created after it is assigned.
     */
    int itemMargin;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        SomeDrawable drawable = new SomeDrawable("#FFFFFF", "#4EA6FD", 1, 0f);
        tvReset.setBackground(drawable);
        tvReset.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra gives 0, which makes loadFilters call the order filter endpoint.
        filterType = intent.getIntExtra("type", 0);
        setTitleText("筛选");
        SerializableHashMap serializableMap = (SerializableHashMap) intent.getSerializableExtra("selectedMap");
        // Without a map, selectedValues stays an empty map, and buildFilterPanel then preselects
        // the first option of each group.
        if (serializableMap != null && serializableMap.getMap() != null) {
            selectedValues = serializableMap.getMap();
        }

        outlineDrawable = new SomeDrawable();
        outlineDrawable.setCornerRadius(10);
        // Half a dp, using integer division: if dpToPx returns 3, the stroke is 1 px.
        int strokeWidth = TDevice.dpToPx(this, 1) / 2;
        outlineDrawable.setStroke(strokeWidth, Color.parseColor("#979797"));
        filledDrawable = new SomeDrawable(ColorConstants.BLUE, 10);

        loadFilters();
    }

    /**
     * One request is sent for each of the types 2, 1, 0, 500 and 600; any other type sends none,
     * so the panel stays empty. Each handler overrides only onSuccess, where it stores the result
     * and then builds the panel.
     */
    private void loadFilters() {
        if (filterType == 2) {
            OtherApi.getGoodsFilters(new RequestCallback<BaseResponse<SearchFilter>>() {
                @Override
                public void onSuccess(BaseResponse<SearchFilter> response) {
                    searchFilter = response.getResult();
                    buildFilterPanel();
                }
            });
            return;
        }
        if (filterType == 1) {
            OtherApi.getLoanFilters(new RequestCallback<BaseResponse<SearchFilter>>() {
                @Override
                public void onSuccess(BaseResponse<SearchFilter> response) {
                    searchFilter = response.getResult();
                    buildFilterPanel();
                }
            });

            return;
        }
        if (filterType == 0) {
            OtherApi.getOrderFilters(new RequestCallback<BaseResponse<SearchFilter>>() {
                @Override
                public void onSuccess(BaseResponse<SearchFilter> response) {
                    searchFilter = response.getResult();
                    buildFilterPanel();
                }
            });
            return;
        }

        if (filterType == 500) {
            OtherApi.getVerificationFilters(new RequestCallback<BaseResponse<SearchFilter>>() {
                @Override
                public void onSuccess(BaseResponse<SearchFilter> response) {
                    searchFilter = response.getResult();
                    buildFilterPanel();
                }
            });
            return;
        }

        if (filterType == 600) {
            OtherApi.getMarketPriceFilters(new RequestCallback<BaseResponse<SearchFilter>>() {
                @Override
                public void onSuccess(BaseResponse<SearchFilter> response) {
                    searchFilter = response.getResult();
                    buildFilterPanel();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                resetFilters();
                break;
            case R.id.tv_confirm:
                confirmFilter();
                break;
        }
    }

    /**
     * 点击重置，默认选中第一个选项，其他选项置灰
     */
    private void resetFilters() {
        // In each group, the first cell in creation order becomes selected and its value is looked
        // up by label; the other cells go back to the outline style. Any hidden upstream or
        // downstream section is shown again, undoing the hiding done by the partnerTypeTag option.
        for (String key : filterViews.keySet()) {
            int i = 0;

            for (TextView item : filterViews.get(key)) {
                if (i == 0) {
                    item.setTextColor(Color.parseColor("#ffffff"));
                    item.setBackground(filledDrawable);
                    selectedParams.put(key, findValueByLabel(key, item.getText().toString()));
                } else {
                    item.setBackground(outlineDrawable);
                    item.setTextColor(Color.parseColor("#656565"));
                }
                i++;
            }
            if (upstreamLayout != null && !upstreamLayout.isShown()) {
                upstreamLayout.setVisibility(View.VISIBLE);
            }
            if (downstreamLayout != null && !downstreamLayout.isShown()) {
                downstreamLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 把选中的筛选项返回主页
     */
    private void confirmFilter() {
        // IndexActivity is named here, but setResult just returns the intent to the activity that
        // launched this one. The "params" extra holds every filter name with its chosen value, and
        // "type" holds filterType.
        Intent intent = new Intent(IndexFilterActivity.this, IndexActivity.class);

        SerializableHashMap serializableHashMap = new SerializableHashMap();
        serializableHashMap.setMap(selectedParams);

        intent.putExtra("params", serializableHashMap);
        intent.putExtra("type", filterType);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void buildFilterPanel() {
        // The LayoutParams built here are shared by every view of the same kind. eachItemParams
        // has width 0 and weight 1, so the three cells of a row split its width equally.
        itemMargin = TDevice.dpToPx(this, 7);
        LinearLayout.LayoutParams whContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        whContentParams.setMargins(0, itemMargin, 0, itemMargin);
        LinearLayout.LayoutParams fullWidthLPs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fullWidthLPs.setMargins(0, itemMargin, 0, 0);
        LinearLayout.LayoutParams eachItemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        eachItemParams.setMargins(itemMargin, TDevice.dpToPx(this, 2), itemMargin, 0);
        eachItemParams.weight = 1;

        LinearLayout.LayoutParams oneRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        oneRowParams.setMargins(0, 0, 0, itemMargin);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each filter adds a vertical section tagged with its name, containing a title, a 2 px
        // separator line, then rows of option cells.
        for (SearchFilter.Filter filter : searchFilter.filters) {
            final String key = filter.name;
            // Seeded with an empty value so every filter name appears in the confirmed result,
            // even when no option matches the preset value.
            selectedParams.put(key, "");
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(rootParams);
            root.setTag(filter.name);
            if (filter.name.equals(downstreamStatusKey)) {
                downstreamLayout = root;
            }
            if (filter.name.equals(upstreamStatusKey)) {
                upstreamLayout = root;
            }

            TextView title = new TextView(this);
            title.setText(filter.title);
            title.setTextColor(Color.parseColor("#606060"));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            title.setLayoutParams(whContentParams);
            root.addView(title);

            panel.addView(root);


            View line = new View(this);
            line.setBackgroundColor(Color.parseColor("#D6D6D6"));
            LinearLayout.LayoutParams sepelatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            line.setLayoutParams(sepelatorParams);
            root.addView(line);

            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setGravity(Gravity.CENTER);
            root.addView(rowLayout, fullWidthLPs);
            int i = 0;
            for (SearchFilter.Filter.Item item : filter.items) {
                List<TextView> filterTextViews;
                // The list for this filter is created on its first item. It holds only real
                // options, never padding cells, and it is what resetFilters and selectOption
                // iterate.
                if (filterViews.get(key) == null) {
                    filterTextViews = new ArrayList<>();
                    filterViews.put(filter.name, filterTextViews);
                } else {
                    filterTextViews = filterViews.get(key);
                }

                // A new row starts before items 3, 6, 9 and so on; with 7 items the rows hold 3, 3
                // and 1.
                if (i > 0 && i % 3 == 0) {
                    LinearLayout nextRowLayout = new LinearLayout(this);
                    nextRowLayout.setGravity(Gravity.CENTER);
                    root.addView(nextRowLayout, fullWidthLPs);
                    rowLayout = nextRowLayout;
                }

                TextView itemTextView = createItemView(rowLayout, oneRowParams, eachItemParams, filter.name, item.label);
                filterTextViews.add(itemTextView);

                i++;

                // If the caller passed a value for this filter, only the option with exactly that
                // value is highlighted. Otherwise i, already incremented, equals 1 only for the
                // first option, which becomes the default.
                if (selectedValues != null && selectedValues.get(key) != null) {
                    if (selectedValues.get(key).equals(item.value)) {
                        itemTextView.setBackground(filledDrawable);
                        itemTextView.setTextColor(Color.parseColor("#ffffff"));
                        selectedParams.put(key, item.value);
                    }
                } else {
                    if (i == 1) {
                        itemTextView.setBackground(filledDrawable);
                        itemTextView.setTextColor(Color.parseColor("#ffffff"));
                        selectedParams.put(key, item.value);
                    }
                }
                itemTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For order filters (type 0), cell tags are the filter name plus the
                        // label. Choosing the option tagged partnerTypeTag hides both status
                        // sections and forces each to its "全部" option, while the
                        // agentPurchaseTypeTag or allTypeTag options show them again. If either
                        // section is missing, the handler returns before selectOption, so the
                        // click leaves the selection unchanged.
                        if (filterType == 0 && view.getTag().equals(partnerTypeTag)) {
                            if (upstreamLayout == null)
                                return;
                            if (downstreamLayout == null)
                                return;
                            upstreamLayout.setVisibility(View.GONE);
                            downstreamLayout.setVisibility(View.GONE);
                            selectOption(upstreamStatusKey, (TextView) panel.findViewWithTag(upstreamStatusKey + "全部"));
                            selectOption(downstreamStatusKey, (TextView) panel.findViewWithTag(downstreamStatusKey + "全部"));
                        }

                        if (filterType == 0 && (view.getTag().equals(agentPurchaseTypeTag) || view.getTag().equals(allTypeTag))) {
                            if (upstreamLayout == null)
                                return;
                            if (downstreamLayout == null)
                                return;
                            upstreamLayout.setVisibility(View.VISIBLE);
                            downstreamLayout.setVisibility(View.VISIBLE);
                        }
                        selectOption(key, (TextView) view);
                    }
                });
            }
            // Pads the last row with blank cells so its weighted cells keep the same width as full
            // rows. For example, 7 items leave a remainder of 1, so 2 blanks are added. Blanks get
            // no tag or listener and are not tracked in filterViews.
            int maxItemNumberOfRow = 3;
            int itemNumber = filter.items.size() % maxItemNumberOfRow;
            if (itemNumber != 0) {
                int numberToAdd = maxItemNumberOfRow - itemNumber;
                for (int j = 0; j < numberToAdd; j++) {
                    createItemView(rowLayout, oneRowParams, eachItemParams, "", "");
                }
            }
        }

        //传入的type为2时隐藏上下游状态筛选，否则默认显示
        if (filterType == 0 && selectedValues != null && !selectedValues.isEmpty() && !TextUtils.isEmpty(selectedValues.get("type")) && selectedValues.get("type").equals("2")) {
            if (downstreamLayout != null)
                downstreamLayout.setVisibility(View.GONE);
            if (upstreamLayout != null)
                upstreamLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every option in the group to the grey outline style, then highlights the given
     * option. The stored value comes from the option's label, so if two options in one filter
     * share a label, the first one's value is used.
     */
    private void selectOption(String key, TextView itemTextView) {
        List<TextView> itemViews = filterViews.get(key);

        for (TextView item : itemViews) {
            item.setBackground(outlineDrawable);
            item.setTextColor(Color.parseColor("#656565"));
        }
        itemTextView.setTextColor(Color.parseColor("#ffffff"));
        itemTextView.setBackground(filledDrawable);
        selectedParams.put(key, findValueByLabel(key, itemTextView.getText().toString()));
    }

    /**
     * Scans all filters linearly. Returns "" when the key or label is not found, and that ""
     * becomes the value sent on confirm.
     */
    private String findValueByLabel(String key, String label) {
        for (SearchFilter.Filter filter : searchFilter.filters) {
            if (key.equals(filter.name)) {
                for (SearchFilter.Filter.Item item : filter.items) {
                    if (label.equals(item.label)) {
                        return item.value;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Each cell is wrapped in its own LinearLayout that takes the row's weighted share. Only a
     * non-empty label gets text, the outline, centering and a name+label tag, which
     * findViewWithTag and the type click handler rely on. Blank padding cells get only padding,
     * text size and the minimum width.
     */
    private TextView createItemView(LinearLayout rowLayout, LinearLayout.LayoutParams oneRowParams, LinearLayout.LayoutParams eachItemParams, String name, String label) {
        LinearLayout cellLayout = new LinearLayout(this);
        rowLayout.addView(cellLayout, eachItemParams);

        final TextView itemTextView = new TextView(this);
        itemTextView.setPadding(0, itemMargin, 0, itemMargin);
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        if (label.length() > 0) {
            itemTextView.setLayoutParams(oneRowParams);
            itemTextView.setText(label);
            itemTextView.setTag(name + label);
            itemTextView.setBackground(outlineDrawable);
            itemTextView.setGravity(Gravity.CENTER);
        }
        itemTextView.setMinWidth(TDevice.dpToPx(this, 200));
        cellLayout.addView(itemTextView);

        return itemTextView;
    }
}
