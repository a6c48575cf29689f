/*
 * Lets the user pick a company entity and then a funds account for one loan, purchase or
 * match-funds business, and passes both to the next screen. fromType (1, 2 or 3) selects the cache
 * key prefix, the cached entity class and the next screen; the shared companyAndAccount object
 * holds both picks and is stored inside whichever entity getCacheData returns. Companies arrive
 * through showCompanyChannels into a bottom popup, while results from ChooseBankAccountActivity
 * and later screens reach the presenter through onActivityResult. initData builds spName and the
 * popup before calling restoreCache, because the cache callbacks read both.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.app.view.InputView;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.EntryPledgeInfoActivity;
import com.pelrovia.agent.activity.matchfunds.MatchFundsListActivity;
import com.pelrovia.agent.activity.purchase.commitplan.ChooseMoneyContract;
import com.pelrovia.agent.activity.purchase.commitplan.ChooseMoneyPresenter;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.BusinessManagerPlan;
import com.pelrovia.agent.model.Purchase;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.model.purchase.BankAccountChannels;
import com.pelrovia.agent.model.purchase.CompanyAndAccount;
import com.pelrovia.agent.model.purchase.CompanyBodyChannels;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseMoneyActivity extends NewBaseCacheActivity<ChooseMoneyPresenter> implements PopItemClickBack, ChooseMoneyContract.ChooseMoneyView{

    @BindView(R.id.iv_chooseCompanyBody)
    InputView ivChooseCompanyBody;
    @BindView(R.id.iv_chooseFunds)
    InputView ivChooseFunds;
    @BindView(R.id.btn_next)
    Button btnNext;

    private BottomItemPop<BottomPopBase> popup;
    private String type;
    /**
     * 1 loan (entry pledge), 2 match funds, 3 purchase; also forwarded as type to
     * ChooseBankAccountActivity, which maps the same numbers to its request keys.
     */
    private int fromType = 1;
    private String businessId ;
    /**
     * Cache key built in initData; stays empty when fromType is outside 1 to 3.
     */
    private String spName = "";
    /**
     * Set by any activity result, and reported by isCacheFresh.
     */
    private boolean resultReceived = false;
    private boolean isNotify = true;
    private List<BottomPopBase> popItems = new ArrayList<>();
    /**
     * Parallel to popItems: index i in both refers to the same company, which onItemClick relies
     * on.
     */
    private List<CompanyBodyChannels> companyBodyList = new ArrayList<CompanyBodyChannels>();

    private Purchase purchase;
    private BusinessManagerPlan entryPlan = new BusinessManagerPlan();
    private PurchasePlanEntity purchasePlan = new PurchasePlanEntity();
    private MatchFundsEntity matchFunds = new MatchFundsEntity();
    /**
     * Holds the chosen company and account; applyCacheData can replace the whole object, so read
     * it through this field rather than through a kept reference.
     */
    private CompanyAndAccount companyAndAccount = new CompanyAndAccount();
    private String fundsId;
    /**
     * Fixed in initData from the intent's fundsId, while fundsId itself can later be overwritten
     * from the cache by onCacheApplied.
     */
    private boolean hasFunds = false;

    @Override
    protected Class getPresenterClass() {
        return ChooseMoneyPresenter.class;
    }

    @Override
    public void showCompanyChannels(List<CompanyBodyChannels> channels) {
        if(channels != null) {
            companyBodyList.clear();
            popItems.clear();
            companyBodyList.addAll(channels);
            for(int i=0, length = channels.size(); i<length; i++) {
                BottomPopBase popBase = new BottomPopBase();
                popBase.setItemContent(channels.get(i).name);
                popBase.setSelected(0);
                popItems.add(popBase);
            }
            // With exactly one company it is selected automatically; the click handler in
            // initViews then never opens the popup, since it needs more than one item.
            if(channels.size() == 1){
                ivChooseCompanyBody.setValue(channels.get(0).name);
                companyAndAccount.setCompanyBodyChannels(channels.get(0));
            }
        }
        // Runs even when channels is null, re-pushing the current items.
        popup.setItems(popItems);
    }

    @Override
    public void showBankAccount(BankAccountChannels channel) {
        ivChooseFunds.setValue(channel.name);
        companyAndAccount.setBankAccountChannels(channel);
    }

    @Override
    public void showCancelled() {
        restoreCache();
    }

    @Override
    public void onResultAccepted() {
        // Marks the work as delivered so shouldSaveCache returns false, and deletes this screen's
        // stored draft.
        saved = true;
        if (prefUtil != null) {
            prefUtil.remove(spName);
            prefUtil.apply();
        }
    }

    @Override
    protected void initViews() {
        ivChooseCompanyBody.getEditTextView().setOnClickListener(v -> {
            // Before showing, each item's selected flag is recomputed by matching its text to the
            // displayed company name, so only the current company gets 1 and the rest get 0.
            if (popup != null && !popup.isShowing() && popItems.size() > 1) {
                String companyId = ivChooseCompanyBody.getValue();
                if (!TextUtils.isEmpty(companyId)) {

                    if (popItems.size() > 0) {
                        for (int i = 0, size = popItems.size(); i < size; i++) {
                            BottomPopBase item = popItems.get(i);
                            if (item.getItemContent().equals(companyId)) {
                                item.setSelected(1);
                            } else {
                                item.setSelected(0);
                            }
                            popItems.set(i, item);
                        }
                        popup.setItems(popItems);
                    }
                }
                popup.show();
            }
        });
        ivChooseFunds.getEditTextView().setOnClickListener(v -> {
            // A company must be chosen first because its id is sent as channel_id.
            if(TextUtils.isEmpty(ivChooseCompanyBody.getValue())){
                AppContext.showToast("请选择公司主体");
                return;
            }
            Intent intent = new Intent(ChooseMoneyActivity.this, ChooseBankAccountActivity.class);
            intent.putExtra("type", fromType);
            intent.putExtra("loanId", businessId);
            // businessId goes under all three keys; the account screen reads only the one matching
            // fromType.
            intent.putExtra("purchaseId", businessId);
            intent.putExtra("matchFundsId", businessId);
            intent.putExtra("channel_id", companyAndAccount.getCompanyBodyChannels().id);
            // Passing the current capitalId lets the account screen highlight it and warn if a
            // different one is picked; 0 means none yet.
            intent.putExtra("bankAccountId", companyAndAccount.getBankAccountChannels() != null ?
                    companyAndAccount.getBankAccountChannels().capitalId : 0);
            presenter.startForResult(intent, 200);
        });
        btnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("选择资金");
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        fundsId = intent.getStringExtra("fundsId");
        String updateAt = intent.getStringExtra("updateAt");

        purchase = (Purchase) intent.getSerializableExtra("purchase");
        fromType = intent.getIntExtra("fromType", 1);
        businessId = intent.getStringExtra("businessId");
        if(fromType == 1) {
            // Key example: fromType 1, businessId 88, user_id 5, type reApplyPlan, updateAt 100
            // gives entry_pledge885reApplyPlan100; a different updateAt gives a different key, so
            // a draft stored under the old one is not read.
            spName = "entry_pledge" + businessId + BaseApplication.getPref("user_id") + type + updateAt;
        }else if(fromType == 3) {
            spName = "produce_detail" + businessId + BaseApplication.getPref("user_id") + type + updateAt;
        } else if(fromType == 2){
            spName = "match_funds_list" + businessId + BaseApplication.getPref("user_id") + type + updateAt;
        }
        // fundsId counts as present only when it is non-empty and not "0".
        hasFunds = !TextUtils.isEmpty(fundsId) && !fundsId.equals("0");
        popup = new BottomItemPop<>(ChooseMoneyActivity.this, popItems, this);

        restoreCache();
   }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choosemoney;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if(TextUtils.isEmpty(ivChooseCompanyBody.getValue())){
                    AppContext.showToast("请选择公司主体");
                } else if(TextUtils.isEmpty(ivChooseFunds.getValue())) {
                    AppContext.showToast("请选择资金");
                } else{
                    // Writes companyAndAccount into the entity for the current fromType before it
                    // is forwarded.
                    getCacheData();
                    boolean isCapital;
                    // isCapital records whether the funds choice differs from the starting one and
                    // is stored under a per-business key. For reApplyPlan it is a plain
                    // comparison: fundsId "12" with capitalId 12 gives false, with capitalId 15
                    // gives true.
                    if(type.equals("reApplyPlan")){
                        isCapital = !fundsId.equals(companyAndAccount.getBankAccountChannels().capitalId + "");
                    } else{
                        // Otherwise, no starting fundsId gives the negation of the stored isTarget
                        // flag; a fundsId from the intent compares ids only; a fundsId set only
                        // from the cache gives true when the ids differ or isTarget is false.
                        isCapital = TextUtils.isEmpty(fundsId) || fundsId.equals("0") ?
                                    !prefUtil.getBoolean("isTarget" + businessId) :
                                    hasFunds ? !fundsId.equals(companyAndAccount.getBankAccountChannels().capitalId + "") :
                                            !fundsId.equals(companyAndAccount.getBankAccountChannels().capitalId + "") || !prefUtil.getBoolean("isTarget" + businessId);
                    }

                    // Each branch stores isCapital under its own prefix, forwards spName (as
                    // SP_NAME or sp_name) and companyAndAccount, and starts the next screen with
                    // its own request code, which later reaches the presenter through
                    // onActivityResult.
                    if(fromType == 1) {
                        prefUtil.putBoolean("loanFunds" + businessId, isCapital);
                        Intent intentEntryPledgeInfo = new Intent(this,
                                EntryPledgeInfoActivity.class);
                        intentEntryPledgeInfo.putExtra("type", type);
                        intentEntryPledgeInfo.putExtra("SP_NAME", spName);
                        intentEntryPledgeInfo.putExtra("loanId", businessId);
                        intentEntryPledgeInfo.putExtra("isNotify", isNotify);
                        intentEntryPledgeInfo.putExtra("companyAndAccount", companyAndAccount);
                        presenter.startForResult(intentEntryPledgeInfo, 500);
                    } else if(fromType == 3) {
                        prefUtil.putBoolean("purchaseFunds"+businessId, isCapital);
                        Intent intent = new Intent(this, ProductDetailsActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("SP_NAME", spName);
                        intent.putExtra("purchaseId", businessId);
                        intent.putExtra("companyAndAccount", companyAndAccount);
                        intent.putExtra("intent_key_credit", getIntent().getSerializableExtra("intent_key_credit"));
                        presenter.startForResult(intent, 222);
                    } else if(fromType == 2) {
                        prefUtil.putBoolean("matchFunds"+businessId, isCapital);
                        Intent intentMatchFundsList = new Intent(
                                ChooseMoneyActivity.this,
                                MatchFundsListActivity.class);
                        intentMatchFundsList.putExtra("type", type);
                        intentMatchFundsList.putExtra("sp_name", spName);
                        intentMatchFundsList.putExtra("matchFundsId", businessId);
                        intentMatchFundsList.putExtra("intent_key_credit", getIntent().getSerializableExtra("intent_key_credit"));
                        intentMatchFundsList.putExtra("companyAndAccount", companyAndAccount);
                        presenter.startForResult(intentMatchFundsList, 600);
                    }
                }
                break;
        }
    }

    @Override
    protected String getCacheName() {
        return spName;
    }

    @Override
    protected Class getCacheClass() {
        if(fromType == 1){
            return BusinessManagerPlan.class;
        } else if(fromType == 3){
            return PurchasePlanEntity.class;
        } else if(fromType == 2){
            return MatchFundsEntity.class;
        }
        return null;
    }

    @Override
    protected void resetData() {

    }

    @Override
    protected boolean shouldSaveCache() {
        // A draft is kept only while nothing has been delivered and at least one field is filled.
        return !saved && (!TextUtils.isEmpty(ivChooseCompanyBody.getValue())
                || !TextUtils.isEmpty(ivChooseFunds.getValue()));
    }

    @Override
    protected <T> T getCacheData() {
        // Returns the same entity instance each time, updated in place; null when fromType is
        // outside 1 to 3, matching getCacheClass.
        if(fromType == 1){
            entryPlan.companyAndAccount = companyAndAccount;
            return (T) entryPlan;
        } else if(fromType == 3){
            purchasePlan.companyAndAccount = companyAndAccount;
            purchasePlan.purchase = purchase;
            return (T) purchasePlan;
        } else if(fromType == 2){
            matchFunds.companyAndAccount = companyAndAccount;
            return (T) matchFunds;
        }
        return null;
    }

    @Override
    protected void onCacheApplied() {
        // Copies the restored picks into the fields and makes fundsId follow the cached account,
        // which then feeds the isCapital comparison.
        ivChooseFunds.getTextView().setSingleLine();
        if(companyAndAccount != null){
            ivChooseCompanyBody.setValue(companyAndAccount.getCompanyBodyChannels() != null ? companyAndAccount.getCompanyBodyChannels().name : "");
            ivChooseFunds.setValue(companyAndAccount.getBankAccountChannels() != null ? companyAndAccount.getBankAccountChannels().name : "");

            if(companyAndAccount.getBankAccountChannels() != null)
                fundsId = companyAndAccount.getBankAccountChannels().capitalId + "";
        }
    }

    @Override
    protected void applyCacheData(Object data) {
        // Null data keeps the default empty entities and companyAndAccount; in every branch the
        // company list is then loaded.
        if (fromType == 1) {
            isNotify = true;
            if (data != null) {
                entryPlan = (BusinessManagerPlan) data;
                companyAndAccount = entryPlan.companyAndAccount;
            }
        } else if (fromType == 3) {
            if (data != null) {
                purchasePlan = (PurchasePlanEntity) data;
                purchase = purchasePlan.purchase;
                companyAndAccount = purchasePlan.companyAndAccount;
            }
        } else if (fromType == 2) {
            if (data != null) {
                matchFunds = (MatchFundsEntity) data;
                companyAndAccount = matchFunds.companyAndAccount;
            }
        }
        presenter.loadChannels();
    }

    @Override
    protected void discardCache() {
        // Deletes the stored draft but still loads the companies so the popup gets filled.
        presenter.loadChannels();
        prefUtil.remove(spName);
        prefUtil.apply();
    }

    @Override
    protected void loadDefaults() {
        presenter.loadChannels();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancelled one, sets resultReceived.
        resultReceived = true;
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isCacheFresh() {
        return resultReceived;
    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    public void onItemClick(Object item, int position) {
        // Picking a different company clears the funds field and replaces the account with an
        // empty BankAccountChannels, since the account list depends on channel_id. Flags on other
        // items are not reset here; the click handler in initViews recomputes them before the next
        // show.
        if(!ivChooseCompanyBody.getValue().equals(companyBodyList.get(position).name)){
            ivChooseFunds.setValue("");
            companyAndAccount.setBankAccountChannels(new BankAccountChannels());
        }
        ivChooseCompanyBody.setValue(companyBodyList.get(position).name);
        companyAndAccount.setCompanyBodyChannels(companyBodyList.get(position));
        BottomPopBase selectedItem = popItems.get(position);
        selectedItem.setSelected(1);
        popItems.set(position, selectedItem);
        popup.setItems(popItems);
        popup.dismiss();
    }
}
