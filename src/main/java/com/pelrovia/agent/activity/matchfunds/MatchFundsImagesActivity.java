/*
 * Lets the user attach photos to seven document sections of a match-funds record, keep them in a
 * local cache and submit the record. Each section pairs a NoScrollGridView with an ImagesContainer
 * and a list field, all keyed by a type code from 1 to 7; onAddClick stores the code in
 * currentType so onActivityResult and getImages know which section a picker or preview result
 * belongs to. The cache hooks move images between the containers and matchFundsEntity:
 * getCacheData copies them in, and onCacheApplied copies non-empty lists back out. The confirm
 * button checks six required sections, flattens the entity into request params, asks for
 * confirmation and hands the params to the presenter. The View callbacks showCheckResult and
 * onSubmitSuccess handle the final submit and its outcome.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.ImagesContainer;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.utils.ListUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchFundsImagesActivity extends NewBaseCacheActivity<MatchFundsImagesPresenter> implements ImagesContainer.OnItemClick, MatchFundsImagesContract.View {

    private static final String TAG = MatchFundsImagesActivity.class.getSimpleName();
    /**
     * Each grid below hosts one document section; initViews builds its ImagesContainer on it with
     * a fixed type code, from supply contract (1) to other (7).
     */
    @BindView(R.id.grid_down_supply_contract)
    NoScrollGridView gridDownSupplyContract;
    @BindView(R.id.grid_down_credential)
    NoScrollGridView gridDownCredential;
    @BindView(R.id.grid_up_purchase_contract)
    NoScrollGridView gridUpPurchaseContract;
    @BindView(R.id.grid_up_credential)
    NoScrollGridView gridUpCredential;
    @BindView(R.id.grid_regulation)
    NoScrollGridView gridRegulation;
    @BindView(R.id.grid_loan_contract)
    NoScrollGridView gridLoanContract;
    @BindView(R.id.grid_other)
    NoScrollGridView gridOther;

    /**
     * Image lists behind the seven sections, created empty in initViews and handed to the
     * containers; onCacheApplied can swap one for a cached list, and onViewClicked checks the
     * first six for emptiness.
     */
    private List<ImageModel> downstreamSupplyContractImages;
    private List<ImageModel> downstreamQualificationsImages;
    private List<ImageModel> upstreamPurchaseContractImages;
    private List<ImageModel> upstreamQualificationsImages;
    private List<ImageModel> regulatoryAgreementImages;
    private List<ImageModel> borrowContractImages;
    private List<ImageModel> otherImages;

    /**
     * One container per section, holding that section's type code and a limit of 12 images;
     * getImages and syncImagesToEntity read the current images from these rather than from the
     * list fields.
     */
    private ImagesContainer downSupplyContractContainer;
    private ImagesContainer downCredentialContainer;
    private ImagesContainer upPurchaseContractContainer;
    private ImagesContainer upCredentialContainer;
    private ImagesContainer regulationContainer;
    private ImagesContainer loanContractContainer;
    private ImagesContainer otherContainer;

    //当前dialog选择的照片类型
    private int currentType;
    /**
     * Cache name taken from the "sp_name" intent extra in initData; getCacheName returns it.
     */
    private String spName;
    /**
     * Assigned only in applyCacheData; syncImagesToEntity and every read of allocation, contract
     * or account data need an applied cache.
     */
    private MatchFundsEntity matchFundsEntity;
    /**
     * Built by onViewClicked and kept here so the confirm dialog's yes button can pass it to the
     * presenter later.
     */
    private HashMap<String, Object> params;
    /**
     * Kept in a field so the confirm button's listener can read the reason typed into the popup's
     * input.
     */
    private CommonPopup popup;


    @Override
    protected String getCacheName() {
        return spName;
    }

    @Override
    protected Class getCacheClass() {
        return MatchFundsEntity.class;
    }

    /**
     * Goes through prepareEntity so the saved object carries the containers' current images, not
     * the lists from an earlier restore.
     */
    @Override
    protected Object getCacheData() {
        return prepareEntity();
    }

    /**
     * When restoring, directly set the cache data to field
     */
    @Override
    protected void applyCacheData(Object cacheData) {
        // The cast relies on the cached object being of the class that getCacheClass reports,
        // MatchFundsEntity.
        matchFundsEntity = (MatchFundsEntity)cacheData;
    }

    /**
     * Returns the same entity instance after copying the images into it, so the caller gets the
     * live object rather than a snapshot.
     */
    protected MatchFundsEntity prepareEntity() {
        syncImagesToEntity();
        return matchFundsEntity;
    }

    @Override
    protected void onCacheApplied() {
        // A null entity means no cache was applied, so every section keeps its empty list. An
        // empty cached list is also skipped, so a section is replaced only when it has at least
        // one image. This step needs the containers from initViews to exist already.
        if (matchFundsEntity != null) {
            // restore each image list from the cache if it has any images
            if (!ListUtil.isEmpty(matchFundsEntity.downstreamSupplyContractImages)) {
                downstreamSupplyContractImages = matchFundsEntity.downstreamSupplyContractImages;
                downSupplyContractContainer.setImages(downstreamSupplyContractImages);
            }
            if (!ListUtil.isEmpty(matchFundsEntity.downstreamQualificationsImages)) {
                downstreamQualificationsImages = matchFundsEntity.downstreamQualificationsImages;
                downCredentialContainer.setImages(downstreamQualificationsImages);
            }
            if (!ListUtil.isEmpty(matchFundsEntity.upstreamPurchaseContractImages)) {
                upstreamPurchaseContractImages  = matchFundsEntity.upstreamPurchaseContractImages;
                upPurchaseContractContainer.setImages(upstreamPurchaseContractImages);
            }
            if (!ListUtil.isEmpty(matchFundsEntity.upstreamQualificationsImages)) {
                upstreamQualificationsImages = matchFundsEntity.upstreamQualificationsImages;
                upCredentialContainer.setImages(upstreamQualificationsImages);
            }
            if (!ListUtil.isEmpty(matchFundsEntity.regulatoryAgreementImages)) {
                regulatoryAgreementImages = matchFundsEntity.regulatoryAgreementImages;
                regulationContainer.setImages(regulatoryAgreementImages);
            }
            if (!ListUtil.isEmpty(matchFundsEntity.borrowContractImages)) {
                borrowContractImages =  matchFundsEntity.borrowContractImages;
                loanContractContainer.setImages(borrowContractImages);
            }
            if (!ListUtil.isEmpty(matchFundsEntity.otherImages)) {
                otherImages = matchFundsEntity.otherImages;
                otherContainer.setImages(otherImages);
            }
        }
    }

    /**
     * Overwrites each of the entity's seven image fields with the list its container returns right
     * now; matchFundsEntity must be non-null here.
     */
    private void syncImagesToEntity() {
        if (matchFundsEntity.downstreamSupplyContractImages == null) {
            matchFundsEntity.downstreamSupplyContractImages = new ArrayList<>();
        }
        matchFundsEntity.downstreamSupplyContractImages = downSupplyContractContainer.getImages();

        if (matchFundsEntity.downstreamQualificationsImages == null) {
            matchFundsEntity.downstreamQualificationsImages = new ArrayList<>();
        }
        matchFundsEntity.downstreamQualificationsImages = downCredentialContainer.getImages();

        if (matchFundsEntity.upstreamPurchaseContractImages == null) {
            matchFundsEntity.upstreamPurchaseContractImages = new ArrayList<>();
        }
        matchFundsEntity.upstreamPurchaseContractImages = upPurchaseContractContainer.getImages();

        if (matchFundsEntity.upstreamQualificationsImages == null) {
            matchFundsEntity.upstreamQualificationsImages = new ArrayList<>();
        }
        matchFundsEntity.upstreamQualificationsImages = upCredentialContainer.getImages();

        if (matchFundsEntity.regulatoryAgreementImages == null) {
            matchFundsEntity.regulatoryAgreementImages = new ArrayList<>();
        }
        matchFundsEntity.regulatoryAgreementImages = regulationContainer.getImages();

        if (matchFundsEntity.borrowContractImages == null) {
            matchFundsEntity.borrowContractImages = new ArrayList<>();
        }
        matchFundsEntity.borrowContractImages = loanContractContainer.getImages();

        if (matchFundsEntity.otherImages == null) {
            matchFundsEntity.otherImages = new ArrayList<>();
        }
        matchFundsEntity.otherImages = otherContainer.getImages();
    }




    /**
     * Builds the seven sections. Each list is created empty and wrapped by a container on its grid
     * with a type code from 1 to 7. This activity is registered as each container's listener, so
     * its OnItemClick callbacks come back here.
     */
    @Override
    protected void initViews() {
        setTitleText("上传资料照片");
        downstreamSupplyContractImages = new ArrayList<>();
        downstreamQualificationsImages = new ArrayList<>();
        upstreamPurchaseContractImages = new ArrayList<>();
        upstreamQualificationsImages = new ArrayList<>();
        regulatoryAgreementImages = new ArrayList<>();
        borrowContractImages = new ArrayList<>();
        otherImages = new ArrayList<>();

        // The last argument is the type code this section answers to; the switches in
        // onActivityResult and getImages use the same numbers, so they must stay in step.
        downSupplyContractContainer = new ImagesContainer(this, gridDownSupplyContract, downstreamSupplyContractImages, 1);
        downSupplyContractContainer.setListener(this);
        downCredentialContainer = new ImagesContainer(this, gridDownCredential, downstreamQualificationsImages, 2);
        downCredentialContainer.setListener(this);
        upPurchaseContractContainer = new ImagesContainer(this, gridUpPurchaseContract, upstreamPurchaseContractImages, 3);
        upPurchaseContractContainer.setListener(this);
        upCredentialContainer = new ImagesContainer(this, gridUpCredential, upstreamQualificationsImages, 4);
        upCredentialContainer.setListener(this);
        regulationContainer = new ImagesContainer(this, gridRegulation, regulatoryAgreementImages, 5);
        regulationContainer.setListener(this);
        loanContractContainer = new ImagesContainer(this, gridLoanContract, borrowContractImages, 6);
        loanContractContainer.setListener(this);
        otherContainer = new ImagesContainer(this, gridOther, otherImages, 7);
        otherContainer.setListener(this);

        // Each section accepts at most 12 images.
        downSupplyContractContainer.setMaxCount(12);
        downCredentialContainer.setMaxCount(12);
        upPurchaseContractContainer.setMaxCount(12);
        upCredentialContainer.setMaxCount(12);
        regulationContainer.setMaxCount(12);
        loanContractContainer.setMaxCount(12);
        otherContainer.setMaxCount(12);
    }


    @Override
    protected void initData() {
        // spName is read before restoreCache is called, since getCacheName returns this field.
        Intent intent = getIntent();
        spName = intent.getStringExtra("sp_name");
        restoreCache();
    }

    @Override
    protected void loadDefaults() {

    }

    @Override
    protected void discardCache() {

    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void resetData() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    /**
     * This hook and shouldSaveCache return true unconditionally, so cached data is always treated
     * as current and always saved; the cache hooks above it are left empty.
     */
    @Override
    protected boolean isCacheFresh() {
        return true;
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_funds_images;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected Class getPresenterClass() {
        return MatchFundsImagesPresenter.class;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }


    /**
     * Checks the six required sections in order and stops at the first empty one with a toast
     * naming it; otherImages is optional. If all checks pass it only builds params and shows the
     * confirm dialog, and nothing is sent yet.
     */
    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        if (ListUtil.isEmpty(downstreamSupplyContractImages)) {
            AppContext.showToast("请选择下游合同照片");
            return;
        } else if (ListUtil.isEmpty(downstreamQualificationsImages)) {
            AppContext.showToast("请选择下游资质照片");
            return;
        } else if (ListUtil.isEmpty(upstreamPurchaseContractImages)) {
            AppContext.showToast("请选择上游采购照片");
            return;
        } else if (ListUtil.isEmpty(upstreamQualificationsImages)) {
            AppContext.showToast("请选择上游资质照片");
            return;
        } else if (ListUtil.isEmpty(regulatoryAgreementImages)) {
            AppContext.showToast("请选择监管协议照片");
            return;
        } else if (ListUtil.isEmpty(borrowContractImages)) {
            AppContext.showToast("请选择借款合同照片");
            return;
        }

        // A new map is built on every press, so its values reflect the entity at the time of that
        // press; allocation, both contracts and companyAndAccount must all be non-null.
        params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", matchFundsEntity.allocation.id);
        //--------货物信息 products--------
        params.put("currency",matchFundsEntity.allocation.currency);
        // Lists are sent as JSON strings via Gson rather than as nested maps; rateRules below is
        // encoded the same way.
        params.put("products",new Gson().toJson(matchFundsEntity.products));
        //--------资金信息--------
        params.put("buyer_prepay_ratio",matchFundsEntity.allocation.buyerPrepayRatio);
        params.put("agent_prepay_ratio",matchFundsEntity.allocation.agentPrepayRatio);
        params.put("agent_prepay",matchFundsEntity.allocation.agentPrepay);
        params.put("allocation_prepay",matchFundsEntity.allocation.allocationPrepay);
        //--------物流信息--------
        params.put("redeem_days",matchFundsEntity.allocation.redeemDays);
        params.put("rate_rules",new Gson().toJson(matchFundsEntity.allocation.rateRules));
        params.put("deliver_warehouse_id",matchFundsEntity.allocation.deliverWarehouseId);
        //--------利息信息--------
        params.put("repay_type",matchFundsEntity.allocation.repayType);
        params.put("bill_day",matchFundsEntity.allocation.billDay);
        params.put("bill_day_type",matchFundsEntity.allocation.billDayType);
        params.put("minimum_charge_ratio",matchFundsEntity.allocation.minimumChargeRatio);
        params.put("minimum_interest_day",matchFundsEntity.allocation.minimumInterestDay);
        params.put("repayment_interest_type",matchFundsEntity.allocation.repayMentInterestType);
        params.put("nonrecurring_expense_type",matchFundsEntity.allocation.nonRecurringExpenseType);
        params.put("charge_ratio",matchFundsEntity.allocation.chargeRatio);
        //--------代垫款信息--------
        params.put("agent_bank_account",matchFundsEntity.allocation.agentBankAccount);
        params.put("agent_bank_account_name",matchFundsEntity.allocation.agentBankAccountName);
        params.put("agent_bank",matchFundsEntity.allocation.agentBank);
        //--------买家信息--------
        params.put("buyer_name",matchFundsEntity.downstreamContract.buyerName);
        params.put("buyer_license",matchFundsEntity.downstreamContract.buyerLicense);
        params.put("buyer_contact",matchFundsEntity.downstreamContract.buyerContact);
        params.put("buyer_contact_way",matchFundsEntity.downstreamContract.buyerContactWay);
        //--------卖家信息--------
        params.put("seller_name",matchFundsEntity.upstreamContract.sellerName);
        params.put("seller_license",matchFundsEntity.upstreamContract.sellerLicense);
        params.put("seller_contact",matchFundsEntity.upstreamContract.sellerContact);
        params.put("seller_contact_way",matchFundsEntity.upstreamContract.sellerContactWay);
        //--------其他信息--------
        params.put("channel_id",matchFundsEntity.companyAndAccount.getCompanyBodyChannels().id);
        params.put("capital_id",matchFundsEntity.companyAndAccount.getBankAccountChannels().capitalId);
        //--------请求--------
        showSubmitConfirm();
    }

    /**
     * Opens the preview at the tapped position over the images of the section stored in
     * currentType, and its result comes back under request code 300. The cast needs the container
     * to return an ArrayList, and the trailing 2 is passed through as given.
     */
    @Override
    public void onPhotoClick(int position) {
        startActivityForResult(ImagePreviewActivity.createIntentWithSource(this, position, (ArrayList<ImageModel>) getImages(currentType), 2), 300);
    }

    /**
     * Only records which section was tapped; onActivityResult routes the picker result by this
     * value.
     */
    @Override
    public void onAddClick(int clickType) {
        currentType = clickType;
    }

    /**
     * Ignores anything but RESULT_OK. Request 100 brings picked file paths under "select_result"
     * and appends them to the current section, and request 300 brings the edited list under
     * "images" to replace it. Both go through the presenter, and the container is given the
     * presenter's return value. A currentType outside 1 to 7 falls to default and changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                ArrayList<String> selectPath = data.getStringArrayListExtra("select_result");
                Log.e(TAG, "selectPath path == " + selectPath);
                switch (currentType) {
                    case 1:
                        // appendImages receives the section's list field and the new paths; the
                        // container shows its result, not the field.
                        downSupplyContractContainer.setImages(presenter.appendImages(downstreamSupplyContractImages, selectPath));
                        break;
                    case 2:
                        downCredentialContainer.setImages(presenter.appendImages(downstreamQualificationsImages, selectPath));
                        break;
                    case 3:
                        upPurchaseContractContainer.setImages(presenter.appendImages(upstreamPurchaseContractImages, selectPath));
                        break;
                    case 4:
                        upCredentialContainer.setImages(presenter.appendImages(upstreamQualificationsImages, selectPath));
                        break;
                    case 5:
                        regulationContainer.setImages(presenter.appendImages(regulatoryAgreementImages, selectPath));
                        break;
                    case 6:
                        loanContractContainer.setImages(presenter.appendImages(borrowContractImages, selectPath));
                        break;
                    case 7:
                        otherContainer.setImages(presenter.appendImages(otherImages, selectPath));
                        break;
                    default:
                        break;
                }
            } else if (requestCode == 300) {
                // Checks for a missing intent or missing extras, so a preview closed without data
                // leaves the section as it was.
                if (data != null && data.getExtras() != null) {
                    List<ImageModel> images = (List<ImageModel>) data.getSerializableExtra("images");
                    switch (currentType) {
                        case 1:
                            downSupplyContractContainer.setImages(presenter.replaceImages(downstreamSupplyContractImages, images));
                            break;
                        case 2:
                            downCredentialContainer.setImages(presenter.replaceImages(downstreamQualificationsImages, images));
                            break;
                        case 3:
                            upPurchaseContractContainer.setImages(presenter.replaceImages(upstreamPurchaseContractImages, images));
                            break;
                        case 4:
                            upCredentialContainer.setImages(presenter.replaceImages(upstreamQualificationsImages, images));
                            break;
                        case 5:
                            regulationContainer.setImages(presenter.replaceImages(regulatoryAgreementImages, images));
                            break;
                        case 6:
                            loanContractContainer.setImages(presenter.replaceImages(borrowContractImages, images));
                            break;
                        case 7:
                            otherContainer.setImages(presenter.replaceImages(otherImages, images));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    @Override
    public void showProgress() {
        showDefaultLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    /**
     * Returns the container's current list for codes 1 to 7; any other code returns the new empty
     * list created above.
     */
    @Override
    public List<ImageModel> getImages(int type) {
        List<ImageModel> images = new ArrayList<>();
        switch (type) {
            case 1:
                images = downSupplyContractContainer.getImages();
                break;
            case 2:
                images = downCredentialContainer.getImages();
                break;
            case 3:
                images = upPurchaseContractContainer.getImages();
                break;
            case 4:
                images = upCredentialContainer.getImages();
                break;
            case 5:
                images = regulationContainer.getImages();
                break;
            case 6:
                images = loanContractContainer.getImages();
                break;
            case 7:
                images = otherContainer.getImages();
                break;
            default:
                break;
        }
        return images;
    }

    /**
     * With errors, the messages are joined with a comma and a line break between them and nothing
     * after the last one; e.g. ["A","B"] gives A, then a line break, then B. A popup shows them
     * with a reason input, and confirming submits the typed reason. Without errors, it submits an
     * empty reason at once.
     */
    @Override
    public void showCheckResult(boolean hasError, List<String> errorMsg) {
        if (hasError) {
            StringBuilder msg = new StringBuilder();
            for(int i = 0; i < errorMsg.size(); i++) {
                if (i == errorMsg.size() - 1) {
                    msg.append(errorMsg.get(i));
                } else {
                    msg.append(errorMsg.get(i)).append(",").append("\n");
                }
            }

            popup = new CommonPopup.Builder(msg.toString(), 45, this)
                    .setInput(View.VISIBLE, 125, "请说明原因")
                    .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            popup.getInputEdit().getText();
                            // The input is read when the button is tapped, so the reason is
                            // whatever has been typed by then; an empty input submits an empty
                            // string.
                            presenter.submit(popup.getInputEdit().getText().toString());
                        }
                    })
                    .setLayoutHeight(335)
                    .build();
            popup.show();
        } else {
            presenter.submit("");
        }
    }

    /**
     * Removes the two preference entries keyed by the allocation id, e.g. matchFunds42 and
     * isTarget42 for id 42.
     */
    @Override
    public void onSubmitSuccess() {
        prefUtil.remove("matchFunds" + matchFundsEntity.allocation.id);
        prefUtil.remove("isTarget" + matchFundsEntity.allocation.id);
    }

    /**
     * Only the yes button acts, passing the params built in onViewClicked to presenter.setParams;
     * choosing no leaves the params unused.
     */
    public void showSubmitConfirm() {
        new CommonPopup.Builder("确认提交?", 125, this)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        presenter.setParams(params);
                    }
                })
                .setCancelText(View.VISIBLE, "否")
                .setLayoutHeight(335)
                .build().show();
    }
}
