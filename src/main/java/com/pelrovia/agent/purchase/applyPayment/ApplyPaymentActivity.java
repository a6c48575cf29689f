/*
 * Drives a screen where the user picks which payment items to request, enters amounts and currency
 * units, attaches voucher photos and submits them through ApplyPaymentPresenter. Three parallel
 * arrays share one index, an item's type minus one, and tie each checkbox to its amount input and
 * its checked flag. Loaded items fill these arrays, and validation and collection walk the item
 * list back through the same indexes. Photo paths live in files, are shown by an ImageContainer,
 * and are refreshed from picker and preview results. The cache hooks save the collected items and
 * picked paths under a per-user, per-id key and rebuild the screen from them; otherwise the items
 * are loaded from the presenter.
 */
package com.pelrovia.agent.purchase.applyPayment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.app.view.ImageContainer;
import com.app.view.InputView;
import com.app.view.NoScrollGridView;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.purchase.applypayment.PaymentItem;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请付款
 */

public class ApplyPaymentActivity extends NewBaseCacheActivity<ApplyPaymentPresenter>
        implements PopItemClickBack, ApplyPaymentContract.ApplyPaymentView {

    @BindView(R.id.cbox_payment_finalpayment)
    CheckBox cboxFinalpayment;
    @BindView(R.id.cbox_payment_taxes)
    CheckBox cboxPaymentTaxes;
    @BindView(R.id.cbox_payment_tariff)
    CheckBox cboxPaymentTariff;
    @BindView(R.id.cbox_payment_goods)
    CheckBox cboxPaymentGoods;
    @BindView(R.id.cbox_payment_bargainmoney)
    CheckBox cboxBargainmoney;
    @BindView(R.id.ll_futures)
    LinearLayout llFutures;
    @BindView(R.id.iv_payment_emptycontent_mark)
    ImageView ivPaymentEmptycontentMark;
    @BindView(R.id.input_payment_finalpayment)
    InputView inputPaymentFinalpayment;
    @BindView(R.id.input_payment_taxes)
    InputView inputPaymentTaxes;
    @BindView(R.id.input_payment_tariff)
    InputView inputPaymentTariff;
    @BindView(R.id.input_payment_barginmoney)
    InputView inputBarginmoney;
    @BindView(R.id.input_payment_goods)
    InputView inputPaymentGoods;
    @BindView(R.id.grid_payment_supply)
    NoScrollGridView gridPaymentSupply;
    @BindView(R.id.ll_payment_picture)
    LinearLayout llPaymentPicture;
    @BindView(R.id.btn_payment_update)
    Button btnPaymentUpdate;
    @BindView(R.id.rlayout_payment_content)
    RelativeLayout Content;
    @BindView(R.id.rlayout_payment_emptycontent)
    RelativeLayout emptycontent;
    @BindView(R.id.applypayment_empty_layout)
    EmptyLayout emptyLayout;
    /**
     * Custom numeric keyboard, shown only for the tax and tariff amount fields.
     */
    private MyKeyBoardPopup keyBoardPopup;
    /**
     * Bottom sheet holding the two currency units; it is built in initData and opened from the tax
     * and tariff unit labels.
     */
    private BottomItemPop<BottomPopBase> unitPop;
    /**
     * Set to 2411 when the add tile is tapped; onActivityResult treats a result with request code
     * 100 as a photo pick only while this holds 2411.
     */
    private int pickRequestCode;
    private ImageContainer imageContainer;
    /**
     * cboxList, inputViewList and checkList share one index: bargain money 0, goods 1, final
     * payment 2, taxes 3, tariff 4, which is an item's type minus one.
     */
    private CheckBox[] cboxList;
    private InputView[] inputViewList;
    private boolean[] checkList;
    private List<BottomPopBase> unitList = new ArrayList<>();
    /**
     * Which field the unit sheet edits: 1 means taxes, and any other value means tariff.
     */
    private int unitTag = 1;

    /**
     * The last list of paths returned by the photo picker or restored from the cache.
     */
    private List<String> pathsList;
    /**
     * Image paths shown in the grid and uploaded on submit; entries starting with "http" are kept
     * across picks, and the others are replaced.
     */
    private ArrayList<String> files = new ArrayList<>();
    /**
     * Working copy of the loaded items; collectFeeValues rewrites prices and units in place and
     * drops unchecked entries, and this list is what gets submitted and cached.
     */
    private List<PaymentItem.Items> items = new ArrayList<>();
    private CommonPopup confirmPopup;
    /**
     * Cache payload; its items and pathsList are filled in shouldSaveCache and read back in
     * applyCacheData.
     */
    private PaymentItem paymentItem = new PaymentItem();

    @Override
    protected void initViews() {
        setTitleText("申请付款");
        keyBoardPopup = new MyKeyBoardPopup(this);
        initArray();

        // Each checkbox keeps checkList in step and shows or hides its matching input, and
        // checking any box also reveals the photo panel. Null checkboxes get no listener.
        for (int i = 0; i < cboxList.length; i++) {
            final int finalI = i;
            if (cboxList[i] != null) {
                cboxList[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkList[finalI] = true;
                            showFund(inputViewList[finalI]);
                            showPicturePanel();
                        } else {
                            hideFund(inputViewList[finalI]);
                            checkList[finalI] = false;
                        }
                    }
                });
            }
        }

        // Returning false lets the field handle the touch as usual; when the finger lifts, the
        // custom keyboard is shown for it.
        inputPaymentTaxes.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyBoardPopup.showFor(inputPaymentTaxes.getEditView());
                }
                return false;
            }
        });
        inputPaymentTaxes.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the sheet opens so onItemClick knows to change the tax unit rather
                // than the tariff unit.
                unitTag = 1;
                unitPop.show();
            }
        });

        inputPaymentTariff.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyBoardPopup.showFor(inputPaymentTariff.getEditView());
                }
                return false;
            }
        });
        inputPaymentTariff.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitTag = 2;
                unitPop.show();
            }
        });
        // The grid shows files with an add tile and holds at most 12 images.
        imageContainer = new ImageContainer(this, gridPaymentSupply, files, 1000, R.drawable.image_add);
        imageContainer.setMaxCount(12);
        imageContainer.setListener(new ImageContainer.OnItemClick() {
            @Override
            public void onPhotoClick(int position) {
                // Tapping a photo opens the preview, whose result comes back with request code
                // 2422.
                openPreview(files, position, 2422);
            }

            @Override
            public void onAddClick(int position) {
                // Only records the pick code that onActivityResult checks.
                pickRequestCode = 2411;
            }
        });
        confirmPopup = new CommonPopup.Builder("确认提交？", 40, this)
                .setLayoutHeight(140)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // Confirming hands the current photo paths and the items prepared by
                        // submit to the presenter.
                        presenter.uploadImagesAndSubmit(files, items);
                        confirmPopup.dismiss();
                    }
                })
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        confirmPopup.dismiss();
                    }
                })
                .build();
        // Runs last so that the image container, the popup and the listeners already exist if
        // cached data is applied from here.
        restoreCache();
    }

    private void initArray() {
        // The order must match in all three arrays, because the type-minus-one index picks from
        // each of them.
        cboxList = new CheckBox[]{cboxBargainmoney, cboxPaymentGoods, cboxFinalpayment, cboxPaymentTaxes, cboxPaymentTariff};
        inputViewList = new InputView[]{inputBarginmoney, inputPaymentGoods, inputPaymentFinalpayment, inputPaymentTaxes, inputPaymentTariff};
        checkList = new boolean[]{false, false, false, false, false};
    }

    @Override
    protected void initData() {
        // Clearing first avoids duplicate entries if this runs again. Position 0 is yuan and
        // position 1 is US dollar, matching the cases in onItemClick.
        unitList.clear();
        BottomPopBase yuanItem = new BottomPopBase();
        yuanItem.setItemContent("元");
        BottomPopBase dollarItem = new BottomPopBase();
        dollarItem.setItemContent("美元");
        unitList.add(yuanItem);
        unitList.add(dollarItem);
        unitPop = new BottomItemPop<>(this, unitList, this);
    }

    @Override
    protected Class getPresenterClass() {
        return ApplyPaymentPresenter.class;
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void showProgress() {
        showDefaultLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void showPaymentItems(List<PaymentItem.Items> list) {
        // The cache payload keeps the same list while items takes its own copy; a null or empty
        // list changes nothing else.
        paymentItem.items = list;
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Types run from 1 to 5; for example, type 4 gives index 3, the tax row.
                int type = list.get(i).type - 1;
                PaymentItem.Items item = list.get(i);
                cboxList[type].setVisibility(View.VISIBLE);
                // setChecked fires the checkbox listener when the state changes, which also shows
                // the input and the photo panel.
                cboxList[type].setChecked(true);
                checkList[type] = true;
                inputViewList[type].setVisibility(View.VISIBLE);
                inputViewList[type].setValue(StringUtils.formatPrice(item.price));
                // Only the tax and tariff rows have a unit picker, so only their unit gets the "
                // ∨" marker, which collectFeeValues strips again.
                if (type == 3 || type == 4) {
                    inputViewList[type].getUnitView().setText(item.priceUnit + " ∨");
                } else {
                    inputViewList[type].getUnitView().setText(item.priceUnit);
                }
            }
        }
    }

    @Override
    public void onPathsLoaded(ArrayList<String> paths) {

    }

    public void showFund(View view) {
        if (view == null) {
            // Unlike hideFund, a missing view is an error here.
            throw new NullPointerException("view 不存在");
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hideFund(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Hides the loading layout and shows the empty panel; tapping that panel reloads the
        // items.
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        Content.setVisibility(View.GONE);
        emptycontent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        Content.setVisibility(View.VISIBLE);
        emptycontent.setVisibility(View.GONE);
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped.
        if (!TextUtils.isEmpty(msg)) {
            AppContext.showToast(msg);
        }
    }

    @OnClick({R.id.btn_payment_update, R.id.rlayout_payment_emptycontent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_payment_update:
                submit(null);
                break;
            case R.id.rlayout_payment_emptycontent:
                presenter.loadPaidItems();
                break;
        }
    }

    public void submit(String msg) {
        // The checks run in order and stop at the first failure: nothing checked, then a checked
        // item with no amount, then no photo. Only when all of them pass are the values collected
        // and the confirm popup shown; otherwise the matching message is toasted.
        if (noFeeChecked()) {
            msg = "请选择付款项";
        } else if (hasEmptyAmount()) {
            msg = "请输入金额";
        } else {
            if (files.size() <= 0) {
                msg = "请上传付款凭证照片！";
            } else {
                collectFeeValues();
                confirmPopup.show();
                return;
            }
        }
        showToast(msg);
    }

    @Override
    public void showPicturePanel() {
        // A panel that is already visible is left untouched.
        if (!llPaymentPicture.isShown()) {
            llPaymentPicture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubmitSuccess(String purchaseId) {
        // Marks the screen as saved and clears prefUtil, then returns RESULT_OK with a marker
        // extra and closes.
        saved = true;
        prefUtil.clear();
        Intent intent = new Intent();
        intent.putExtra("funy", "funy");
        setResult(RESULT_OK, intent);
        finish();
    }


    private boolean noFeeChecked() {
        // Counts the checked flags; the result is true only when none of the five is set.
        int checkedCount = 0;
        for (boolean checked : checkList) {
            if (checked)
                checkedCount++;
        }
        return checkedCount == 0;
    }

    private boolean hasEmptyAmount() {
        // Only types present in items are checked; an amount counts as empty when normalizeAmount
        // returns null or an empty string for it.
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).type - 1;
            if (checkList[type] && TextUtils.isEmpty(StringUtils.normalizeAmount(inputViewList[type].getValue()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set when a collected price or unit differs from the loaded one, or when an item is dropped;
     * it is only ever assigned true here, so once set it stays set.
     */
    private boolean priceModified = false;

    private void collectFeeValues() {
        // Unchecked items are removed and i steps back so the element that slides into slot i is
        // not skipped. For example, with items of types 1, 2 and 4 and box 2 unchecked, type 2 is
        // removed at i=1, i drops to 0, and the next pass reaches type 4 at i=1.
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).type - 1;
            if (checkList[type]) {
                String price = StringUtils.normalizeAmount(inputViewList[type].getValue());
                if (!items.get(i).price.equals(price)) {
                    priceModified = true;
                }
                items.get(i).price = price;
                String unit = inputViewList[type].getUnitView().getText().toString();
                // Strips the picker marker so the stored unit is bare, for example "美元" from "美元
                // ∨".
                if (unit.contains(" ∨")) {
                    unit = unit.replace(" ∨", "");
                }
                if (!items.get(i).priceUnit.equals(unit)) {
                    priceModified = true;
                }
                items.get(i).priceUnit = unit;
                Log.d("ApplyPaymentActivity", "rightCallback: " + price + unit);
            } else {
                priceModified = true;
                items.remove(i);
                i--;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null)
            return;
        // pathsList is overwritten on every OK photo pick, and shouldSaveCache caches whatever it
        // holds.
        if (requestCode == 100 && pickRequestCode == 2411) {
            pathsList = data.getStringArrayListExtra("select_result");
            mergeImages(imageContainer, files, pathsList);
        } else if (requestCode == 2422) {
            // Browse pictures
            restoreImages(data, files, null, imageContainer);

        }
    }

    public void mergeImages(ImageContainer imageContainer, List<String> files, List<String> newFiles) {
        // A null list is replaced by a new local one.
        if (files == null) files = new ArrayList<>();
        // Remote entries, those starting with "http", survive, and local ones are replaced by the
        // new pick. For example, files [remote R, local L1] plus new [L2] becomes [R, L2].
        removeLocalPaths(files);
        files.addAll(newFiles);
        refreshImages(files, imageContainer);
    }

    private void removeLocalPaths(List<String> files) {
        // Removes the first entry that does not start with "http", then rescans from the start by
        // recursion until none remain, so the depth grows with the number of local entries.
        for (int i = 0; i < files.size(); i++) {
            if (!files.get(i).startsWith("http")) {
                files.remove(i);
                removeLocalPaths(files);
                return;
            }
        }
    }

    private void refreshImages(List<String> files, ImageContainer imageContainer) {
        imageContainer.setImagePaths(files);
    }

    /**
     * Open the image preview screen
     */
    private void openPreview(@NonNull List<String> images, int position, int requestCode) {
        // Construct the data structure of the picture
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        // Each path becomes an ImageModel with only url set; the preview opens at position with
        // source 2 and reports back under requestCode.
        for (String url :
                images) {
            ImageModel imageModel = new ImageModel();
            imageModel.url = url;
            imageModels.add(imageModel);
        }
        startActivityForResult(ImagePreviewActivity.createIntentWithSource(this, position, imageModels, 2), requestCode);
    }

    /**
     * Replaces list with the URLs returned by the preview. If no images come back, list is
     * emptied, and extraList too when given.
     */
    private void restoreImages(Intent data, ArrayList<String> list, List extraList, ImageContainer imageContainer) {
        if (data != null && data.getExtras() != null) {
            // The preview returns the remaining images as a serializable list under "images".
            ArrayList<ImageModel> images = (ArrayList<ImageModel>) data.getSerializableExtra("images");
            list.clear();
            if (images != null && images.size() != 0) {
                for (int i = 0; i < images.size(); i++) {
                    list.add(images.get(i).url);
                    imageContainer.setImagePaths(list);
                }
            } else if (extraList != null) {
                extraList.clear();
            }
        }
        refreshImages(list, imageContainer);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 picks yuan and position 1 picks US dollar; unitTag chooses the tax or the
        // tariff label, and each label is rewritten only when its current text contains the string
        // checked in that case.
        switch (position) {
            case 0:
                if (unitTag == 1) {
                    if (inputPaymentTaxes.getUnitView().getText().toString().contains("美元"))
                        inputPaymentTaxes.getUnitView().setText("元 ∨");
                } else {
                    if (inputPaymentTariff.getUnitView().getText().toString().contains("美元"))
                        inputPaymentTariff.getUnitView().setText("元 ∨");
                }
                break;
            case 1:
                if (unitTag == 1) {
                    if (inputPaymentTaxes.getUnitView().getText().toString().contains("元"))
                        inputPaymentTaxes.getUnitView().setText("美元 ∨");
                } else {
                    if (inputPaymentTariff.getUnitView().getText().toString().contains("元"))
                        inputPaymentTariff.getUnitView().setText("美元 ∨");
                }
                break;
        }
        // The sheet is dismissed after any choice, including positions other than 0 and 1.
        if (unitPop != null && unitPop.isShowing()) {
            unitPop.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_payment;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected String getCacheName() {
        // The key joins the user token, the class name and the "id" extra, so drafts are kept
        // apart per user and per record.
        return AppContext.getToken() + "ApplyPaymentActivity" + getIntent().getStringExtra("id");
    }

    @Override
    protected Class getCacheClass() {
        return PaymentItem.class;
    }

    @Override
    protected void applyCacheData(Object data) {
        paymentItem = (PaymentItem) data;
        // A null cache leaves a fresh payload and shows the empty panel.
        if (paymentItem == null) {
            paymentItem = new PaymentItem();
            showEmpty();
            return;
        }
        if (paymentItem.items != null) {
            showContent();
            showPaymentItems(paymentItem.items);
        }
        // Cached picks are merged like a new pick, so remote paths already in files stay.
        if (paymentItem.pathsList != null) {
            pathsList = paymentItem.pathsList;
            mergeImages(imageContainer, files, pathsList);
        }
    }

    @Override
    protected void discardCache() {
        // Discarding the cache and having no cache both reload the items from the presenter.
        presenter.loadPaidItems();
    }

    @Override
    protected void loadDefaults() {
        presenter.loadPaidItems();
    }

    @Override
    protected Object getCacheData() {
        return getPaymentItem();
    }

    @Override
    protected void resetData() {

    }


    @Override
    protected boolean isCacheFresh() {
        // The cache is always reported as not fresh.
        return false;
    }

    @Override
    protected boolean shouldSaveCache() {
        // When at least one box is checked, the payload takes the current paths and the collected
        // items; collecting also drops unchecked entries from items. It is saved only if something
        // changed or a photo is attached.
        if (!noFeeChecked()) {
            paymentItem.pathsList = pathsList;
            collectFeeValues();
            paymentItem.items = items;
            return priceModified || !files.isEmpty();
        }
        return false;
    }


    protected PaymentItem getPaymentItem() {
        return paymentItem;
    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    protected void onCacheApplied() {


    }

}
