/*
 * Computes deposit margins for a purchase plan and passes the confirmed result back up the screen
 * stack. Both show methods total the price of each product plus an optional tax and clearance fee,
 * then take depositRatio percent of that total as the margin; showTotalAmounts also passes the
 * remainder. startConfirmUpStream launches the upstream confirmation screen with request code 222.
 * handleActivityResult answers that code by finishing this activity with the returned detail.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.agent.activity.purchase.ConfirmUpStreamActivity;
import com.pelrovia.agent.activity.purchase.ProductDetailsActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.io.Serializable;

public class ConfirmDownStreamPresenter extends NewBasePresenter implements ConfirmDownStreamContract.DownStreamContractPresenter {

    private Context context;
    private ConfirmDownStreamContract.DownStreamContractView view;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface baseView, Intent intent) {
        this.context = context;
        view = (ConfirmDownStreamContract.DownStreamContractView) baseView;
    }

    /**
     * Only code 222 is handled and the result code is not checked, so a cancelled child that still
     * sends data finishes this activity with RESULT_OK.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == 222) {
            if (data == null) return;
            Serializable entity = (PurchaseDetailEntity) data.getSerializableExtra("goodsDetail");
            if (data == null) return;
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            // A missing goodsDetail is replaced by an empty PurchasePlanEntity, so the parent
            // always receives a goodsDetail extra.
            if (entity == null) {
                entity = new PurchasePlanEntity();
            }
            intent.putExtra("goodsDetail", entity);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }
    }

    /**
     * Each product totalPrice must parse as a number, or Double.valueOf throws. Empty tax
     * or clearanceFee is skipped, and an empty depositRatio shows nothing.
     */
    public void showTotalAmounts(PurchasePlanEntity entity, String tax, String clearanceFee, String depositRatio) {
        // A null entity or product list shows nothing; an empty list gives a total of 0 plus the
        // fees.
        if (entity != null && entity.products != null) {
            int count = entity.products.size();
            double totalPrice = 0;
            for (int i = 0; i < count; i++) {
                totalPrice += Double.valueOf(entity.products.get(i).totalPrice);
            }
            if (!TextUtils.isEmpty(tax))
                totalPrice += Double.valueOf(tax);
            if (!TextUtils.isEmpty(clearanceFee))
                totalPrice += Double.valueOf(clearanceFee);

            //显示保证金
            if (!TextUtils.isEmpty(depositRatio)) {
                // depositRatio is a percentage, divided to four places, and the margin is rounded to two
                // places. Example: total 1000 with depositRatio 10 gives margin 100, and the remaining
                // amount is 900.
                String marginNormal = StringUtils.toPlainString(StringUtils.multiply(totalPrice, StringUtils.divide(StringUtils.toDouble(depositRatio), 100, 4), 2));
                // Concatenating the double gives text such as 1000.0, which feeds the string-based
                // subtraction.
                String orderTotalAmount = totalPrice + "";
                String amount = Arith.subtractRounded(orderTotalAmount, marginNormal, 4) + "";
                view.showAmounts(marginNormal, amount);
            }
        }
    }

    /**
     * Builds the same total and margin as showTotalAmounts but passes only the margin to the view.
     * Example: total 500 with depositRatio 20 gives margin 100.
     */
    public void showTotalAmount(PurchasePlanEntity entity, String tax, String clearanceFee, String depositRatio) {
        if (entity != null && entity.products != null) {
            int count = entity.products.size();
            double totalPrice = 0;
            for (int i = 0; i < count; i++) {
                totalPrice += Double.valueOf(entity.products.get(i).totalPrice);
            }
            if (!TextUtils.isEmpty(tax))
                totalPrice += Double.valueOf(tax);
            if (!TextUtils.isEmpty(clearanceFee))
                totalPrice += Double.valueOf(clearanceFee);

            //显示保证金
            if (!TextUtils.isEmpty(depositRatio)) {
                String marginNormal = StringUtils.toPlainString(StringUtils.multiply(totalPrice, StringUtils.divide(StringUtils.toDouble(depositRatio), 100, 4), 2));
                view.showAmount(marginNormal);
            }
        }
    }

    /**
     * The plan travels under goodDetail, the risk role under rose and the seller credit under
     * intent_key_credit; 222 is the request code that handleActivityResult answers.
     */
    public void startConfirmUpStream(PurchasePlanEntity entity, String spName, String riskRole, PurchaseDetailEntity.SeSeller sellerCredit){
        Intent intent = new Intent(context, ConfirmUpStreamActivity.class);
        intent.putExtra("goodDetail", entity);
        intent.putExtra("rose", riskRole);
        intent.putExtra("spName", spName);
        intent.putExtra("intent_key_credit", sellerCredit);
        ((Activity)context).startActivityForResult(intent, 222);
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
