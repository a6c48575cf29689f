/*
 * Collects the buyer (downstream) and seller (upstream) contract details for a match-funds plan
 * into a MatchFundsEntity cached under spName. Next copies all eight inputs into the entity and
 * checks that none is empty. On success it saves the cache and sends the seller details to
 * presenter.checkSeller. The presenter answers through handleSellerStatus: status 1 goes straight
 * to presenter.openInfo, while any other status first asks for confirmation with a message from
 * UsualConstants.submitConfirmMessages keyed by that status. Returning from a child screen
 * restores the cache before the presenter sees the result, so the inputs show what was saved.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.constants.UsualConstants;
import com.pelrovia.agent.contract.matchfunds.MatchFundsStreamContract;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.presenters.matchfunds.MatchFundsStreamPresenter;

import java.util.HashMap;
import java.util.Map;

public class MatchFundsStreamActivity extends NewBaseCacheActivity<MatchFundsStreamPresenter> implements MatchFundsStreamContract.MatchFundsStreamView {


    @BindView(R.id.input_buyer_name)
    InputView inputBuyerName;
    @BindView(R.id.input_buyer_person)
    InputView inputBuyerPerson;
    @BindView(R.id.input_buyer_personName)
    InputView inputBuyerPersonName;
    @BindView(R.id.input_buyer_number)
    InputView inputBuyerNumber;
    @BindView(R.id.input_seller_name)
    InputView inputSellerName;
    @BindView(R.id.input_seller_person)
    InputView inputSellerPerson;
    @BindView(R.id.input_seller_personName)
    InputView inputSellerPersonName;
    @BindView(R.id.input_seller_number)
    InputView inputSellerNumber;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Cache key returned by getCacheName, also passed to presenter.openInfo.
     */
    private String spName;
    /**
     * Null until the cache is applied or collectAndValidate creates one.
     */
    private MatchFundsEntity entity;
    /**
     * Set only by a successful validation and cleared before each validation on next.
     */
    private boolean readyToSubmit = false;
    private AllocationDetailBean.SeSeller seller;
    /**
     * Kept in a field so the cancel lambda can dismiss the same popup that was built.
     */
    CommonPopup popup;

    @Override
    protected void initViews() {
        btnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("上下游信息");
        Intent intent = getIntent();
        spName = intent.getStringExtra("sp_name");
        seller = (AllocationDetailBean.SeSeller) intent.getSerializableExtra("intent_key_credit");
        // The inputs are filled only through applyCacheData and onCacheApplied when a cache is
        // restored.
        restoreCache();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Copies the inputs into the entity and validates them. On failure a toast is
                // shown and readyToSubmit stays false.
                readyToSubmit = false;
                collectAndValidate(true);
                if (readyToSubmit) {
                    // Seller values are read back from the entity that collectAndValidate has just
                    // filled, so they match the inputs.
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", AppContext.getToken());
                    map.put("seller_name", entity.upstreamContract.sellerName);
                    map.put("seller_license", entity.upstreamContract.sellerLicense);
                    map.put("seller_contact", entity.upstreamContract.sellerContact);
                    map.put("seller_contact_way", entity.upstreamContract.sellerContactWay);
                    map.put("source", 2);
                    presenter.checkSeller(map);
                }
                break;
        }
    }


    /**
     * Always copies the inputs into the entity, creating the entity and its two contract parts if
     * missing. Only when validate is true does it check them, show a toast or save the cache.
     */
    private void collectAndValidate(boolean validate) {
        String buyerName = inputBuyerName.getValue();
        String buyerContact = inputBuyerPerson.getValue();
        String buyerContactWay = inputBuyerPersonName.getValue();
        String buyerLicense = inputBuyerNumber.getValue();

        String sellerName = inputSellerName.getValue();
        String sellerContact = inputSellerPerson.getValue();
        String sellerContactWay = inputSellerPersonName.getValue();
        String sellerLicense = inputSellerNumber.getValue();

        if (entity == null) entity = new MatchFundsEntity();
        if (entity.downstreamContract == null) entity.downstreamContract =
                new MatchFundsEntity.DownstreamContract();
        entity.downstreamContract.buyerName = buyerName;
        entity.downstreamContract.buyerLicense = buyerLicense;
        entity.downstreamContract.buyerContact = buyerContact;
        entity.downstreamContract.buyerContactWay = buyerContactWay;

        if (entity.upstreamContract == null) entity.upstreamContract =
                new MatchFundsEntity.UpstreamContract();

        entity.upstreamContract.sellerName = sellerName;
        entity.upstreamContract.sellerContact = sellerContact;
        entity.upstreamContract.sellerLicense = sellerLicense;
        entity.upstreamContract.sellerContactWay = sellerContactWay;

        // getCacheData passes false to take a snapshot without toasts or a recursive save.
        if (!validate) return;

        String msg;
        // The first empty field in this order decides the message, buyer fields before seller
        // fields. For example, a filled buyer name with an empty buyer contact shows only the
        // buyer contact message.
        if (TextUtils.isEmpty(buyerName))
            msg = "请填写买方名称";
        else if (TextUtils.isEmpty(buyerContact))
            msg = "请填写买方联系人";
        else if (TextUtils.isEmpty(buyerContactWay))
            msg = "请填写买方联系方式";
        else if (TextUtils.isEmpty(buyerLicense))
            msg = "请填写买方营业执照编号";
        else if (TextUtils.isEmpty(sellerName))
            msg = "请填写卖方名称";
        else if (TextUtils.isEmpty(sellerContact))
            msg = "请填卖买方联系人";
        else if (TextUtils.isEmpty(sellerContactWay))
            msg = "请填写卖方联系方式";
        else if (TextUtils.isEmpty(sellerLicense))
            msg = "请填写卖方营业执照编号";
        else {
            // Only a full set of inputs marks the form ready and writes the cache.
            readyToSubmit = true;
            saveCache();
            return;
        }
        AppContext.showToast(msg);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_funds_stream;
    }

    @Override
    protected Class getPresenterClass() {
        return MatchFundsStreamPresenter.class;
    }

    @Override
    protected Class getCacheClass() {
        return MatchFundsEntity.class;
    }

    @Override
    protected <T> T getCacheData() {
        // Refreshes the entity from the current inputs so the cache holds what is on screen.
        collectAndValidate(false);
        return (T) entity;
    }

    @Override
    protected String getCacheName() {
        return spName;
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected void applyCacheData(Object cache) {
        entity = (MatchFundsEntity) cache;
    }

    @Override
    protected void onCacheApplied() {
        // A missing contract part leaves its four inputs as they are. The entity itself is
        // expected to be set by applyCacheData first.
        if (entity.downstreamContract != null) {
            inputBuyerName.setValue(entity.downstreamContract.buyerName);
            inputBuyerPerson.setValue(entity.downstreamContract.buyerContact);
            inputBuyerPersonName.setValue(entity.downstreamContract.buyerContactWay);
            inputBuyerNumber.setValue(entity.downstreamContract.buyerLicense);
        }

        if (entity.upstreamContract != null) {
            inputSellerName.setValue(entity.upstreamContract.sellerName);
            inputSellerPerson.setValue(entity.upstreamContract.sellerContact);
            inputSellerPersonName.setValue(entity.upstreamContract.sellerContactWay);
            inputSellerNumber.setValue(entity.upstreamContract.sellerLicense);
        }
    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void discardCache() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    protected void loadDefaults() {

    }

    @Override
    protected boolean isCacheFresh() {
        return true;
    }

    @Override
    protected void resetData() {

    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cache is restored before the presenter handles the result.
        restoreCache();
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleSellerStatus( int status) {
        // Status 1 continues without asking. Any other status shows the mapped message, and
        // openInfo runs only if the user confirms.
        if(status==1)
            presenter.openInfo(spName);
        else
            showConfirmPopup(UsualConstants.submitConfirmMessages.get(status), () -> presenter.openInfo(spName));
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    private void showConfirmPopup(String message, AllocationDetailActivity.OnPopupEventListener listener) {
        // The cancel button "否" only closes the popup. The confirm button "是" runs
        // listener.onConfirm when a listener was given.
        popup = new CommonPopup.Builder(message,
                40, this)
                .setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "否", () -> popup.dismiss())
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        if (listener != null)
                            listener.onConfirm();
                    }
                })
                .build();
        popup.show();
    }
}
