/*
 * Lets the user search one of several record kinds, keeping a separate recent-keyword history for
 * each kind chosen by the "type" extra. bindViews reads that type, loads its history from
 * AppContext as a JSON string list into keywords, and shows it in a list. Tapping an entry or the
 * search button opens SearchResultActivity with the same type and keyword. A non-empty typed
 * keyword is moved or added to the front of the history, which is capped at 12, and the whole list
 * is written back to that type's AppContext slot. The clear button empties both the list and the
 * stored string.
 */
package com.pelrovia.agent.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.SomeDrawable;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.CommonAdapter;
import com.pelrovia.agent.adapter.ViewHolder;
import com.pelrovia.agent.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索页面
 * 根据不同的filterType去使用不同的历史搜索记录
 * 当点击搜索按钮，会根据filterType跳转到搜索结果页面去
 */
public class IndexSearchActivity extends BaseActivity {

    /**
     * The type travels in a Bundle added with putExtras, so bindViews can read it back with
     * getIntExtra.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, IndexSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        return intent;
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, IndexSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_search;
    }

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_clear_list)
    TextView tvClearList;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    private int filterType = 0;

    private List<String> keywords = new ArrayList<>();

    private CommonAdapter<String> adapter;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives 0, which selects the loan keyword history.
        filterType = intent.getIntExtra("type", 0);
        setTitleText("");
        Drawable search = getResources().getDrawable(R.drawable.menu_search_blue);
        // Bounds are 50 x 50 raw pixels rather than dp. setCompoundDrawables draws the drawable at
        // the bounds given, so they must be set first.
        search.setBounds(0, 0, 50, 50);
        etSearch.setCompoundDrawables(search, null, null, null);
        tvClearList.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        etSearch.setBackground(new SomeDrawable("#ffffff", 100.0f));
        // This hint is always replaced by the switch below.
        etSearch.setHint("请输入商户名称");

        String json = "";
        String hint = "";

        // Types with no case keep json and hint empty, so they show no history and an empty hint,
        // and the clear and save branches in onClick store nothing for them.
        switch (filterType) {
            case 0:
                json = AppContext.getLoanKeywords();
                hint = "商户姓名、编号尾号";
                break;
            case 1:
                json = AppContext.getCreditKeywords();
                hint = "商户姓名、编号尾号";
                break;
            case 2:
                json = AppContext.getGoodsKeywords();
                hint = "商户名称、商户账号姓名";
                break;
            case 3:
                json = AppContext.getRepaymentKeywords();
                hint = "账单编号、商户名称、商户账号姓名";
                break;
            case 4:
                json = AppContext.getAccountDetailKeywords();
                hint = "营业执照编号、卖方名称";
                break;
            case 51:
                json = AppContext.getPurchaseAccountKeywords();
                hint = "请输入账户名／手机号";
                break;
            case 100:
                json = AppContext.getMarketKeywords();
                hint = "请输入品名、品牌/厂号";
                break;
            case 500:
                json = AppContext.getApprovalKeywords();
                hint = "请输入申请人.商户名称.当前审批人";
                break;
        }
        etSearch.setHint(hint);

        // A length above 1 skips an empty stored string; "[]" still parses into an empty list.
        if (json.length() > 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();

            keywords = gson.fromJson(json, type);
        }

        // Created after parsing so it is given the loaded list. Later edits change keywords in
        // place and then call notifyDataSetChanged.
        adapter = new CommonAdapter<String>(IndexSearchActivity.this, keywords, R.layout.item_keyword) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.findTextView(R.id.tv_keyword).setText(s);
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = keywords.get(position);

                startActivity(SearchResultActivity.createIntent(IndexSearchActivity.this, filterType, key, null));

                // The tapped keyword moves to the front in memory only. Storage is rewritten only
                // on the next tv_search save, so this order is not kept unless a save follows.
                if (position > 0) {
                    //重新排列
                    keywords.remove(position);
                    keywords.add(0, key);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String json;

        switch (v.getId()) {
            case R.id.tv_clear_list:
                // Empties only the stored history for the current type; the in-memory list is
                // cleared just after.
                if (filterType == 1)
                    AppContext.setCreditKeywords("");
                else if (filterType == 0)
                    AppContext.setLoanKeywords("");
                else if (filterType == 2)
                    AppContext.setGoodsKeywords("");
                else if (filterType == 3)
                    AppContext.setRepaymentKeywords("");
                else if (filterType == 100)
                    AppContext.setMarketKeywords("");
                else if (filterType == 500)
                    AppContext.setApprovalKeywords("");
                else if (filterType == 4)
                    AppContext.setAccountDetailKeywords("");
                else if (filterType == 51)
                    AppContext.setPurchaseAccountKeywords("");

                keywords.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_search:
                // An empty keyword still opens the result page but is not added to the history.
                String key = etSearch.getText().toString();
                startActivity(SearchResultActivity.createIntent(IndexSearchActivity.this, filterType, key, null));
                if (key.length() > 0) {
                    boolean isNewKey = true;
                    for (String oldKey : keywords) {
                        if (oldKey.equals(key)) {
                            isNewKey = false;
                            break;
                        }
                    }
                    // For a new keyword with 12 already kept, the last entry is dropped so the
                    // size stays at 12 after the insert. An existing keyword is removed from its
                    // old place so it is not listed twice; one at index 5 ends up at index 0.
                    if (isNewKey) {
                        //如果长度大于等于12个，把最后一个移除掉
                        if ((keywords.size() >= 12))
                            keywords.remove(keywords.size() - 1);
                    } else {
                        keywords.remove(key);
                    }
                    keywords.add(0, key);
                    adapter.notifyDataSetChanged();

                    Gson gson;
                    // Serializes the whole list to JSON into the same AppContext slot that
                    // bindViews reads for this type, so both switches must cover the same types.
                    switch (filterType) {
                        case 1:
                            gson = new Gson();
                            json = gson.toJson(keywords);
                            AppContext.setCreditKeywords(json);
                            break;
                        case 0:
                            gson = new Gson();
                            json = gson.toJson(keywords);
                            AppContext.setLoanKeywords(json);
                            break;
                        case 2:
                            gson = new Gson();
                            json = gson.toJson(keywords);
                            AppContext.setGoodsKeywords(json);
                            break;
                        case 3:
                            gson = new Gson();
                            json = gson.toJson(keywords);
                            AppContext.setRepaymentKeywords(json);
                            break;
                        case 4:
                            gson = new Gson();
                            json = gson.toJson(keywords);
                            AppContext.setAccountDetailKeywords(json);
                            break;
                        case 51:
                            gson = new Gson();
                            json = gson.toJson(keywords);
                            AppContext.setPurchaseAccountKeywords(json);
                            break;
                        case 100:
                            gson = new Gson();
                            json = gson.toJson(keywords);
                            AppContext.setMarketKeywords(json);
                            break;
                        case 500:
                            gson = new Gson();
                            json = gson.toJson(keywords);
                            AppContext.setApprovalKeywords(json);
                            break;
                    }
                }
                break;
        }
    }
}
