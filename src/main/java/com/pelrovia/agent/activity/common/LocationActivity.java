/*
 * Lets the user pick a leaf location from a province → city → third-level tree loaded from the
 * server, either by tapping through three linked ListViews or by typing into a search box that
 * filters a flattened copy of the tree. The "type" extra decides which ConfigApi endpoint loads
 * the tree and which SharedPreferences key holds the JSON history of earlier picks. bindViews
 * wires the lists, reads the extras and the history, builds the search view, then starts the load.
 * The load callback builds the search index and fills the province column, which cascades through
 * selectProvince and selectCity to preselect what the passed CurrentAddress names. Either pick
 * path moves the chosen item to the head of the history, saves it, returns ids and a label through
 * setResult, and finishes.
 */
package com.pelrovia.agent.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.loan.LoanEntryPlanActivity;
import com.pelrovia.agent.activity.loan.LoanGoodsStep01Activity;
import com.pelrovia.agent.adapter.AutoCompleteWHAdapter;
import com.pelrovia.agent.adapter.common.LocationAdapter;
import com.pelrovia.agent.api.ConfigApi;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.WHMatchCallBack;
import com.pelrovia.agent.model.AutoWareHouse;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.common.Location;
import com.pelrovia.agent.model.common.LocationResponse.LocationData;
import com.pelrovia.agent.model.common.LocationResponse.LocationData.Provinces;
import com.pelrovia.agent.model.common.LocationResponse.LocationData.Provinces.City;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.SimpleTextWatcher;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener for the search overlay's close, clear-history and cover views, and
 * WHMatchCallBack so the search adapter can report whether a filter found any rows.
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener,
        WHMatchCallBack {
    /**
     * Values read from the "type" extra. Any value other than 2, 3 or 5 takes the same loading and
     * history-key branches as typeCountry.
     */
    public static int typeCountry = 1;
    public static int typeWarehouse = 2;
    public static int typePort = 3;
    public static int typeThreLevel = 5;
    @BindView(R.id.lv_province)
    ListView lvProvince;
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.lv_county)
    ListView lvCounty;
    @BindView(R.id.tv_province_label)
    TextView tvProvinceLabel;
    @BindView(R.id.tv_city_label)
    TextView tvCityLabel;
    @BindView(R.id.tv_county_label)
    TextView tvCountyLabel;
    RelativeLayout searchLayout;
    CurrentAddress currentAddress;
    /**
     * Static, so it is shared by every instance of this screen; each load callback replaces it,
     * and buildSearchIndex, fillProvinceList, selectProvince and selectCity all read it.
     */
    private static List<Provinces> provinces;
    private Provinces selectedProvince;
    private City selectedCity;
    /**
     * Id of the province currently picked; selectCity uses it to find which province to search, so
     * it must be set before selectCity runs.
     */
    private int provinceId;
    private int cityId;
    private int countryId;
    private SharedPreferenceUtil prefs;
    /**
     * Maps activityKey to the component class placed on the result Intent; the double-brace form
     * creates an anonymous HashMap subclass.
     */
    private static Map<Integer, Class> activityByType = new HashMap<Integer, Class>() {
        {
            put(100, LoanGoodsStep01Activity.class);
            put(200, LoanEntryPlanActivity.class);
        }
    };
    private EditText searchEditText;
    private ListView searchResultList;
    private LinearLayout searchBox;
    private TextView searchHintText;
    private ImageView searchIcon;
    private ImageView closeIcon;
    private TextView emptyText;
    private LinearLayout coverLayout;
    private RelativeLayout bottomLayout;//快速选择栏的底部
    private LinearLayout clearHistoryLayout;
    private AutoCompleteWHAdapter warehouseAdapter;
    /**
     * Nothing in this file changes it, so the result Intent always names the class stored under
     * 100.
     */
    private int activityKey = 100;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Must run before loading starts, because fillProvinceList notifies provinceAdapter, which
        // is created here.
        initListViews();

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            // Falls back to typeCountry (1) when the extra is absent.
            type = intent.getIntExtra("type", 1);
            setTitleText(title);
            // Read under the "isUpdate" key that createIntent writes; fillProvinceList and the
            // list listeners read and write it without a null check, so callers must supply one.
            currentAddress = (CurrentAddress) intent.getSerializableExtra("isUpdate");
        }

        // Only warehouse mode relabels the three column headers; the other types keep the labels
        // from the layout.
        if (type == LocationActivity.typeWarehouse) {
            tvProvinceLabel.setText("省/州");
            tvCityLabel.setText("市");
            tvCountyLabel.setText("仓库");
        }

        prefs = new SharedPreferenceUtil(this, getPackageName());

        // Each type keeps its own history under a separate key; the same type-to-key mapping is
        // repeated when saving and when clearing.
        String jsonStr = "";
        if (type == LocationActivity.typeWarehouse) {
            jsonStr = prefs.loadString("type_warehouse");
        } else if (type == LocationActivity.typePort) {
            jsonStr = prefs.loadString("type_port");
        } else if (type == LocationActivity.typeThreLevel) {
            jsonStr = prefs.loadString("location_type_threlevel");
        } else {
            jsonStr = prefs.loadString("type_country");
        }
        // When the stored string is empty, historyItems stays the empty list from its initializer.
        if (!TextUtils.isEmpty(jsonStr)) {
            historyItems = GsonUtil.fromJsonArrayLegacy(jsonStr,
                    AutoWareHouse.class);
        }

        // The search view has to exist before loading starts, because buildSearchIndex hands its
        // index to warehouseAdapter, which initSearchView creates.
        initSearchView();

        loadLocationData();
    }

    private void initSearchView() {
        //将搜索的布局绑定
        searchLayout = (RelativeLayout) findViewById(R.id.include_view);
        // Every overlay view is found inside the included layout, not the activity root.
        searchEditText = searchLayout.findViewById(R.id.act_edit);
        searchResultList = searchLayout.findViewById(R.id.lv_searchResult);
        coverLayout = searchLayout.findViewById(R.id.ll_cover);
        searchBox = searchLayout.findViewById(R.id.ll_search);
        searchHintText = searchLayout.findViewById(R.id.tv_search);
        searchIcon = searchLayout.findViewById(R.id.iv_search);
        closeIcon = searchLayout.findViewById(R.id.iv_close);
        emptyText = searchLayout.findViewById(R.id.tv_isEmpty);
        bottomLayout = searchLayout.findViewById(R.id.ll_bottom);
        clearHistoryLayout = searchLayout.findViewById(R.id.ll_clear_history);
        LinearLayout close = searchLayout.findViewById(R.id.ll_close);

        closeIcon.setVisibility(View.GONE);
        closeIcon.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        close.setOnClickListener(this);
        coverLayout.setOnClickListener(this);

        // Warehouse and country modes share the last hint.
        if (type == typePort) {
            searchHintText.setText("输入港口");
        } else if (type == typeThreLevel) {
            searchHintText.setText("输入省/市/区、县");
        } else {
            searchHintText.setText("输入监管仓");
        }

        warehouseAdapter = new AutoCompleteWHAdapter(this);
        // The callback lets the adapter toggle the empty text and the clear-history row after each
        // filter pass.
        warehouseAdapter.setMatchCallBack(this);
        searchResultList.setAdapter(warehouseAdapter);

        searchEditText.addTextChangedListener(new SearchInputWatcher());
        // On gaining focus the cover is shown; with empty input the saved history is listed, and
        // with text already present the filter is rerun so the list matches it.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            String s = searchEditText.getText().toString();
            if (hasFocus) {
                searchBox.setGravity(Gravity.LEFT);
                coverLayout.setVisibility(View.VISIBLE);
                searchHintText.setTextColor(Color.parseColor("#C0C0C0"));
                searchIcon.setColorFilter(Color.parseColor("#606060"));
                if (TextUtils.isEmpty(s) && historyItems.size() > 0) {
                    searchResultList.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    warehouseAdapter.setItems(historyItems);
                }
                if (!TextUtils.isEmpty(s)) {
                    warehouseAdapter.getFilter().filter(s);
                    closeIcon.setVisibility(View.VISIBLE);
                    searchHintText.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // A search row carries its own province, city and location, so the ids come from the row
        // and not from the column selection state.
        searchResultList.setOnItemClickListener(((parent, view, position, id) -> {
            Provinces provinces = warehouseAdapter.getItems().get(position).provinces;
            City city = warehouseAdapter.getItems().get(position).city;
            Location location = warehouseAdapter.getItems().get(position).location;
            if (historyItems == null) {
                historyItems = new ArrayList<>();
            }
            AutoWareHouse house = warehouseAdapter.getItems().get(position);

            // Removes the first earlier entry with the same location id, then inserts at the head,
            // so the history runs most recent first with one entry per id; e.g. ids [7, 3, 9] and
            // a pick of 3 give [3, 7, 9].
            for (int i = 0, size = historyItems.size(); i < size; i++) {
                if (location.id == historyItems.get(i).location.id) {
                    historyItems.remove(i);
                    break;
                }
            }
            historyItems.add(0, house);
            // The whole history list is serialized with Gson and written under the current type's
            // key.
            Map<String, String> map = new HashMap();

            if (type == typeWarehouse) {
                map.put("type_warehouse", new Gson().toJson(historyItems));
            } else if (type == typePort) {
                map.put("type_port", new Gson().toJson(historyItems));
            } else if (type == typeThreLevel) {
                map.put("location_type_threlevel", new Gson().toJson(historyItems));
            } else {
                map.put("type_country", new Gson().toJson(historyItems));
            }

            prefs.putStrings(map);

            // The id is stored under "districtId" when location.type is 4 and under "portId"
            // otherwise; "countryId" repeats the same id and "label" is "city-location".
            Intent intent = new Intent(this, activityByType.get(activityKey));
            intent.putExtra(
                    location.type == 4 ? "districtId" : "portId",
                    location.id);
            intent.putExtra("provinceId", provinces.id);
            intent.putExtra("cityId", city.id);
            intent.putExtra("countryId", location.id);
            intent.putExtra("label", (city.label + "-" + location.label));

            // Unlike the third-column path, this result does not carry currentAddress back under
            // "isUpdate".
            setResult(RESULT_OK, intent);
            finish();
            return;
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing the text fires SearchInputWatcher, which then shows the history or hides
            // the list.
            case R.id.iv_close:
                searchEditText.setText("");
                searchEditText.setHint(searchHintText.getText());
                emptyText.setVisibility(View.GONE);
                break;
            case R.id.ll_clear_history:
                searchEditText.setText("");
                // Empties the in-memory history and removes the same type's preference key that
                // bindViews reads.
                historyItems.clear();
                prefs.remove(type == typeWarehouse ? "type_warehouse" : type == typePort ? "type_port"
                        : type == typeThreLevel ? "location_type_threlevel" : "type_country");
                //记得要重新获取一下焦点才能弹出键盘
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchBox.setGravity(Gravity.CENTER);
                searchHintText.setTextColor(Color.parseColor("#606060"));
                searchIcon.setColorFilter(Color.parseColor("#606060"));
                break;
            // Collapses the whole overlay and restores the centred idle look of the search box.
            case R.id.ll_close:
                searchEditText.setText("");
                searchEditText.setHint("");
                coverLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                searchHintText.setVisibility(View.VISIBLE);
                searchBox.setGravity(Gravity.CENTER);
                break;
            // Same collapse as ll_close, and also resets the hint and icon colours that the focus
            // listener changed.
            case R.id.ll_cover:
                searchEditText.setText("");
                searchEditText.setHint("");
                coverLayout.setVisibility(View.GONE);
                searchBox.setGravity(Gravity.CENTER);
                searchHintText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                searchHintText.setTextColor(Color.parseColor("#606060"));
                searchIcon.setColorFilter(Color.parseColor("#606060"));
                break;
        }
    }

    //搜索框的信息
    private ArrayList<AutoWareHouse> searchItems = new ArrayList<>();

    /**
     * Flattens the tree into one AutoWareHouse per leaf; e.g. 2 provinces, each with 2 cities of 3
     * leaves, give 12 entries. Unlike fillProvinceList, it does not skip provinces or cities
     * without children.
     */
    private void buildSearchIndex() {
        for(Provinces province : provinces) {
            for(City city : province.cityies) {
                for(Location wh : city.countries) {
                    AutoWareHouse autoWareHouse = new AutoWareHouse();
                    autoWareHouse.provinces = province;
                    autoWareHouse.city = city;
                    autoWareHouse.location = wh;
                    searchItems.add(autoWareHouse);
                }
            }
        }
        // The original list is the full set that the adapter's filter searches.
        warehouseAdapter.setOriginalList(searchItems);
        warehouseAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on every edit: non-empty input filters the index, and empty input restores the type's
     * hint and shows the history, or hides the list when there is none.
     */
    private class SearchInputWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchIcon.setVisibility(View.VISIBLE);
            String input = s.toString();
            // The filter's outcome comes back through onMatchSuccess or onMatchFailure.
            if (!TextUtils.isEmpty(input)) {
                warehouseAdapter.getFilter().filter(s);
                searchHintText.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                if (type == typePort) {
                    searchEditText.setHint("输入港口");
                } else if (type == typeThreLevel) {
                    searchEditText.setHint("输入省/市/区、县");
                } else {
                    searchEditText.setHint("输入监管仓");
                }
                closeIcon.setVisibility(View.GONE);
                // Only the history case shows the clear-history row.
                if (historyItems.size() > 0) {
                    searchResultList.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    clearHistoryLayout.setVisibility(View.VISIBLE);
                    warehouseAdapter.setItems(historyItems);
                } else {
                    emptyText.setVisibility(View.GONE);
                    searchHintText.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The four branches differ only in the ConfigApi endpoint. Each success handler takes the
     * provinces reference before calling reset() on the result, then builds the search index and
     * fills the province column, in that order.
     */
    private void loadLocationData() {
        if (type == typeWarehouse) {
            ConfigApi.getWarehouses(new RequestCallback<BaseResponse<LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<LocationData> data) {
                    provinces = data.getResult().provinces;
                    data.getResult().reset();

                    buildSearchIndex();
                    fillProvinceList();

                }
            });
        } else if (type == typePort) {
            ConfigApi.getPorts(new RequestCallback<BaseResponse<LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<LocationData> data) {
                    provinces = data.getResult().provinces;
                    data.getResult().reset();

                    buildSearchIndex();
                    fillProvinceList();
                }
            });
        } else if (type == typeThreLevel) {
            ConfigApi.getDistricts(new RequestCallback<BaseResponse<LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<LocationData> data) {
                    provinces = data.getResult().provinces;
                    data.getResult().reset();

                    buildSearchIndex();
                    fillProvinceList();

                }
            });
        } else {
            ConfigApi.getLocations(new RequestCallback<BaseResponse<LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<LocationData> data) {
                    provinces = data.getResult().provinces;
                    data.getResult().reset();

                    buildSearchIndex();
                    fillProvinceList();
                }
            });
        }
    }

    /**
     * Backing lists for the three adapters; they are changed in place and the adapters notified,
     * so they must stay the same instances the adapters were built with.
     */
    private List<Location> provinceItems = new ArrayList<>();
    private LocationAdapter provinceAdapter = null;
    private List<Location> cityItems = new ArrayList<>();
    private LocationAdapter cityAdapter = null;
    private List<Location> countyItems = new ArrayList<>();
    private LocationAdapter countyAdapter = null;

    /**
     * Names of the current picks; the result label joins the city and third-level names.
     */
    private String provinceName = "";
    private String cityName = "";
    private String countyName = "";

    //选择的类型
    int type = typeCountry;
    //搜索时存储的历史数据内容
    private List<AutoWareHouse> historyItems = new ArrayList<>();


    /**
     * 获取内容列表
     */
    private void fillProvinceList() {
        // Only provinces with at least one city are offered in the first column.
        List<Provinces> items = new ArrayList<>();
        for (Provinces p : provinces) {
            if (p.cityies != null && p.cityies.size() > 0) {
                items.add(p);
            }
        }
        // Appends to the list that the province adapter already holds.
        provinceItems.addAll(items);
        // In update mode, the stored ids become the pending ids that the cascade below preselects.
        if(currentAddress.isUpdate){
            pendingProvinceId=currentAddress.provindeId;
            pendingCityId = currentAddress.cityId;
            pendingCountryId=currentAddress.countryId;
            pendingWarehouseId=currentAddress.warshoursId;
        }
        // pendingWarehouseId starts at -1 and only the isUpdate branch changes it. When it is set,
        // the tree is searched for a leaf with that id, and the pending province, city and country
        // ids are overwritten from its position, so the stored leaf outranks the stored province
        // and city. The search does not stop early, so the last match wins.
        if(pendingWarehouseId!=-1){
            int provinceCount = items.size();
            for(int i = 0; i < provinceCount; i++){
                // 根据省获取城市
                List<City> cityList = items.get(i).cityies;
                for(int j = 0; j < cityList.size(); j++){
                    // 根据城市获取国家列表
                    List<Location> countryList = cityList.get(j).countries;
                    for(int k = 0; k < countryList.size(); k++){
                        if(countryList.get(k).id == pendingWarehouseId){
                            pendingProvinceId = items.get(i).id;
                            currentAddress.provindeId=pendingProvinceId;
                            pendingCityId = items.get(i).cityies.get(j).id;
                            currentAddress.cityId=pendingCityId;
                            pendingCountryId = items.get(i).cityies.get(j).countries.get(k).id;
                            currentAddress.countryId=pendingCountryId;

                        }
                    }
                }
            }
        }

        // Marks only the pending province as selected, clears the flag on the others, and scrolls
        // to it.
        Location selected=null;
        for (int i = 0, size = provinceItems.size(); i < size; i++) {
            Location l = provinceItems.get(i);
            if (l.id == pendingProvinceId) {
                // The cast holds because provinceItems is filled from provinces.
                selectedProvince = (Provinces) l;
                provinceItems.get(i).selected = true;
                lvProvince.setSelection(i);
                selected = l;
                provinceId = l.id;
                provinceName = l.label;
                currentAddress.provinceLabel = provinceName;
                currentAddress.provinceLabel=l.label;
            } else {
                provinceItems.get(i).selected = false;
            }
            provinceAdapter.notifyDataSetChanged();
        }
        // Cascades into selectProvince, and from there into selectCity, so the other two columns
        // show the pending picks.
        if (selected != null) {
            selectProvince(selected);
        }
    }

    /**
     * Builds the launch Intent; currentAddress goes under "isUpdate", which bindViews reads back
     * with getSerializableExtra.
     */
    public static Intent createIntent(Context context, String title, int type, CurrentAddress currentAddress) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("isUpdate", currentAddress);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    private void initListViews() {
        // Attaches one adapter per column over its backing list. Each tap first clears the pending
        // ids so the cascade does not reselect the preloaded entries.
        provinceAdapter = new LocationAdapter(provinceItems, this,
                LocationAdapter.STYLE_ONE);
        lvProvince.setAdapter(provinceAdapter);
        lvProvince
                .setOnItemClickListener((parent, view, position, id) -> {
                    resetPendingIds();
                    if (type == typeThreLevel) {//当省份选择后，要将之前的市和区的数据清空
                        currentAddress.cityId=0;
                        currentAddress.cityLabel="";
                        currentAddress.countryId=0;
                        currentAddress.countryLabel="";
                    }
                    Location l = provinceItems.get(position);
                    // The cast holds because provinceItems holds Provinces objects.
                    selectedProvince = (Provinces) l;

                    currentAddress.provindeId = selectedProvince.id;
                    currentAddress.provinceLabel = selectedProvince.label;
                    for (Location location : provinceItems) {
                        if (location.id == l.id) {
                            location.selected = true;
                            provinceId = location.id;
                            provinceName = location.label;
                        } else {
                            location.selected = false;
                        }
                    }
                    provinceAdapter.notifyDataSetChanged();
                    // With the pending ids cleared, selectProvince rebuilds the city column with
                    // nothing preselected and empties the third column.
                    selectProvince(l);
                });

        cityAdapter = new LocationAdapter(cityItems, this,
                LocationAdapter.STYLE_ONE);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener((parent, view, position, id) -> {
            // In typeThreLevel mode a new city clears the stored third-level pick.
            resetPendingIds();
            if (type == typeThreLevel) {
                currentAddress.countryId=0;
                currentAddress.countryLabel="";
            }
            Location l = cityItems.get(position);
            selectedCity = (City) l;
            for (Location location : cityItems) {
                if (location.id == l.id) {
                    location.selected = true;
                    cityId = location.id;
                    currentAddress.cityId = location.id;
                    cityName = location.label;
                    currentAddress.cityLabel = cityName;
                } else {
                    location.selected = false;
                }
            }
            cityAdapter.notifyDataSetChanged();
            selectCity(l);
        });

        countyAdapter = new LocationAdapter(countyItems, this,
                LocationAdapter.STYLE_ONE);
        lvCounty.setAdapter(countyAdapter);
        // Final pick from the third column: records it, updates the history, returns the result
        // and finishes. Province and city ids come from the fields set by earlier taps or by the
        // preselect cascade.
        lvCounty.setOnItemClickListener((parent, view, position, id) -> {
            resetPendingIds();
            Location l = countyItems.get(position);
            currentAddress.countryId =l.id;
            countryId =l.id;
            countyName = l.label;
            currentAddress.countryLabel = countyName;
            if (historyItems == null) {
                historyItems = new ArrayList<>();
            }

            AutoWareHouse house = new AutoWareHouse();
            house.provinces = selectedProvince;
            house.city = selectedCity;
            house.location = l;

            // Same dedupe as the search path: one entry per location id, newest first.
            for (int i = 0, size = historyItems.size(); i < size; i++) {
                if (l.id == historyItems.get(i).location.id) {
                    historyItems.remove(i);
                    break;
                }
            }
            historyItems.add(0, house);

            Map<String, String> map = new HashMap();
            if (type == typeWarehouse) {
                map.put("type_warehouse", new Gson().toJson(historyItems));
            } else if (type == typePort) {
                map.put("type_port", new Gson().toJson(historyItems));
            } else if (type == typeThreLevel) {
                map.put("location_type_threlevel", new Gson().toJson(historyItems));
            } else {
                map.put("type_country", new Gson().toJson(historyItems));
            }
            prefs.putStrings(map);

            Intent intent = new Intent(this, activityByType.get(activityKey));
            // Same key choice as the search path: type 4 means "districtId", anything else
            // "portId".
            intent.putExtra(
                    l.type == 4 ? "districtId" : "portId",
                    l.id);
            intent.putExtra("provinceId", provinceId);
            intent.putExtra("cityId", cityId);
            intent.putExtra("countryId", l.id);
            intent.putExtra("label", (cityName + "-" + countyName));
            // Returns the updated CurrentAddress under the same key it arrived in.
            intent.putExtra("isUpdate",currentAddress);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 0 means "no pending pick" for province, city and country, and -1 means no pending warehouse;
     * these drive only the preselect cascade.
     */
    private int pendingProvinceId = 0;
    private int pendingCityId = 0;
    private int pendingCountryId = 0;
    private int pendingWarehouseId = -1;

    private void resetPendingIds() {
        pendingProvinceId = 0;
        pendingCityId = 0;
        pendingCountryId = 0;
    }

    /**
     * 重置右边选项
     */
    private void selectProvince(Location l) {
        // Finds the tapped province in the full tree by id and rebuilds the city column from its
        // cities that have at least one leaf. A city whose id equals pendingCityId is marked and
        // then cascaded into selectCity.
        Location selected = null;
        int index = 0;
        for (Provinces province : provinces) {
            if (province.id == l.id) {

                provinceId = l.id;
                provinceName = l.label;
                //遍历省所在的城市进行比较
                List<City> cityies = province.cityies;
                List<City> items = new ArrayList<>();
                for (int i = 0; i < cityies.size(); i++) {
                    // A pendingCityId of 0 skips preselection.
                    if(pendingCityId != 0)
                    {
                        if (pendingCityId == cityies.get(i).id) {
                            selectedCity = province.cityies.get(i);
                            cityies.get(i).selected = true;
                            cityId = cityies.get(i).id;
                            cityName = cityies.get(i).label;
                            currentAddress.cityLabel = cityName;
                            // In typeThreLevel mode the city id is also written back into
                            // currentAddress.
                            if (type == typeThreLevel) {
                                currentAddress.cityId=cityies.get(i).id;
                                currentAddress.cityLabel=cityies.get(i).label;
                            }
                            selected = cityies.get(i);
                            index = i;
                        }
                    }

                    if (cityies.get(i).countries != null && cityies.get(i).countries.size() > 0) {
                        items.add(cityies.get(i));
                    }
                }
                cityItems.clear();
                cityItems.addAll(items);
                cityAdapter.notifyDataSetChanged();
                lvCity.setSelection(index);
                // The third column is emptied before the cascade, so it never keeps leaves from
                // another city.
                countyItems.clear();
                if (selected != null) {
                    selectCity(selected);
                } else {
                    countyItems.clear();
                    countyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Looks up the city under the current provinceId and replaces the third column with all of its
     * leaves, without filtering. It marks the leaf equal to pendingCountryId, if any, and scrolls
     * to it; break stops after the first city with a matching id.
     */
    private void selectCity(Location l) {
        int index = 0;
        for (Provinces province : provinces) {
            if (province.id == provinceId) {
                for (City city : province.cityies) {
                    if (city.id == l.id) {
                        List<Location> countries = city.countries;
                        countyItems.clear();
                        for (int i = 0; i < countries.size(); i++) {
                            // A pendingCountryId of 0 skips preselection.
                            if(pendingCountryId != 0)
                            {
                                if (countries.get(i).id == pendingCountryId) {
                                    countries.get(i).selected = true;
                                    countryId = countries.get(i).id;
                                    currentAddress.countryId=countryId;
                                    countyName = countries.get(i).label;
                                    currentAddress.countryLabel = countyName;
                                    if (type == typeThreLevel) {
                                        currentAddress.countryId=countries.get(i).id;
                                        currentAddress.countryLabel=countries.get(i).label;
                                    }
                                    index = i;
                                }
                            }
                        }
                        if (countries != null) {
                            countyItems.addAll(countries);
                        }
                        countyAdapter.notifyDataSetChanged();
                        lvCounty.setSelection(index);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onMatchSuccess() {
        emptyText.setVisibility(View.GONE);
        clearHistoryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMatchFailure() {
        emptyText.setVisibility(View.VISIBLE);
        clearHistoryLayout.setVisibility(View.GONE);
    }

}
