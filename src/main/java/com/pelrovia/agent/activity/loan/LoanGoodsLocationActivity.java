/*
 * Lets the user pick either an origin (province, then city) or a goods category (category, then
 * subcategory), chosen by the int extra "type" (0 for origin, 1 for category), and returns the
 * choice through setResult before finishing. bindViews restores the saved pick history from shared
 * preferences. initViews then builds the keyword search panel, setupListViews wires the two
 * side-by-side lists, and loadData fetches the tree over the network, preselects the entry from
 * the passed CurrentAddress and flattens the tree into pairs for keyword search. A pick from the
 * search results or the right-hand list moves that pair to the front of the history, saves it as
 * JSON and ends the activity, while the field type steers every method between the two parallel
 * sets of adapters.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.AutoCompleteCityAdapter;
import com.pelrovia.agent.adapter.AutoCompleteGoodsAdapter;
import com.pelrovia.agent.adapter.common.CategoriesAdapter;
import com.pelrovia.agent.adapter.common.CategoriesSubAdapter;
import com.pelrovia.agent.adapter.common.LocationAdapter;
import com.pelrovia.agent.api.ConfigApi;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.WHMatchCallBack;
import com.pelrovia.agent.model.AutoCity;
import com.pelrovia.agent.model.AutoGoods;
import com.pelrovia.agent.model.CategoriesResponse;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.common.Location;
import com.pelrovia.agent.model.loan.CountryResponse;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品类、原产地检索界面
 */
public class LoanGoodsLocationActivity extends BaseActivity implements View.OnClickListener, WHMatchCallBack{

    /**
     * Root of the included search panel; initViews looks up its children inside it, and clicks on
     * it go to onClick.
     */
    RelativeLayout includeView;
    private EditText searchEdit;
    private TextView searchText, emptyText;
    private LinearLayout searchLayout, clearHistoryLayout, coverLayout;
    private ImageView searchIcon, closeIcon;
    private RelativeLayout bottomLayout;
    private ListView searchResultList;
    private AutoCompleteCityAdapter cityAdapter;
    private AutoCompleteGoodsAdapter goodsAdapter;
    /**
     * Stores the pick history as JSON strings under the keys "type_city" and "type_goods".
     */
    private SharedPreferenceUtil preferenceUtil;
    //地址查询
    private List<CountryResponse.LocationData.Provinces> provinceList;
    /**
     * Backing list of the left list in origin mode, filled from provinceList once the countries
     * request returns; it holds the same objects, so selected flags set through either list show
     * in both.
     */
    private List<Location> provinceItems = new ArrayList<>();
    private LocationAdapter provinceAdapter = null;
    /**
     * Backing list of the right list in origin mode; selectProvince replaces its contents with one
     * province's cities in that province's order, so a row position also indexes
     * selectedProvince.cityies.
     */
    private List<Location> cityItems = new ArrayList<>();
    private LocationAdapter cityItemAdapter = null;
    /**
     * The province and city shown as selected; the right-list click handler builds the result
     * extras and the label from these.
     */
    private int currentProvinceId;
    private int currentCityId;
    private String currentProvinceName = "";
    private String currentCityName = "";
    //产品类目
    private List<CategoriesResponse.CategoriesEntity.Categories> categoryList = new ArrayList<>();
    private CategoriesAdapter categoryAdapter = null;
    /**
     * Right list in category mode; holds one category's subcategories in that category's order, so
     * a row position also indexes selectedCategory.subList.
     */
    private List<CategoriesResponse.CategoriesEntity.Categories.SubList> subCategoryList = new ArrayList<>();
    private CategoriesSubAdapter subCategoryAdapter = null;
    /**
     * The category pair last selected, returned as result extras when a subcategory row is
     * clicked.
     */
    private int currentCategoryId;
    private int currentSubCategoryId;
    private String currentCategoryName;
    private String currentSubCategoryName;
    private String currentCategoryCode;
    /**
     * 0 selects origin mode and 1 category mode; it comes from the intent extra and defaults to 0,
     * so the newIntent overload without a type opens origin mode.
     */
    private int type = 0; //是否是检索原产地
    /**
     * Pick history for each mode, most recent first; loaded in bindViews, shown when the search
     * box is empty, and rewritten to preferences after each pick, with entries kept unique by city
     * id or subcategory id.
     */
    private List<AutoCity> selectedCities = new ArrayList<>();
    private List<AutoGoods> selectedGoods = new ArrayList<>();

