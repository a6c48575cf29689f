/*
 * Collects and submits a stock-out request for one goods item: delivery date, consignee, delivery
 * area and address, and the person, company, ID and vehicle that will pick up the goods. On start
 * it loads the district tree and then, once that succeeds, the item's supplier, whose name, phone,
 * address and area ids prefill the consignee fields. This order guarantees that locationData is
 * set before fillAreaText walks it. The area, date and ID type are chosen through
 * LocationActivity, a date dialog and a picker popup. Submission validates every field, asks for
 * confirmation, posts the request and returns result code -20 with the goods id.
 */
package com.pelrovia.agent.activity.goods.relevant;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CustomPaneView;
import com.app.view.popup.CommonPopupUtil;
import com.app.view.popup.SimplePickerPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.common.LocationActivity;
import com.pelrovia.agent.api.ConfigApi;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.common.Location;
import com.pelrovia.agent.model.common.LocationResponse;
import com.pelrovia.agent.model.goods.relevant.SupplierEntry;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.MapUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.Calendar;
import java.util.List;

/** 出库申请信息 */
public class ExWareHouseInfoActivity extends BaseActivity {

  @BindView(R.id.cp_warehousename_exdate)
  CustomPaneView cpExdate;

  @BindView(R.id.cp_warehousename_consignee_name)
  CustomPaneView cpConsigneeName;

  @BindView(R.id.cp_warehousename_consignee_phone)
  CustomPaneView cpConsigneePhone;

  @BindView(R.id.cp_warehousename_area)
  CustomPaneView cpArea;

  @BindView(R.id.et_warehousename_address)
  EditText etAddress;

  @BindView(R.id.cp_warehousename_pickup_company)
  CustomPaneView cpPickupCompany;

  @BindView(R.id.cp_warehousename_pickup_name)
  CustomPaneView cpPickupName;

  @BindView(R.id.cp_warehousename_pickup_phone)
  CustomPaneView cpPickupPhone;

  @BindView(R.id.cp_warehousename_idtype)
  CustomPaneView cpIdtype;

  @BindView(R.id.cp_warehousename_pickup_idnumber)
  CustomPaneView cpPickupIdnumber;

  @BindView(R.id.cp_warehousename_pickup_carnumber)
  CustomPaneView cpPickupCarnumber;

  @BindView(R.id.llayout_blue_btn)
  LinearLayout llayoutBlueBtn;

  @BindView(R.id.tv_bluebtn_next)
  TextView tvBluebtnNext;

  private SupplierEntry.SupplierBean supplier;
  private int supplierId;
  /**
   * Product list string from the launching intent, sent unchanged as the products parameter; it is
   * null when the extra is absent.
   */
  private String goodsItemList;
  private int goodsId;

  /** 地址 */
  LocationResponse.LocationData locationData;

