/*
 * Computes the downstream contract's amounts and routes two child screens: an address picker under
 * request code 100 and the upstream contract screen under 222. calculateAmounts and
 * calculateSingleAmount share one base, the sum of product totals plus the optional tax and
 * clearance fee, and differ only in what they push to the view. The hosting Activity must forward
 * onActivityResult here for a picked address to reach showAddress and for the upstream result to
 * pass back to this screen's caller. The context must be an Activity, because every navigation
 * casts it.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.agent.activity.purchase.ChooseMoneyActivity;
import com.pelrovia.agent.activity.purchase.UpStreamActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.UIHelper;

public class DownStreamPresenter extends NewBasePresenter implements DownStreamContract.DownStreamContractPresenter {
    private Context context;
    private DownStreamContract.DownStreamContractView view;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface iview, Intent intent) {
        this.context = context;
        this.view = (DownStreamContract.DownStreamContractView) iview;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    public void openAddressPicker(CurrentAddress currentAddress) {

        Intent it = UIHelper.createSupervisionIntent(context, currentAddress);
        ((Activity) context).startActivityForResult(it, 100);
    }

    public void onActivityResult(int req, int res, Intent data) {

        // Code 100 pairs with openAddressPicker and 222 with openUpStream. Any other request code
        // is ignored, and so is a null data intent.
        if (req == 100) {
            if (data != null) {
                // Missing ids default to 0, and a missing label comes through as null.
                int provinceId = data.getIntExtra("provinceId", 0);
                int cityId = data.getIntExtra("cityId", 0);
                int countryId = data.getIntExtra("countryId", 0);
                String label = data.getStringExtra("label");

                view.showAddress(provinceId, cityId, countryId, label);
            }

        } else if (req == 222) {
            if (data != null) {
                PurchaseDetailEntity item = (PurchaseDetailEntity) data.getSerializableExtra("goodsDetail");

                // Forwards the upstream screen's "goodsDetail" (or an empty entity if it is
                // absent) to this screen's caller with the same result code it received, then
                // finishes, so the result travels one more step back.
                Intent safeIntent = new Intent(context, ChooseMoneyActivity.class);
                if (item == null) {
                    item = new PurchaseDetailEntity();
                }
                safeIntent.putExtra("goodsDetail", item);//传递一个实体类数据
                ((Activity) context).setResult(res, safeIntent);
                ((Activity) context).finish();
            }
        }
    }


    //重新计算金额
    public void calculateAmounts(PurchasePlanEntity data, String tax, String clearanceFee, String depositRatio) {

        if (data != null && data.products != null) {
            int size = data.products.size();

            double totalPrice = 0;
            for (int i = 0; i < size; i++) {
                // Each product totalPrice is parsed with Double.valueOf, so it must be a numeric
                // string. Tax and clearanceFee are parsed only when non-empty.
                totalPrice = totalPrice + Double.valueOf(data.products.get(i).totalPrice);
            }

            String prepayAmount = "";
            String undueAmount = "";//欠款金额

            if (!TextUtils.isEmpty(tax)) {
                totalPrice = totalPrice + Double.valueOf(tax);
            }
            if (!TextUtils.isEmpty(clearanceFee)) {
                totalPrice = totalPrice + Double.valueOf(clearanceFee);
            }

            // Nothing is shown while depositRatio is empty. With the other inputs
            // empty, base 2000 and "20" give prepay 400 and undue 2000 - 400 = 1600.
            if (!TextUtils.isEmpty(depositRatio)) {
                double preRatioTemp = StringUtils.divide(StringUtils.toDouble(depositRatio), 100, 4);
                prepayAmount = StringUtils.formatNumber(StringUtils.multiply(totalPrice, preRatioTemp, 2));
                // The outstanding amount is the base minus the prepay, with commas removed from
                // the formatted prepay string first; Arith computes it at scale 4 and the result
                // is turned into a string.
                undueAmount = "" + Arith.subtractRounded("" + totalPrice, StringUtils.removeComma(prepayAmount), 4);

                view.showPrices(prepayAmount, undueAmount);
            }
        }
    }

    //重新计算总金额
    public void calculateSingleAmount(PurchasePlanEntity data, String tax, String clearanceFee, String depositRatio) {

        if (data != null && data.products != null) {
            int size = data.products.size();

            double totalPrice = 0;
            for (int i = 0; i < size; i++) {
                totalPrice = totalPrice + Double.valueOf(data.products.get(i).totalPrice);
            }

            String prepayAmount = "";

            if (!TextUtils.isEmpty(tax)) {
                totalPrice = totalPrice + Double.valueOf(tax);
            }
            if (!TextUtils.isEmpty(clearanceFee)) {
                totalPrice = totalPrice + Double.valueOf(clearanceFee);
            }

            // Products totalling 1000 with tax "100", an empty fee and ratio "50" give a base of
            // 1100 and a shown total of 550. An empty ratio shows nothing.
            if (!TextUtils.isEmpty(depositRatio)) {
                double preRatioTemp = StringUtils.divide(StringUtils.toDouble(depositRatio), 100, 4);
                prepayAmount = StringUtils.formatNumber(StringUtils.multiply(totalPrice, preRatioTemp, 2));

                view.showTotal(prepayAmount);
            }
        }
    }


    //进入上游合同页面
    public void openUpStream(PurchasePlanEntity data, String spName, PurchaseDetailEntity.SeSeller spCredit) {

        // The plan goes under "goodDetail" and the credit under "intent_key_credit". The result
        // comes back through the 222 branch of onActivityResult.
        Intent intent = new Intent(context, UpStreamActivity.class);
        intent.putExtra("goodDetail", data);
        intent.putExtra("spName", spName);
        intent.putExtra("intent_key_credit", spCredit);
        ((Activity) context).startActivityForResult(intent, 222);

    }
}