    //存放所有地址数据
    private ArrayList<AutoCity> allCities = new ArrayList<>();
    /**
     * Every province-city pair in allCities, and likewise every category-subcategory pair here,
     * flattened from the loaded tree for the keyword search adapters.
     */
    private ArrayList<AutoGoods> allGoods = new ArrayList<>();

    /**
     * Passed in under the extra "isUpdate"; its isUpdate flag tells loadData whether to preselect
     * the ids it carries.
     */
    CurrentAddress currentAddress;
    /**
     * Ids to preselect once data arrives; cityId stays 0 unless currentAddress.isUpdate, and list
     * clicks reset both to 0 so that selectProvince marks no city.
     */
    int provinceId = 0, cityId = 0;
    int categoryId = 0, subCategoryId = 0;
    /**
     * Set by the load callback or by a left-list click; the right list only has rows after one of
     * those has run, so these are set whenever a right-list row can be clicked.
     */
    private CountryResponse.LocationData.Provinces selectedProvince;
    private CountryResponse.LocationData.Provinces.City selectedCity;
    private CategoriesResponse.CategoriesEntity.Categories selectedCategory;
    private CategoriesResponse.CategoriesEntity.Categories.SubList selectedSubCategory;

    @BindView(R.id.lv_province)
    ListView lvProvince;
    @BindView(R.id.lv_city)
    ListView lvCity;

    @BindView(R.id.tv_lab1)
    TextView tvProvinceLabel;
    @BindView(R.id.tv_lab2)
    TextView tvCityLabel;