  private final int requestCodeLocation = 222;
  /**
   * Code of the chosen ID type, set from the picker's first value; it stays empty until the user
   * picks one.
   */
  String certificateType = "";
  /**
   * Holds the chosen province, city and district ids. It is prefilled from the supplier and
   * replaced wholesale by LocationActivity's result.
   */
  CurrentAddress address = new CurrentAddress();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_warehouse_name;
  }

  @Override
  protected void bindViews(Bundle savedInstanceState) {
    super.bindViews(savedInstanceState);
    setTitleText("出库信息");
    tvBluebtnNext.setText("确认出库");
    Intent intent = getIntent();
    goodsId = intent.getIntExtra("goods_id", 0);
    if (intent.hasExtra("goodsdetails_goodsitem_list")) {
      goodsItemList = intent.getStringExtra("goodsdetails_goodsitem_list");
    }
    supplierId = intent.getIntExtra("GOODSDETAIL_GOODS_SUPPLIERID", 0);
    // Starts the load chain; the supplier is fetched only after the districts arrive.
    loadLocationData();
  }

  /** 加载 地区 数据 */
  private void loadLocationData() {
    showDefaultLoading();
    ConfigApi.getDistricts(
        new RequestCallback<BaseResponse<LocationResponse.LocationData>>() {
          @Override
          public void onSuccess(BaseResponse<LocationResponse.LocationData> response) {
            dismissLoading();
            if (response == null || response.getResult() == null) {
              return;
            }
            locationData = response.getResult();
            // Loading the supplier here, and not in parallel, keeps fillAreaText from running
            // before locationData exists. A null response ends the chain with no supplier prefill.
            loadSupplier();
          }
        });
  }

  /** 根据已选的省市区 id 显示地区文字 */
  private void fillAreaText() {
    List<LocationResponse.LocationData.Provinces.City> citis = null;
    String provinceLabel = null;
    // Narrows down province, then city, then district, updating the label at each level so that a
    // partial match still shows what was found. For example, with a province id of 1101 matching
    // label A and a city id of 0, the pane shows just A.
    for (LocationResponse.LocationData.Provinces p : locationData.provinces) {
      if (address.provindeId == p.id) {
        citis = p.cityies;
        provinceLabel = p.label;
        break;
      }
    }
    if (TextUtils.isEmpty(provinceLabel)) {
      return;
    }
    cpArea.setRightText(provinceLabel);
    if (address.cityId <= 0) {
      return;
    }
    String cityName = null;
    List<Location> countaies = null;
    if (citis != null) {
      // There is no break here, so if two cities shared an id the last one would win.
      for (LocationResponse.LocationData.Provinces.City c : citis) {
        if (address.cityId == c.id) {
          cityName = c.label;
          countaies = c.countries;
        }
      }
    }
    if (TextUtils.isEmpty(cityName)) {
      return;
    }
    cpArea.setRightText(provinceLabel + "-" + cityName);

    if (address.countryId <= 0) {
      return;
    }
    String areaName = null;
    if (countaies != null) {
      for (Location a : countaies) {
        if (address.countryId == a.id) {
          areaName = a.label;
        }
      }
    }
    if (TextUtils.isEmpty(areaName)) {
      return;
    }
    cpArea.setRightText(provinceLabel + "-" + cityName + "-" + areaName);
  }

  /** 获取 供应商 信息 */
  private void loadSupplier() {
    // A supplier id of 0, the default when the intent lacks it, means there is nothing to prefill.
    if (supplierId == 0) {
      return;
    }
    showDefaultLoading();
    RequestUtil.request(
        "supplier/get-customers",
        MapUtil.create()
            .put("token", AppContext.getToken())
            .put("supplier_id", supplierId)
            .put("goods_id", goodsId)
            .getValues(),
        new IResponse<SupplierEntry>() {
          @Override
          public void onSuccess(SupplierEntry response) {
            supplier = response.supplier;
            dismissLoading();
            fillFromSupplier();
          }

          @Override
          public void onError(Throwable e) {
            dismissLoading();
          }
        });
  }

  /** 从 供应商 信息 填充 页面数据 */
  private void fillFromSupplier() {
    cpConsigneeName.setRightText(supplier.name);
    cpConsigneePhone.setRightText(supplier.mobile);
    // Ids that are not numeric, or not above 1000, become 0, which the later checks read as not
    // selected.
    address.provindeId = parseIdOrZero(supplier.provinceId);
    address.cityId = parseIdOrZero(supplier.cityId);
    address.countryId = parseIdOrZero(supplier.districtId);
    address.isUpdate = true;
    if (!TextUtils.isEmpty(supplier.address)) {
      etAddress.setText(supplier.address);
    }
    // Area text is only rebuilt when a province id survived parsing.
    if (address.provindeId > 0) {
      fillAreaText();
    }
  }

  /**
   * One handler serves the date, area, ID-type and submit clicks, dispatching on the clicked
   * view's id.
   */
  @OnClick({R.id.cp_warehousename_exdate, R.id.cp_warehousename_area, R.id.cp_warehousename_idtype, R.id.llayout_blue_btn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.cp_warehousename_exdate:
        showDatePicker(
            cpExdate,
            null);
        break;

      case R.id.cp_warehousename_area:
        {
          // The current address is passed along with the three-level type; the chosen address
          // comes back in onActivityResult under requestCodeLocation.
          startActivityForResult(
              LocationActivity.createIntent(
                  this,
                  "选择所在地区",
                  LocationActivity.typeThreLevel,
                  address),
              requestCodeLocation);
          break;
        }
      case R.id.cp_warehousename_idtype:
        // The popup's listener receives a pair: index 0 is the code that gets stored, and index 1
        // is the label shown in the pane.
        SimplePickerPopup simplePickerPopup = new SimplePickerPopup(this);
        simplePickerPopup.setValueListener(
            result -> {
              certificateType = result[0];
              cpIdtype.setRightText(result[1]);
            });
        simplePickerPopup.show();
        break;
      case R.id.llayout_blue_btn:
        {
          submitStockout();
          break;
        }
    }
  }

  /** 提交出库申请 */
  private void submitStockout() {
    // Holds the first failing rule's message; one branch below sets it unless the confirm popup is
    // shown.
    String hintMessage = "";
      // The area check runs before the text checks, so a missing district is reported even when
      // other fields are also empty.
      if (address.provindeId <= 0
          || address.cityId <= 0
          || address.countryId <= 0) {
        hintMessage = "请选择所在地区";
      } else {
        // validateNotEmpty returns a flag at index 0 and, on failure, a message at index 1; each
        // key here is the message for its value.
        Object[] result =
            StringUtils.validateNotEmpty(
                MapUtil.create()
                    .put("请输入出库时间", cpExdate.getRightText())
                    .put("请输入收货人姓名", cpConsigneeName.getRightText())
                    .put("请输入收货人联系方式", cpConsigneePhone.getRightText())
                    .put("请填写详细地址", etAddress.getText().toString())
                    .put("请输入提货人公司", cpPickupCompany.getRightText())
                    .put("请输入提货人姓名", cpPickupName.getRightText())
                    .put("请输入提货人联系电话", cpPickupPhone.getRightText())
                    .put("请选择提货人证件类型", certificateType)
                    .put("请输入提货人证件号", cpPickupIdnumber.getRightText())
                    .put("请输入提货人车牌号", cpPickupCarnumber.getRightText())
                    .getValues());
        if (!(boolean) result[0]) {
          hintMessage = (String) result[1];
        } else if (etAddress.getText().toString().length() < 5) {
            hintMessage = "详细地址长度不能小于5";
        } else if (!cpExdate.getRightText().contains("-")) {
          hintMessage = "请选择出库日期";
        }else if (!DateUtil.isNotBeforeToday(cpExdate.getRightText())) {
          hintMessage = "出库时间不能早于当天";
        } else {
          // Only the confirm action sends the request. The return below skips the toast, which
          // otherwise shows whichever hint was set.
          CommonPopupUtil.createPopup(
              ExWareHouseInfoActivity.this,
              "确认提交？",
              "确定",
              "取消",
              confirmed -> {
                showDefaultLoading();
                RequestUtil
                    .requestAndSubscribe(
                        "goods/notice-out-goods",
                        MapUtil.create()
                            .put("token", AppContext.getToken())
                            .put("id", goodsId)
                            .put("apply_stockout_at", cpExdate.getRightText())
                            .put("receiver_contact", cpConsigneeName.getRightText())
                            .put("receiver_contact_way", cpConsigneePhone.getRightText())
                            .put("receiver_province_id", address.provindeId)
                            .put("receiver_city_id", address.cityId)
                            .put("receiver_district_id", address.countryId)
                            .put("receiver_address", etAddress.getText())
                            .put("picker_contact", cpPickupName.getRightText())
                            .put("picker_company", cpPickupCompany.getRightText())
                            .put("picker_contact_way", cpPickupPhone.getRightText())
                            .put("picker_certificate_type", certificateType)
                            .put("picker_certificate_no", cpPickupIdnumber.getRightText())
                            .put("picker_car_no", cpPickupCarnumber.getRightText())
                            .put("products", goodsItemList)
                            .getValues(),
                        new IResponse<NewBaseResponse>() {
                    @Override
                    public void onSuccess(NewBaseResponse response) {
                      dismissLoading();
                      finishWithResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                      dismissLoading();
                    }
                  });
                })
            .show();
          return;
        }
      }
    AppContext.showToast(hintMessage);
  }

  /**
   * Opens a date dialog starting at today and writes the picked date into cp as year-MM-dd. When
   * event is not null, it runs after the write; the only caller passes null.
   */
  private void showDatePicker(final CustomPaneView cp, final OnPositiveEvent event) {
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog dlg =
        new DatePickerDialog(
            ExWareHouseInfoActivity.this,
            (view, year, month, dayOfMonth) -> {
              // DatePickerDialog months are 0-based, so month index 2 becomes 3 and is padded to
              // 03; a day of 7 is likewise padded to 07.
              int m = month + 1;
              String date =
                  year
                      + "-"
                      + (m < 10 ? ("0" + m + "") : m + "")
                      + "-"
                      + (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth + ""));
              cp.setRightText(date);
              if (event != null) {
                event.onConfirm();
              }
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
    dlg.show();
  }

  /** 提交出库申请成功 */
  private void finishWithResult() {
    Intent intent = new Intent();
    intent.putExtra("goods_id", goodsId);
    // The caller receives -20 together with the goods id when the submit succeeds.
    setResult(-20, intent);
    finish();
  }

  /**
   * 字符串转 整型
   *
   * @param id 字符串 id
   */
  private int parseIdOrZero(String id) {
    if (TextUtils.isEmpty(id)) {
      return 0;
    }
    // Returns 0 for values that are not numeric or are 1000 or below: "1001" gives 1001, while
    // "1000" and "abc" give 0.
    return StringUtils.isNumeric(id) && Integer.valueOf(id) > 1000
        ? Integer.valueOf(id)
        : 0;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A null intent leaves the current address and the area text untouched.
    if (data != null) {
      if (requestCode == requestCodeLocation) {//选择地址
        // The whole address object is replaced by the returned one. If its province label is
        // empty, the area text is left as it was.
        address = (CurrentAddress) data.getSerializableExtra("isUpdate");
        if (TextUtils.isEmpty(address.provinceLabel)) {
          return;
        }
        // Labels are joined with '-' as far as they are present, matching fillAreaText's format.
        String area = address.provinceLabel;
        if (!TextUtils.isEmpty(address.cityLabel)) {
          area += "-" + address.cityLabel;
        }
        if (!TextUtils.isEmpty(address.countryLabel)) {
          area += "-" + address.countryLabel;
        }
        cpArea.setRightText(area);

        Log.d(
            "ExWareHouseInfoActivity",
            "onActivityResult: pi : "
                + address.provindeId
                + " pn: "
                + address.provinceLabel
                + "\nci: "
                + address.cityId
                + " cn: "
                + address.cityLabel
                + "\nai:"
                + address.countryId
                + " an: "
                + address.countryLabel);
      }
    }
  }

  private interface OnPositiveEvent {
    void onConfirm();
  }
}
