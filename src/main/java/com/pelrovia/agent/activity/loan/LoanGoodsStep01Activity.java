/*
 * Lets the user build or edit the list of pledged goods and submit it to the server. The screen
 * opens in one of two modes. Given a loan id, it fetches that loan's goods with loadGoods and
 * saves through the loan endpoint. Given a serialized goods detail with a positive goods id, it
 * copies that record locally and saves through the change endpoint. Header data (form, stock date,
 * warehouse) lives in goods, and item rows live in goodsDetails, which ListAdapter shows directly.
 * Rows are edited in AddGoodsDetailActivity and merged back in onActivityResult, and confirmSave
 * validates before saveGoods submits and moves on.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.MyListView;
import com.app.view.SomeDrawable;
import com.app.view.dialog.MyDatePickerDialog;
import com.app.view.dialog.MyMaterialDialog;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.common.LocationActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.goods.LoanGoodsResponse;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 质押放款 - 质押货物列表
 */
public class LoanGoodsStep01Activity extends BaseActivity {

    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_stock_time)
    TextView tvStockTime;
    @BindView(R.id.tv_warehouse)
    TextView tvWarehouse;
    @BindView(R.id.ll_goods_type)
    LinearLayout llGoodsType;
    @BindView(R.id.list_view)
    MyListView listView;

    /**
     * Request codes that onActivityResult uses to tell returning screens apart. The detail editor
     * comes back with 100 and the warehouse picker with 200.
     */
    private static int requestAddGoods = 100;
    private static int requestLocation = 200;

    /**
     * Stays 0 unless a "loanId" extra is supplied. It is sent as the save id when goodsId is not
     * positive.
     */
    private int loanId = 0;

    /**
     * The same list object is handed to ListAdapter, so adding, removing or replacing entries here
     * changes what the list shows once notifyDataSetChanged is called.
     */
    private List<LoanGoodsResponse.LoanGoodsEntity.GoodsDetail> goodsDetails = new ArrayList<>();
    /**
     * Header record sent on save. A type of 0 means no form chosen yet, 1 requires a stock date
     * and warehouse, and 2 hides and skips those.
     */
    private LoanGoodsResponse.LoanGoodsEntity.Goods goods = new LoanGoodsResponse.LoanGoodsEntity.Goods();
    /**
     * Counter that gives each newly added row a localId, so an unsaved row can be matched when the
     * editor returns it.
     */
    private int nextLocalId = 1;

    private ListAdapter adapter;

    /**
     * A positive value switches the screen to change mode, which affects the title, the button
     * label, the save URL and where the screen goes after saving.
     */
    private int goodsId = 0;

    /**
     * Last region chosen in the warehouse picker. It is passed back in so the picker can reopen at
     * the previous choice.
     */
    private int provinceId = 0, cityId = 0, countryId = 0;

    /**
     * Intent for loan mode. Without a "goodsId" extra, bindViews loads this loan's goods from the
     * server.
     */
    public static Intent intentForLoan(Context context, int loanId) {
        Intent intent = new Intent(context, LoanGoodsStep01Activity.class);
        intent.putExtra("loanId", loanId);
        return intent;
    }

    /**
     * Intent for change mode. It carries the whole detail plus its goods id, so bindViews can fill
     * the screen without a request.
     */
    public static Intent intentForGoods(Context context, GoodsDetail goodsDetail) {
        Intent intent = new Intent(context, LoanGoodsStep01Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsDetail", goodsDetail);
        bundle.putInt("goodsId", goodsDetail.goods.id);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        setTitleText("质押放款");

        Intent intent = getIntent();
        // A missing extra keeps loanId at 0.
        if (intent.hasExtra("loanId")) {
            loanId = intent.getIntExtra("loanId", 0);
        }

        // The branch depends on whether the extra exists, not on its value. A "goodsId" extra of 0
        // therefore neither loads from the server nor copies any data, and the screen starts
        // empty.
        if (intent.hasExtra("goodsId")) {
            goodsId = intent.getIntExtra("goodsId", 0);
            if (goodsId > 0) {
                setTitleText("更换质押货物");

                // Copies the header field by field into the existing goods object rather than
                // replacing it.
                GoodsDetail goodsDetail = (GoodsDetail) intent.getSerializableExtra("goodsDetail");
                goods.stockAt = goodsDetail.goods.stockAt;
                goods.type = goodsDetail.goods.type;
                goods.warehouseId = goodsDetail.goods.warehouseId;
                goods.id = goodsDetail.goods.id;
                goods.typeLabel = goodsDetail.goods.typeLabel;
                goods.loanId = goodsDetail.goods.loanId;
                goods.warehouseLabel = goodsDetail.goods.warehouseLabel;

                showGoodsInfo();

                // Converts each item of the passed detail into the row type the adapter and the
                // save request use. The row id is kept, so a later edit of this row is matched by
                // id in onActivityResult.
                for (GoodsDetail.GoodsItem goodsItem : goodsDetail.goodsDetails) {
                    LoanGoodsResponse.LoanGoodsEntity.GoodsDetail loanGoodsDetail = new LoanGoodsResponse.LoanGoodsEntity.GoodsDetail();
                    loanGoodsDetail.id = goodsItem.id;
                    loanGoodsDetail.categoryId = goodsItem.categoryId;
                    loanGoodsDetail.categoryCode = goodsItem.categoryCode;
                    loanGoodsDetail.categoryLabel = goodsItem.categoryLabel;
                    loanGoodsDetail.brand = goodsItem.brand;
                    loanGoodsDetail.name = goodsItem.name;
                    loanGoodsDetail.price = goodsItem.price;
                    loanGoodsDetail.priceUnit = goodsItem.priceUnit;
                    loanGoodsDetail.spec = goodsItem.spec;
                    loanGoodsDetail.totalPrice = goodsItem.totalPrice;
                    loanGoodsDetail.weight = goodsItem.weight;
                    loanGoodsDetail.weightUnit = goodsItem.weightUnit;
                    loanGoodsDetail.originCountryId = goodsItem.originCountryId;
                    loanGoodsDetail.originProvinceId = goodsItem.originProvinceId;
                    loanGoodsDetail.originLocationName = goodsItem.originLocationName;

                    goodsDetails.add(loanGoodsDetail);
                }

                // The label change is the only visible sign that saving will return to the goods
                // detail instead of continuing to step two.
                tvNext.setText("保存");
            }
        }
        else {
            // Asynchronous: the adapter built below exists before the response arrives, and the
            // callback refreshes it.
            loadGoods();
        }

        // Outlined style for the add button, against the filled backgrounds of cancel and next.
        SomeDrawable drawable = new SomeDrawable();
        drawable.setCornerRadius(8.0f);
        drawable.setStroke(TDevice.dpToPx(this, 1.0f), Color.parseColor("#4EA6FD"));
        tvAdd.setBackground(drawable);

        tvCancel.setBackground(new SomeDrawable("#656565", 8.0f));
        tvNext.setBackground(new SomeDrawable("#4EA6FD", 8.0f));

        // Must run after the change-mode rows are copied in, so the first draw already includes
        // them.
        adapter = new ListAdapter(goodsDetails, this);
        listView.setAdapter(adapter);

        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_goods_step01;
    }

    private void bindListeners() {
        tvAdd.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvStockTime.setOnClickListener(this);
        tvWarehouse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                addGoods();
                break;
            case R.id.tv_type:
                final List<String> types = new ArrayList<>();
                types.add("现货");
                types.add("提单");
                MyMaterialDialog.showSingleChoiceDialog(this, types, tvType.getText().toString(), "请选择货物形式", new MyMaterialDialog.SingleChoiceCallback() {
                    @Override
                    public void onChoiceSelected(int position, String itemText, String... data) {
                        // Maps the choice position to the stored type. Position 0 gives type 1 and
                        // position 1 gives type 2.
                        goods.type = position + 1;
                        goods.typeLabel = itemText.toString();

                        // Choosing the second option (type 2) hides the stock date and warehouse
                        // block. confirmSave and saveGoods ignore those fields for that type.
                        llGoodsType.setVisibility(position == 1 ? View.GONE : View.VISIBLE);

                        setViewText(tvType, itemText);
                    }
                });

                break;
            case R.id.tv_stock_time:
                new MyDatePickerDialog().showDatePicker(this, tvStockTime, new MyDatePickerDialog.UpdateDateCallback() {
                    @Override
                    public void showIncomePurchase(String date) {
                        // The picker writes the shown date into tvStockTime itself. Only the model
                        // value is stored here.
                        goods.stockAt = date;
                    }
                });
                break;
            case R.id.tv_warehouse:
                CurrentAddress locationInfo = new CurrentAddress();
                locationInfo.provindeId = provinceId;
                locationInfo.cityId = cityId;
                locationInfo.countryId = countryId;
                locationInfo.portId = 0;
                // Tells the picker whether a warehouse was already chosen, judged by whether the
                // warehouse text is non-empty.
                locationInfo.isUpdate = !TextUtils.isEmpty(tvWarehouse.getText().toString());

                Intent intent = LocationActivity.createIntent(this, "请选择仓库", LocationActivity.typeWarehouse, locationInfo);
                startActivityForResult(intent, requestLocation);
                break;
            case R.id.tv_next:

                confirmSave();

                break;
            case R.id.tv_cancel:

                MyMaterialDialog.showAlertDialog(this, "确定放弃本次操作？", new MyMaterialDialog.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });

                break;
        }
    }

    /**
     * 确认保存
     */
    private void confirmSave() {

        if (goodsDetails == null || goodsDetails.size() == 0) {
            AppContext.showToast("请填写质押的货物明细！");
            return;
        }

        if (goods.type == 0) {
            AppContext.showToast("请选择货物形式！");
            return;
        }
        else if (goods.type == 1) {
            if (goods.stockAt.length() == 0) {
                AppContext.showToast("请选择入库时间！");
                return;
            }
            else if (goods.warehouseId == 0) {
                AppContext.showToast("请选择货物所在仓库！");
                return;
            }
        }

        MyMaterialDialog.showAlertDialog(this, "确定保存货物记录?", new MyMaterialDialog.AlertCallback() {
            @Override
            public void onConfirm() {
                saveGoods();
            }
        });
    }

    private void saveGoods() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("type", goods.type);
        // For type 2 the warehouse and stock date are left out of the request entirely.
        if (goods.type == 1) {
            params.put("warehouse_id", goods.warehouseId);
            params.put("stock_at", goods.stockAt);
        }

        // All rows go as one JSON string, including their id and localId fields as Gson serializes
        // them.
        params.put("details", new Gson().toJson(goodsDetails));

        String url = "/goods/by-loan/save";
        // Loan mode posts to the loan save endpoint with loanId. Change mode posts to the change
        // endpoint with goodsId. For example, goodsId 12 sends id 12 to /goods/change.
        int id = loanId;
        if (goodsId > 0) {
            url = "/goods/change";
            id = goodsId;
        }

        params.put("id", id);

        OkHttpClientManager.post(url, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {

                // In change mode, FLAG_ACTIVITY_CLEAR_TOP returns to the goods detail screen,
                // clearing the screens above it if it is already in the stack. In loan mode the
                // flow continues to step two. In both cases this screen then finishes.
                if (goodsId > 0) {
                    Intent intent = GoodsDetailActivity.newIntent(LoanGoodsStep01Activity.this, goodsId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else {
                    Intent intent = LoanGoodsStep02Activity.newIntent(LoanGoodsStep01Activity.this, loanId);
                    startActivity(intent);
                }

                finish();
            }
        }, params);
    }

    /**
     * Opens the editor with an empty row that has only its localId set. The row joins the list
     * only if the editor returns it with result 1.
     */
    private void addGoods() {
        LoanGoodsResponse.LoanGoodsEntity.GoodsDetail goodsDetail = new LoanGoodsResponse.LoanGoodsEntity.GoodsDetail();
        goodsDetail.localId = nextLocalId;

        Intent intent = AddGoodsDetailActivity.newIntent(this, goodsDetail);
        startActivityForResult(intent, requestAddGoods);

        // Incremented even if the editor is later cancelled, so local ids stay distinct but can
        // have gaps. For example, two adds of which the first is cancelled produce a row with
        // localId 2.
        nextLocalId++;
    }

    private void loadGoods() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", loanId);

        OkHttpClientManager.get("/goods/by-loan/get", new RequestCallback<LoanGoodsResponse>() {
            @Override
            public void onSuccess(LoanGoodsResponse result) {
                // Replaces the goods object with the server's header. Rows are appended to the
                // existing list, so the adapter keeps seeing the same list object.
                LoanGoodsResponse.LoanGoodsEntity data = result.getResult();

                goods = data.goods;

                goodsDetails.addAll(data.goodsDetails);
                adapter.notifyDataSetChanged();

                showGoodsInfo();
            }
        }, params);
    }

    /**
     * Fills the header views from goods. Each part is skipped while its value is still empty or
     * zero.
     */
    private void showGoodsInfo() {
        if (goods.stockAt.length() > 0) {
            tvStockTime.setText(DateUtil.formatDateWithSeparator(goods.stockAt, "-", goods.stockAt));
            tvStockTime.setTextColor(Color.parseColor("#000000"));
            // Stores the formatted date back into goods, so the value later sent on save is the
            // formatted text.
            goods.stockAt = tvStockTime.getText().toString();
        }

        if (goods.type > 0) {
            tvType.setText(goods.typeLabel);
            tvType.setTextColor(Color.parseColor("#000000"));

            tvWarehouse.setText(goods.warehouseLabel);
            tvWarehouse.setTextColor(Color.parseColor("#000000"));

            // The same rule as the type choice dialog: type 2 hides the stock and warehouse block.
            llGoodsType.setVisibility(goods.type == 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows goodsDetails as rows. The delete and modify buttons of each row call back into the
     * activity with the row's position.
     */
    class ListAdapter extends BaseAdapter {
        private List<LoanGoodsResponse.LoanGoodsEntity.GoodsDetail> goodsDetails = new ArrayList<>();

        private Context context;

        public ListAdapter(List<LoanGoodsResponse.LoanGoodsEntity.GoodsDetail> goodsDetails, Context context) {
            this.context = context;
            // Keeps the caller's list rather than copying it, which is why the activity's changes
            // show up here.
            this.goodsDetails = goodsDetails;
        }

        @Override
        public int getCount() {
            return goodsDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return getDetail(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they shift when a row is deleted.
            return position;
        }

        public LoanGoodsResponse.LoanGoodsEntity.GoodsDetail getDetail(int position) {
            return goodsDetails.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled row views. A new row is inflated once and its holder is stored as
            // the view's tag, so later calls skip the view lookups.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_loan_goods, null, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final LoanGoodsResponse.LoanGoodsEntity.GoodsDetail goodsDetail = getDetail(position);

            // The brand is appended in parentheses only when it is non-empty, for example a name
            // with brand "X" shows as "name(X)".
            viewHolder.tvName.setText(goodsDetail.name + (goodsDetail.brand.length() > 0 ? "(" + goodsDetail.brand + ")" : ""));
            viewHolder.tvCountry.setText("原产地：" + goodsDetail.originLocationName);
            viewHolder.tvWeight.setText("重量 " + goodsDetail.weight + goodsDetail.weightUnit);
            viewHolder.tvSpec.setText("规格 " + goodsDetail.spec);
            viewHolder.tvPrice.setText("单价 " + StringUtils.formatMoney(goodsDetail.price) + "元");
            viewHolder.tvTotalPrice.setText("货值 " + StringUtils.formatMoney(goodsDetail.totalPrice) + "元");

            // The icon is looked up by category code. The image is cleared otherwise, so a
            // recycled row never keeps the previous row's icon.
            if (goodsDetail.categoryCode != null && ListConstants.goodsTypeIcons.get(goodsDetail.categoryCode) != null) {
                viewHolder.ivCategory.setImageResource(ListConstants.goodsTypeIcons.get(goodsDetail.categoryCode));
            }
            else {
                viewHolder.ivCategory.setImageDrawable(null);
            }

            SomeDrawable drawable = new SomeDrawable();
            drawable.setStroke(1, Color.parseColor("#D71E80"));
            viewHolder.llBox.setBackground(drawable);

            // The click listeners are replaced on every bind, so each one captures the position
            // the row is currently showing.
            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGoods(position);
                }
            });

            viewHolder.tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyGoods(position);
                }
            });

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.iv_category)
            ImageView ivCategory;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_country)
            TextView tvCountry;
            @BindView(R.id.tv_weight)
            TextView tvWeight;
            @BindView(R.id.tv_spec)
            TextView tvSpec;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_total_price)
            TextView tvTotalPrice;
            @BindView(R.id.tv_delete)
            TextView tvDelete;
            @BindView(R.id.tv_modify)
            TextView tvModify;
            @BindView(R.id.ll_box)
            LinearLayout llBox;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Removes the row at that position only after the user confirms, then redraws the list.
     */
    public void deleteGoods(final int position) {
        MyMaterialDialog.showAlertDialog(this, "确定删除此项货物明细？", new MyMaterialDialog.AlertCallback() {
            @Override
            public void onConfirm() {
                goodsDetails.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the editor on the existing row object. It returns through the same request code as
     * adding, and onActivityResult replaces the row by matching it.
     */
    public void modifyGoods(int position) {
        Intent intent = AddGoodsDetailActivity.newIntent(this, goodsDetails.get(position));
        startActivityForResult(intent, requestAddGoods);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Covers a cancel that returns no intent. Only result 1 from the editor is applied.
        if (data == null) {
            return;
        }

        if (requestCode == requestAddGoods) {
            int result = data.getIntExtra("result", 0);
            if (result == 1) {
                boolean isNew = true;

                LoanGoodsResponse.LoanGoodsEntity.GoodsDetail goodsDetail = (LoanGoodsResponse.LoanGoodsEntity.GoodsDetail) data.getSerializableExtra("detail");
                // A returned row with a non-zero id is matched only by id against the existing
                // rows. A row with id 0 is matched by localId. For example, a row with id 0 and
                // localId 3 replaces the entry whose localId is 3. If nothing matches, the row is
                // appended.
                for (int i = 0; i < goodsDetails.size(); i++) {
                    LoanGoodsResponse.LoanGoodsEntity.GoodsDetail detail = goodsDetails.get(i);
                    if (goodsDetail.id != 0) {
                        if (goodsDetail.id == detail.id) {
                            isNew = false;
                            goodsDetails.set(i, goodsDetail);
                            break;
                        }

                        continue;
                    }

                    if (goodsDetail.localId == detail.localId) {
                        isNew = false;
                        goodsDetails.set(i, goodsDetail);
                        break;
                    }
                }

                if (isNew) {
                    goodsDetails.add(goodsDetail);
                }

                adapter.notifyDataSetChanged();
            }
        }
        else if (requestCode == requestLocation) {
            // The warehouse id and countryId are both read from the "countryId" extra. The region
            // ids are kept so the picker can reopen at them.
            goods.warehouseId = data.getIntExtra("countryId", 0);

            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            countryId = data.getIntExtra("countryId", 0);

            tvWarehouse.setTextColor(getResources().getColor(R.color.black));
            // Shows the picked label in black, like other filled-in header fields.
            tvWarehouse.setText(data.getStringExtra("label"));
        }

    }
}