    /**
     * Reads the title, mode and CurrentAddress from the intent, restores the history for the
     * active mode, then sets up in a fixed order. ButterKnife.bind comes first because
     * setupListViews uses the bound lists. initViews creates the search adapters and
     * setupListViews the list adapters, and the loadData callbacks use both, so loadData must run
     * last.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            setTitleText(intent.getStringExtra("title"));
            type = intent.getIntExtra("type", 0);
            currentAddress = (CurrentAddress) intent.getSerializableExtra("isUpdate");
        }
        includeView = (RelativeLayout) findViewById(R.id.include_view);
        preferenceUtil = new SharedPreferenceUtil(this, getPackageName());

        // Only the history for the active mode is loaded; any type other than 0 takes the goods
        // branch here and in initViews.
        if (type == 0) {
            String cityStr = preferenceUtil.loadString("type_city");
            if (!TextUtils.isEmpty(cityStr)) {
                // Decodes the JSON array that the click handlers write with Gson; when the key is
                // missing, the list stays the empty ArrayList.
                selectedCities = GsonUtil.fromJsonArrayLegacy(cityStr, AutoCity.class);
            }
        } else {
            String goodsStr = preferenceUtil.loadString("type_goods");
            if (!TextUtils.isEmpty(goodsStr)) {
                selectedGoods = GsonUtil.fromJsonArrayLegacy(goodsStr, AutoGoods.class);
            }
        }

        initViews();
        setupListViews();
        initPlaceholder();
        loadData();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // Routes the clear-history, close, cover and close-icon clicks to onClick; the close icon
        // starts hidden and appears once there is text.
        includeView.setOnClickListener(this);
        searchEdit = (EditText) includeView.findViewById(R.id.act_edit);
        searchResultList = (ListView) includeView.findViewById(R.id.lv_searchResult);
        searchLayout = (LinearLayout) includeView.findViewById(R.id.ll_search);
        searchText = (TextView) includeView.findViewById(R.id.tv_search);
        searchIcon = (ImageView) includeView.findViewById(R.id.iv_search);
        closeIcon = (ImageView) includeView.findViewById(R.id.iv_close);
        emptyText = (TextView) includeView.findViewById(R.id.tv_isEmpty);
        bottomLayout = (RelativeLayout) includeView.findViewById(R.id.ll_bottom);
        clearHistoryLayout = (LinearLayout) includeView.findViewById(R.id.ll_clear_history);
        LinearLayout closeLayout = (LinearLayout) includeView.findViewById(R.id.ll_close);
        coverLayout = (LinearLayout) includeView.findViewById(R.id.ll_cover);
        closeIcon.setOnClickListener(this);
        closeIcon.setVisibility(View.GONE);
        clearHistoryLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);

        // Creates only the adapter for the active mode, so the other stays null and every later
        // use sits behind the same type check; this activity is registered as its match callback
        // through onMatchSuccess and onMatchFailure.
        if (type == 0) {
            searchText.setText("输入原产地");
            cityAdapter = new AutoCompleteCityAdapter(this);
            cityAdapter.setMatchCallBack(this);
            searchResultList.setAdapter(cityAdapter);
        } else {
            searchText.setText("输入二级品类名称");
            goodsAdapter = new AutoCompleteGoodsAdapter(this);
            goodsAdapter.setMatchCallBack(this);
            searchResultList.setAdapter(goodsAdapter);
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Non-empty text filters the active adapter and shows the result list. Empty text
            // restores the prompt hint and then either shows the history with its clear button or,
            // when there is no history, hides the list, the bottom bar and the prompt text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(s.toString())) {
                    //不为空的情况
                    if (type == 0) {
                        cityAdapter.getFilter().filter(s);
                    } else {
                        goodsAdapter.getFilter().filter(s);
                    }
                    closeIcon.setVisibility(View.VISIBLE);
                    searchText.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    if (type == 0) {
                        searchEdit.setHint("输入原产地");
                    } else {
                        searchEdit.setHint("输入二级品类名称");
                    }
                    closeIcon.setVisibility(View.GONE);
                    //如果关键词被清空，则显示原来的搜索记录
                    if (type == 0) {
                        // History replaces the adapter items directly instead of running the
                        // filter, so an empty box lists past picks in most-recent-first order.
                        if (selectedCities.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                            searchResultList.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            clearHistoryLayout.setVisibility(View.VISIBLE);
                            cityAdapter.setItems(selectedCities);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            searchText.setVisibility(View.GONE);
                            searchResultList.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (selectedGoods.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                            searchResultList.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            clearHistoryLayout.setVisibility(View.VISIBLE);
                            goodsAdapter.setItems(selectedGoods);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            searchText.setVisibility(View.GONE);
                            searchResultList.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only gaining focus is handled: it shows the cover and left-aligns the bar, then shows
        // the history for an empty box or reruns the filter on text already typed. Losing focus
        // changes nothing; the cover and close clicks undo this layout.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String key = searchEdit.getText().toString();
                if (hasFocus) {
                    coverLayout.setVisibility(View.VISIBLE);
                    searchLayout.setGravity(Gravity.LEFT);
                    searchText.setTextColor(Color.parseColor("#C0C0C0"));
                    searchIcon.setColorFilter(Color.parseColor("#606060"));

                    if (TextUtils.isEmpty(key)) {
                        if (type == 0) {
                            if (selectedCities.size() > 0) {
                                searchResultList.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                cityAdapter.setItems(selectedCities);
                            }
                        } else if (type == 1) {
                            if (selectedGoods.size() > 0) {
                                searchResultList.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                goodsAdapter.setItems(selectedGoods);
                            }
                        }
                    } else {
                        if (type == 0) {
                            cityAdapter.getFilter().filter(key);
                        } else {
                            goodsAdapter.getFilter().filter(key);
                        }
                        closeIcon.setVisibility(View.VISIBLE);
                        searchText.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 检索结果列表项点击处理
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A row is either a search match or a history entry, in both cases an AutoCity or
            // AutoGoods pair taken from the adapter's current items by position. The pair moves to
            // the front of the history, the history is saved, and the pair's ids go back as the
            // result before finish.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 0) {
                    CountryResponse.LocationData.Provinces province = cityAdapter.getItems().get(position).provinces;
                    CountryResponse.LocationData.Provinces.City city = cityAdapter.getItems().get(position).city;

                    if (selectedCities == null) {
                        selectedCities = new ArrayList<>();
                    }

                    // Removes the first older entry with the same city id, then inserts at the
                    // front, so picking B from [A, B, C] gives [B, A, C] and a repeat never grows
                    // the list; the break stops the loop before shifted indexes matter.
                    AutoCity currentCity = cityAdapter.getItems().get(position);
                    int size = selectedCities.size();
                    for (int i = 0; i < size; i++) {
                        if (city.id == selectedCities.get(i).city.id) {
                            selectedCities.remove(i);
                            break;
                        }
                    }
                    selectedCities.add(0, currentCity);

                    Map<String, String> cityMap = new HashMap<>();
                    // The whole list is written on every pick, so preferences always hold the
                    // current order.
                    cityMap.put("type_city", new Gson().toJson(selectedCities));
                    preferenceUtil.putStrings(cityMap);

                    // This intent is handed to setResult rather than started.
                    Intent intent = new Intent(LoanGoodsLocationActivity.this,
                            AddGoodsDetailActivity.class);
                    // City type 1 returns provinceId 0, the city id as cityId and the bare city
                    // label. Any other type returns the city id under provinceId, the fixed value
                    // 1 under cityId and a "province-city" label, e.g. labels P and C give "P-C".
                    if (city.type == 1) {
                        intent.putExtra("provinceId", 0);
                        intent.putExtra("cityId", city.id);
                        intent.putExtra("label", city.label);
                    } else {
                        intent.putExtra("provinceId", city.id);
                        intent.putExtra("cityId", 1);
                        intent.putExtra("label", province.label + "-" + city.label);
                    }

                    //清空城市列表
                    if (provinceList != null) {
                    // provinceList is still null if a history entry is picked before the countries
                    // request returns, hence the guard around this loop, which clears the selected
                    // flags across the loaded tree.
                    for (CountryResponse.LocationData.Provinces provincesItems : provinceList) {
                        provincesItems.selected = false;
                        if (provincesItems.cityies != null) {
                            for (CountryResponse.LocationData.Provinces.City cityItem : provincesItems.cityies) {
                                cityItem.selected = false;
                            }
                        }
                    }
                    }
                    setResult(RESULT_OK, intent);
                } else {
                    // Category mode mirrors the origin branch, with duplicates found by
                    // subcategory id, and returns the category code, id and label plus the
                    // subcategory id and label as extras.
                    CategoriesResponse.CategoriesEntity.Categories categories = goodsAdapter.getItems().get(position).categories;
                    CategoriesResponse.CategoriesEntity.Categories.SubList sub = goodsAdapter.getItems().get(position).subList;

                    if (selectedGoods == null) {
                        selectedGoods = new ArrayList<>();
                    }

                    AutoGoods goods = goodsAdapter.getItems().get(position);
                    int size = selectedGoods.size();
                    for (int i = 0; i < size; i++) {
                        if (sub.id == selectedGoods.get(i).subList.id) {
                            selectedGoods.remove(i);
                            break;
                        }
                    }
                    selectedGoods.add(0, goods);

                    Map<String, String> goodsMap = new HashMap<>();
                    goodsMap.put("type_goods", new Gson().toJson(selectedGoods));
                    preferenceUtil.putStrings(goodsMap);

                    currentSubCategoryId = sub.id;
                    currentSubCategoryName = sub.label;
                    Intent intent = new Intent();
                    intent.putExtra("good_type_code", categories.code);
                    intent.putExtra("good_type_id", categories.id);
                    intent.putExtra("good_type_name", categories.label);
                    intent.putExtra("good_subtype_id", sub.id);
                    intent.putExtra("good_subtype_name", sub.label);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * Starts one network request for the active mode. The callback later fills the list adapters
     * from setupListViews and the search adapters from initViews, so both must exist before this
     * is called.
     */
    private void loadData() {
        if (type == 0) {
            ConfigApi.getCountries(new RequestCallback<BaseResponse<CountryResponse.LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<CountryResponse.LocationData> response) {
                    CountryResponse.LocationData data = response.getResult();
                    // An update preselects both ids and always gives the smaller one to
                    // provinceId, so provindeId 12 and cityId 5 become provinceId 5 and cityId 12.
                    // Otherwise only provinceId is set and cityId stays 0, so no city gets marked.
                    if (currentAddress.isUpdate) {
                        if (currentAddress.provindeId < currentAddress.cityId) {
                            provinceId = currentAddress.provindeId;
                            cityId = currentAddress.cityId;
                        } else {
                            provinceId = currentAddress.cityId;
                            cityId = currentAddress.provindeId;
                        }
                        Log.d("LoanGoodsLocationActivi", "onSuccess: provinceid: "+provinceId+"  cityId: "+cityId);
                    } else {
                        provinceId = currentAddress.provindeId;
                    }
                    provinceList = data.provinces;
                    Location selectItem = null;
                    //找到选中的省
                    for (int i = 0, size = provinceList.size(); i < size; i++) {
                        Location province = provinceList.get(i);
                        if (province.id == provinceId) {
                            selectedProvince = provinceList.get(i);
                            provinceList.get(i).selected = true;
                            currentProvinceId = province.id;
                            currentProvinceName = province.label;
                            selectItem = province;
                        } else {
                            provinceList.get(i).selected = false;
                        }
                    }
                    if (selectItem != null) {
                        selectProvince(selectItem);
                    }
                    // The left list shows these same province objects, so the selected flag set
                    // above is what the adapter displays.
                    provinceItems.addAll(provinceList);
                    provinceAdapter.notifyDataSetChanged();
                    // Needs provinceList set above and cityAdapter created in initViews.
                    buildCityList();
                }
            });
        } else if (type == 1) { //获取产品类目
            tvProvinceLabel.setText("一级类目");
            tvCityLabel.setText("二级类目");
            ConfigApi.getAllCategories(new RequestCallback<BaseResponse<CategoriesResponse.CategoriesEntity>>() {
                @Override
                public void onSuccess(BaseResponse<CategoriesResponse.CategoriesEntity> response) {
                    // The right list is first filled with the first category's subcategories, then
                    // cleared and refilled below from the matched category only, so without a
                    // match it ends up empty.
                    categoryList.addAll(response.getResult().categories);
                    subCategoryList.addAll(response.getResult().categories.get(0).subList);

                    // Only an update carries ids to preselect; otherwise categoryId and
                    // subCategoryId stay 0, and a row is preselected only if its id is 0.
                    if (currentAddress.isUpdate) {
                        categoryId = currentAddress.cateGorieId;
                        subCategoryId = currentAddress.subListId;

                    }

                    CategoriesResponse.CategoriesEntity.Categories selectItem = null;
                    int position = 0;
                    //找到选中的品类
                    for (int i = 0, size = categoryList.size(); i < size; i++) {
                        CategoriesResponse.CategoriesEntity.Categories categories = categoryList.get(i);
                        if (categories.id == categoryId) {
                            selectedCategory = categoryList.get(i);
                            selectItem = categoryList.get(i);
                            categoryList.get(i).selected = true;
                            currentCategoryId = categories.id;
                            currentCategoryName = categories.label;
                            currentCategoryCode = categories.code;
                            position = i;
                        } else {
                            categoryList.get(i).selected = false;
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    // Scrolls the left list to the matched row, or to the top when nothing
                    // matched, since position starts at 0.
                    lvProvince.setSelection(position);
                    subCategoryList.clear();
                    if (selectItem != null) {
                            // Copies the matched category's subcategories into the right list in
                            // order and marks the one whose id equals subCategoryId, so list
                            // positions also index selectItem.subList.
                            for (int j = 0, jj = selectItem.subList.size(); j < jj; j++) {
                                if (selectItem.subList.get(j).id == subCategoryId) {
                                    selectItem.subList.get(j).selected = true;
                                    currentSubCategoryId = selectItem.subList.get(j).id;
                                    currentSubCategoryName = selectItem.subList.get(j).label;
                                } else {
                                    selectItem.subList.get(j).selected = false;
                                }
                                subCategoryList.add(selectItem.subList.get(j));
                            }
                    }
                    subCategoryAdapter.notifyDataSetChanged();
                    // Flattening runs last, after categoryList has been filled above.
                    buildGoodsList();
                }
            });
        }
    }

    /**
     * Builds one AutoCity per province-city pair in list order: provinces P1 with cities a and b
     * and P2 with city c give (P1,a), (P1,b), (P2,c). Each call appends to allCities, and the
     * countries callback calls it once per response.
     */
    private void buildCityList() {
        for(int i=0; i<provinceList.size(); i++) {
            CountryResponse.LocationData.Provinces province = provinceList.get(i);
            int size = province.cityies.size();
            for (int j=0; j<size; j++) {
                AutoCity autoCity = new AutoCity();
                autoCity.provinces = province;
                autoCity.city = province.cityies.get(j);
                allCities.add(autoCity);
            }
        }
        cityAdapter.setOriginalList(allCities);
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Same flattening for categories: one AutoGoods per category-subcategory pair, appended to
     * allGoods and handed to goodsAdapter.
     */
    private void buildGoodsList() {
        for(int i=0; i<categoryList.size(); i++) {
            CategoriesResponse.CategoriesEntity.Categories categories = categoryList.get(i);
            int size = categories.subList.size();
            for (int j=0; j<size; j++) {
                AutoGoods autoGoods = new AutoGoods();
                autoGoods.categories = categories;
                autoGoods.subList = categories.subList.get(j);
                allGoods.add(autoGoods);
            }
        }
        goodsAdapter.setOriginalList(allGoods);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * 启动
     */
    public static Intent newIntent(Context context, String title, CurrentAddress currentAddress) {
        // Leaves out the type extra, so the activity opens in origin mode.
        Intent intent = new Intent(context, LoanGoodsLocationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isUpdate", currentAddress);
        return intent;
    }


    /**
     * 启动
     *
     * @param type    type=1：检索品类，type=0：检索原产地
     */
    public static Intent newIntent(Context context, String title, int type, CurrentAddress currentAddress) {
        // The CurrentAddress goes under the key "isUpdate", which bindViews reads back.
        Intent intent = new Intent(context, LoanGoodsLocationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("isUpdate", currentAddress);
        return intent;
    }

    /**
     * Installs the adapters and click handlers for the two lists of the active mode. A left-list
     * click marks a row and refills the right list; a right-list click records history, sets the
     * result and finishes. Types other than 0 and 1 install nothing.
     */
    private void setupListViews() {
        if (type == 0) {
            provinceAdapter = new LocationAdapter(provinceItems, this,
                    LocationAdapter.STYLE_ONE);
            lvProvince.setAdapter(provinceAdapter);
            lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Positions in provinceList and provinceItems line up because provinceItems is
                    // filled from provinceList with addAll.
                    selectedProvince = provinceList.get(position);
                    // Zeroing the preselect ids makes selectProvince below mark no city in the
                    // newly shown province.
                    provinceId = 0;
                    cityId = 0;
                    Location location = provinceItems.get(position);
                    for (Location province : provinceItems) {
                        if (province.id == location.id) {
                            province.selected = true;
                            currentProvinceId = province.id;
                            Log.d("LoanGoodsLocationActivi", "onItemClick: currentProvinceId="+currentProvinceId);
                            // The name is taken here only for a row whose type is not 0, but
                            // selectProvince right after sets currentProvinceName from the same
                            // label either way.
                            if (location.type != 0) {
                                currentProvinceName = province.label;
                            }
                        } else {
                            province.selected = false;
                        }
                    }
                    provinceAdapter.notifyDataSetChanged();
                    selectProvince(location);
                }
            });

            cityItemAdapter = new LocationAdapter(cityItems, this, LocationAdapter.STYLE_ONE);
            lvCity.setAdapter(cityItemAdapter);
            lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Right-list positions match selectedProvince.cityies because selectProvince
                    // copies that list in order.
                    if (selectedProvince.cityies != null && selectedProvince.cityies.size() > 0) {
                        selectedCity = selectedProvince.cityies.get(position);
                    }
                    provinceId = 0;
                    cityId = 0;
                    Location location = cityItems.get(position);
                    for (Location city : cityItems) {
                        if (city.id == location.id) {
                            city.selected = true;
                            currentCityId = city.id;
                            Log.d("LoanGoodsLocationActivi", "onItemClick: currentCityId="+currentCityId);
                            currentCityName = city.label;

                        } else {
                            city.selected = false;
                        }
                    }

                    if (selectedCities == null) {
                        selectedCities = new ArrayList<>();
                    }

                    // The history entry pairs the selected province with the city found by
                    // position; duplicates are matched by the clicked row's id, as in the search
                    // path.
                    AutoCity currentCity = new AutoCity();
                    currentCity.provinces = selectedProvince;
                    currentCity.city = selectedCity;
                    int size = selectedCities.size();
                    for (int i = 0; i < size; i++) {
                        if (location.id == selectedCities.get(i).city.id) {
                            selectedCities.remove(i);
                            break;
                        }
                    }
                    selectedCities.add(0, currentCity);

                    Map<String, String> cityMap = new HashMap<>();
                    cityMap.put("type_city", new Gson().toJson(selectedCities));
                    preferenceUtil.putStrings(cityMap);

                    Intent intent = new Intent(LoanGoodsLocationActivity.this,
                            AddGoodsDetailActivity.class);
                    // Type 1 rows return provinceId 0 and the city id, with the label prefixed by
                    // a fixed text instead of a province name. Other rows put the city id under
                    // provinceId and 1 under cityId, labelled "province-city" from the names the
                    // two clicks recorded.
                    if (location.type == 1) {
                        intent.putExtra("provinceId", 0);
                        intent.putExtra("cityId", currentCityId);
                        intent.putExtra("label", "其他国家" + "-" + currentCityName);
                    } else {
                        intent.putExtra("provinceId", currentCityId);
                        intent.putExtra("cityId", 1);
                        intent.putExtra("label", currentProvinceName + "-" + currentCityName);
                    }

                    //清空城市列表
                    for (CountryResponse.LocationData.Provinces provincesItems : provinceList) {
                        // Runs over provinceList without a guard, since right-list rows exist only
                        // after the countries response has set it.
                        provincesItems.selected = false;
                        if (provincesItems.cityies != null) {
                            for (CountryResponse.LocationData.Provinces.City cityItem : provincesItems.cityies) {
                                cityItem.selected = false;
                            }
                        }
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else if (type == 1) {
            // Category mode reuses the same two ListViews with category adapters; the left click
            // only swaps the right list and never finishes.
            categoryAdapter = new CategoriesAdapter(categoryList, this);
            lvProvince.setAdapter(categoryAdapter);

            lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks the clicked category by id, records its id, label and code for the
                    // result, and refills the right list with its subcategories in order.
                    CategoriesResponse.CategoriesEntity.Categories categories = categoryList.get(position);
                    selectedCategory = categoryList.get(position);
                    for (int i = 0, size = categoryList.size(); i < size; i++) {
                        if (categories.id == categoryList.get(i).id) {
                            categoryList.get(i).selected = true;
                        } else {
                            categoryList.get(i).selected = false;
                        }
                    }
                    currentCategoryId = categories.id;
                    currentCategoryName = categories.label;
                    currentCategoryCode = categories.code;
                    categoryAdapter.notifyDataSetChanged();
                    subCategoryList.clear();
                    subCategoryList.addAll(categories.subList);
                    subCategoryAdapter.notifyDataSetChanged();
                }
            });

            subCategoryAdapter = new CategoriesSubAdapter(subCategoryList, this);
            lvCity.setAdapter(subCategoryAdapter);

            lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // selectedCategory is the category whose subcategories fill the right list, so
                    // the same position indexes both; the extras come from the current* fields set
                    // by the two clicks.
                    CategoriesResponse.CategoriesEntity.Categories.SubList sub = subCategoryList.get(position);
                    selectedSubCategory = selectedCategory.subList.get(position);
                    if (selectedGoods == null) {
                        selectedGoods = new ArrayList<>();
                    }
                    AutoGoods goods = new AutoGoods();
                    goods.categories = selectedCategory;
                    goods.subList = selectedSubCategory;
                    int size = selectedGoods.size();
                    for (int i = 0; i < size; i++) {
                        if (sub.id == selectedGoods.get(i).subList.id) {
                            selectedGoods.remove(i);
                            break;
                        }
                    }
                    selectedGoods.add(0, goods);

                    Map<String, String> goodsMap = new HashMap<>();
                    goodsMap.put("type_goods", new Gson().toJson(selectedGoods));
                    preferenceUtil.putStrings(goodsMap);

                    currentSubCategoryId = sub.id;
                    currentSubCategoryName = sub.label;

                    Intent intent = new Intent();
                    intent.putExtra("good_type_code", currentCategoryCode);
                    intent.putExtra("good_type_id", currentCategoryId);
                    intent.putExtra("good_type_name", currentCategoryName);
                    intent.putExtra("good_subtype_id", currentSubCategoryId);
                    intent.putExtra("good_subtype_name", currentSubCategoryName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Finds the province entry with the given id, records its id and name, and copies its cities
     * into the right list, marking only the city whose id equals a non-zero cityId.
     */
    private void selectProvince(Location province) {
        for (CountryResponse.LocationData.Provinces provinceEntry : provinceList) {
            if (provinceEntry.id == province.id) {
                currentProvinceId = province.id;
                currentProvinceName = province.label;

                List<CountryResponse.LocationData.Provinces.City> cities = provinceEntry.cityies;
                List<CountryResponse.LocationData.Provinces.City> cityItems = new ArrayList<>();
                for (int j = 0; j < cities.size(); j++) {
                    if(cityId != 0 && cityId == cities.get(j).id) {
                        cities.get(j).selected = true;
                        currentCityId = cities.get(j).id;
                        currentCityName = cities.get(j).label;
                        Log.d("LoanGoodsLocationActivi", "showCityData:  currentProvinceId ="+currentProvinceId+"  currentProvinceName="+currentProvinceName+
                                " cunrrentCityId="+currentCityId+" currentCityName="+currentCityName);
                    } else {
                        cities.get(j).selected = false;
                    }
                    cityItems.add(cities.get(j));
                }

                this.cityItems.clear();
                this.cityItems.addAll(cityItems);
                cityItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each case first clears the text, which runs the text watcher's empty-text branch; the
     * visibility calls after it then set the final state over anything that branch showed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing history empties the in-memory list and removes the saved key, then hides
            // the search panel.
            case R.id.ll_clear_history:
                // The watcher sees the history before it is cleared; the hide calls below decide
                // what stays visible.
                searchEdit.setText("");
                if (type == 0) {
                    selectedCities.clear();
                    preferenceUtil.remove("type_city");
                } else {
                    selectedGoods.clear();
                    preferenceUtil.remove("type_goods");
                }
                coverLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            // Close and cover both return the bar to its resting look: empty hint, centered prompt
            // text, and list and bottom bar hidden. The cover case also resets the prompt and icon
            // colors that gaining focus set.
            case R.id.ll_close:
                searchEdit.setText("");
                searchEdit.setHint("");
                coverLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                searchText.setVisibility(View.VISIBLE);
                searchLayout.setGravity(Gravity.CENTER);
                break;
            // Only clears the text and copies the prompt back as the hint, leaving the watcher's
            // empty-text view (history or nothing) on screen.
            case R.id.iv_close:
                searchEdit.setText("");
                searchEdit.setHint(searchText.getText());
                break;
            case R.id.ll_cover:
                searchEdit.setText("");
                searchEdit.setHint("");
                coverLayout.setVisibility(View.GONE);
                searchLayout.setGravity(Gravity.CENTER);
                searchText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                searchText.setTextColor(Color.parseColor("#606060"));
                searchIcon.setColorFilter(Color.parseColor("#606060"));
                break;
            default:
                break;
        }
    }

    /**
     * Match callback for a filter that found results; the clear-history button is hidden because
     * the list now shows matches, not history.
     */
    @Override
    public void onMatchSuccess() {
        emptyText.setVisibility(View.GONE);
        clearHistoryLayout.setVisibility(View.GONE);
    }

    /**
     * No matches: shows the empty notice in place of results and hides the clear-history button as
     * well.
     */
    @Override
    public void onMatchFailure() {
        emptyText.setVisibility(View.VISIBLE);
        clearHistoryLayout.setVisibility(View.GONE);
    }

    private void initPlaceholder() {

    }

    /**
     * Layout for this screen; it must contain include_view and every id bound with ButterKnife.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_goods_location;
    }

}
