/*
 * Collects three groups of images and a warehouse location for the cached BusinessManagerPlan,
 * then hands the plan on to LoanEntryPlanActivity. initViews reads the plan and goods detail from
 * their singletons and overlays any saved draft. It then wraps each image list in an
 * ImagesContainer tied to one grid. Pressing next stores the address on plan.loan and asks
 * EnterFileInfoPresenter to upload the lists in turn; the presenter reads them through the
 * contract getters and finally calls goToLoanEntryPlan. pickType, set by onAddClick, decides which
 * group a returning picker or preview result updates. Drafts are written to SharedPreferences on
 * destroy, on CLOSE_SYSTEM_DIALOGS broadcasts and before moving on.
 */
package com.pelrovia.agent.activity.loan.enter_file_info;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.app.view.ImagesContainer;
import com.app.view.NoScrollGridView;
import com.app.view.listener.EditTextForScrollViewListener;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.goods.EntryPledgeInfoActivity;
import com.pelrovia.agent.activity.loan.LoanEntryPlanActivity;
import com.pelrovia.agent.broadcast.HomeBroadcastReceiver;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.BuinessPlanBundle;
import com.pelrovia.agent.model.BusinessManagerPlan;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.CommonFields;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterFileInfoActivity extends NewBaseActivity<EnterFileInfoPresenter> implements ImagesContainer.OnItemClick, EnterFileInfoContract.View {

    public static final String TAG = "EnterFileInfoActivity";


    @BindView(R.id.grid_image_first)
    NoScrollGridView gridFirst;

    @BindView(R.id.grid_image_second)
    NoScrollGridView gridSecond;

    @BindView(R.id.grid_image_third)
    NoScrollGridView gridThird;

    @BindView(R.id.input_entry_address)
    EditText inputEntryAddress;

    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * One container per grid; each is built with the field's list and a type number (1, 3, 2) that
     * matches the pickType cases below.
     */
    private ImagesContainer purchaseOrderContainer, invoiceContainer, certificateContainer;

    //1-采购单凭证，2-动物检疫合格证，3--发票
    private int pickType;

    private List<ImageModel> purchaseOrderImages;//采购单
    private List<ImageModel> certificateImages;//动物检疫合格证
    private List<ImageModel> invoiceImages;//发票


    private BusinessManagerPlan businessPlan;
    private String totalPrice, loanId;
    /**
     * hasDraft is true once a draft was restored or saveDraft finds content, and saveDraft writes
     * nothing while it is false.
     */
    private boolean isNotify, hasDraft = false;

    private LoanDetail goodsDetail;
    private SharedPreferenceUtil draftPrefs;
    private HomeBroadcastReceiver homeReceiver;
    /**
     * Preference file name for drafts; it is replaced by the "SP_NAME" extra whenever extras are
     * present.
     */
    private String spName = "entry_pledge";
    String type = "";
    @Override
    public void showProgress() {
        setVisible(true);
        showLoadingWithText("图片上传中");
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_enter_file_info;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Every extra read here is forwarded unchanged by goToLoanEntryPlan.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            totalPrice = bundle.getString("totalPrice");
            loanId = bundle.getString("loanId");
            isNotify = bundle.getBoolean("isNotify", false);
            type = bundle.getString("type");
            spName = bundle.getString("SP_NAME");
        }
        // Cleared on entry; saveDraft sets it to true only after it really writes a draft.
        CommonFields.getInstance().hasSavedDraft = false;
        businessPlan = BuinessPlanBundle.getInstances().getBusinessManagerPlan();//获取cache 中的业务主计划
        goodsDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();//获取cache中的 goodspledge context
        // Must run before the lists are read from businessPlan below, so that restored draft lists
        // and location reach the containers.
        restoreDraft();
        // Without a cached plan, no containers, click listener or title are set up.
        if (null != businessPlan) {
            purchaseOrderImages = businessPlan.originalPurchaseOrderImages;
            certificateImages = businessPlan.animalCertificateImages;
            invoiceImages = businessPlan.invoiceImages;
            btnNext.setOnClickListener(this);
            setTitleText("录入文件资料");
            inputEntryAddress.setOnTouchListener(new EditTextForScrollViewListener(inputEntryAddress));
            // Null lists are replaced with empty ones, so the containers, the presenter and
            // saveDraft's size() checks always get a list.
            if (purchaseOrderImages == null)
                purchaseOrderImages = new ArrayList<>();
            purchaseOrderContainer = new ImagesContainer(this, gridFirst, purchaseOrderImages, 1);
            // Purchase orders allow up to 30 images; invoices and certificates allow up to 12
            // each.
            purchaseOrderContainer.setMaxCount(30);
            purchaseOrderContainer.setListener(this);


            if (invoiceImages == null)
                invoiceImages = new ArrayList<>();
            invoiceContainer = new ImagesContainer(this, gridThird, invoiceImages, 3);
            invoiceContainer.setMaxCount(12);
            invoiceContainer.setListener(this);


            if (certificateImages == null)
                certificateImages = new ArrayList<>();
            certificateContainer = new ImagesContainer(this, gridSecond, certificateImages, 2);
            certificateContainer.setMaxCount(12);
            certificateContainer.setListener(this);

            // Prefills the address from the plan, which may be the value restored from a draft.
            if (null != businessPlan.loan && !TextUtils.isEmpty(businessPlan.loan.locationLabel)) {
                inputEntryAddress.setText(businessPlan.loan.locationLabel);
            }

        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String address = inputEntryAddress.getText().toString();
                // An empty address stops here, before anything is uploaded.
                if (TextUtils.isEmpty(address)) {
                    AppContext.showToast("请输入商户质押物现在所在的仓库、库内位置");
                    return;
                }
                if (null == businessPlan.loan) {
                    businessPlan.loan = new BusinessManagerPlan.Loan();
                }
                // The address is stored before the upload starts, so the plan carries it when
                // goToLoanEntryPlan passes it on.
                businessPlan.loan.locationLabel = address;
                uploadImages();
                break;
        }
    }

    private void uploadImages() {
        presenter.uploadImages();
    }

    @Override
    public List<ImageModel> getOriginalPurchaseOrderImages() {
        return purchaseOrderImages;
    }

    @Override
    public List<ImageModel> getAnimalCertificateImages() {
        return certificateImages;
    }

    @Override
    public List<ImageModel> getInvoiceImages() {
        return invoiceImages;
    }

    @Override


    public void goToLoanEntryPlan() {//跳到贷款录入计划
        businessPlan.originalPurchaseOrderImages = purchaseOrderImages;
        businessPlan.animalCertificateImages = certificateImages;
        businessPlan.invoiceImages = invoiceImages;
        saveDraft();
        Bundle bundle = new Bundle();
        BuinessPlanBundle.getInstances().setBusinessManagerPlan(businessPlan);
        GoodsPledgeBundle.getInstances().setGoodsDetail(goodsDetail);
        bundle.putString("totalPrice", totalPrice);
        bundle.putString("loanId", loanId);
        bundle.putBoolean("isNotify",isNotify);
        bundle.putString("type", type);
        bundle.putString("SP_NAME", spName);
        startActivityForResult(new Intent(EnterFileInfoActivity.this, LoanEntryPlanActivity.class).putExtras(bundle), 500);
    }

    @Override
    protected Class getPresenterClass() {
        return EnterFileInfoPresenter.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only handled on RESULT_OK; cancelled pickers, previews or plan screens leave
        // all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100 /** 选择图片返回 */) {
                final ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                List<ImageModel> images;
                switch (pickType) {
                    case 1:
                        // mergeSelectedPaths drops entries whose url does not start with "http"
                        // and appends the picked paths. For example [http x, local y] plus picks
                        // [p, q] becomes [x, p, q].
                        images = presenter.mergeSelectedPaths(purchaseOrderImages, select_result);
                        purchaseOrderContainer.setImages(images);
                        // The field is reassigned from the container so the getters hand the
                        // presenter the list the grid now shows.
                        purchaseOrderImages = purchaseOrderContainer.getImages();
                        break;
                    case 2:
                        images = presenter.mergeSelectedPaths(certificateImages, select_result);
                        certificateContainer.setImages(images);
                        certificateImages = certificateContainer.getImages();
                        break;
                    case 3:
                        images = presenter.mergeSelectedPaths(invoiceImages, select_result);
                        invoiceContainer.setImages(images);
                        invoiceImages = invoiceContainer.getImages();
                        break;
                }

            } else if (requestCode == 300 /** 图片预览返回 */) {
                if (data != null && data.getExtras() != null) {
                    // The preview returns the whole list it kept; replaceImages rebuilds the group
                    // from those urls in place.
                    ArrayList<ImageModel> images = (ArrayList<ImageModel>) data.getSerializableExtra("images");
                    List<ImageModel> imageModels;
                    switch (pickType) {
                        case 1:
                            imageModels = presenter.replaceImages(purchaseOrderImages, images);
                            purchaseOrderContainer.setImages(imageModels);
                            purchaseOrderImages = purchaseOrderContainer.getImages();
                            break;
                        case 2:
                            imageModels = presenter.replaceImages(certificateImages, images);
                            certificateContainer.setImages(imageModels);
                            certificateImages = certificateContainer.getImages();
                            break;
                        case 3:
                            imageModels = presenter.replaceImages(invoiceImages, images);
                            invoiceContainer.setImages(imageModels);
                            invoiceImages = invoiceContainer.getImages();
                            break;
                    }
                }
            }else if(requestCode==500){
                // When the plan screen finishes with data, this screen also finishes, returning
                // RESULT_OK with an empty LoanDetail.
                if (data != null && data.getExtras() != null) {
                    Intent intent=new Intent(EnterFileInfoActivity.this,EntryPledgeInfoActivity.class);
                    intent.putExtra("loanDetail",new LoanDetail());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onPhotoClick(int position) {
        ArrayList<ImageModel> imageModels4Preview = new ArrayList<>();
        List<ImageModel> imageModels = new ArrayList<>();
        switch (pickType) {
            case 1:
                imageModels = purchaseOrderContainer.getImages();
                break;
            case 2:
                imageModels = certificateContainer.getImages();
                break;
            case 3:
                imageModels = invoiceContainer.getImages();
                break;
        }

        for (ImageModel model : imageModels) {
            imageModels4Preview.add(new ImageModel(model.id, model.url));
        }
        startActivityForResult(ImagePreviewActivity.createIntentWithSource(this, position, imageModels4Preview, 2), 300);
    }

    @Override
    public void onAddClick(int type) {
        this.pickType = type;
    }



    /**
     * Registers a receiver that saves the draft on CLOSE_SYSTEM_DIALOGS broadcasts, and
     * unregisters it in onDestroy. It then reads the stored plan JSON and, when both a draft and a
     * cached plan exist, copies over only the three image lists and a non-null location. Other
     * plan fields keep their cached values.
     */
    private void restoreDraft() {
        homeReceiver = new HomeBroadcastReceiver(()->{
            saveDraft();
        });
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeReceiver, filter);

        draftPrefs = new SharedPreferenceUtil(this, spName);
        draftPrefs.loadString("json_name");
        BusinessManagerPlan savedDraft = draftPrefs.getObject(BusinessManagerPlan.class);

        if (savedDraft != null && businessPlan != null) {
            businessPlan.animalCertificateImages = savedDraft.animalCertificateImages;
            businessPlan.invoiceImages = savedDraft.invoiceImages;
            businessPlan.originalPurchaseOrderImages = savedDraft.originalPurchaseOrderImages;

            if (savedDraft.loan != null && savedDraft.loan.locationLabel != null) {
                if (businessPlan.loan == null) {
                    businessPlan.loan = new BusinessManagerPlan.Loan();
                }

                businessPlan.loan.locationLabel = savedDraft.loan.locationLabel;
            }
            hasDraft = true;
        }
    }

    /**
     * Content in the address or any list marks a draft. Nothing is written if there is no plan, no
     * draft, or the global skipDraftSave flag is set. For example, an empty address and three
     * empty lists with nothing restored leave the preferences untouched. Otherwise the whole plan
     * is stored as JSON together with the current time in milliseconds.
     */
    private void saveDraft() {
        if (inputEntryAddress.getText().toString().length() > 0) {
            hasDraft = true;
        }
        if (businessPlan == null) {
            return;
        }
        businessPlan.originalPurchaseOrderImages = purchaseOrderImages;
        businessPlan.animalCertificateImages = certificateImages;
        businessPlan.invoiceImages = invoiceImages;
        // Requires all three lists to be non-null, which initViews guarantees whenever
        // businessPlan is set.
        if (businessPlan.invoiceImages.size() > 0 || businessPlan.animalCertificateImages.size() > 0 || businessPlan.originalPurchaseOrderImages.size() > 0) {
            hasDraft = true;
        }
        if (!hasDraft) {
            return;
        }
        if (null == businessPlan) {
            return;
        }
        if (CommonFields.getInstance().skipDraftSave) {
            return;
        }
        if (null == businessPlan.loan) {
            businessPlan.loan = new BusinessManagerPlan.Loan();
        }

        // The draft takes the text currently in the field, even if next was never pressed.
        businessPlan.loan.locationLabel = inputEntryAddress.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("save_time", String.valueOf(System.currentTimeMillis()));
        params.put("json_name", new Gson().toJson(businessPlan));
        draftPrefs.putStrings(params);
        CommonFields.getInstance().hasSavedDraft = true;

    }

    @Override
    protected void onDestroy() {
        // Saves the draft before unregistering the receiver that restoreDraft registered.
        super.onDestroy();
        saveDraft();
        if(homeReceiver!=null) {
            unregisterReceiver(homeReceiver);
        }
    }


    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }
}
