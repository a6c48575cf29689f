/*
 * Builds intents for the picker screens, each with its Chinese title and the current address
 * passed along. The origin and category pickers open LoanGoodsLocationActivity, while the
 * supervised warehouse and port pickers open LocationActivity with its type constant.
 */
package com.pelrovia.agent.utils;

import android.content.Context;
import android.content.Intent;

import com.pelrovia.agent.activity.common.LocationActivity;
import com.pelrovia.agent.activity.loan.LoanGoodsLocationActivity;
import com.pelrovia.agent.model.CurrentAddress;

public class UIHelper {

    public static Intent createOriginIntent(Context context, CurrentAddress currentAddress)
    {
        return LoanGoodsLocationActivity.newIntent(context, "选择原产地", currentAddress);
    }

    public static Intent createSupervisionIntent(Context context,CurrentAddress currentAddress)
    {
        return LocationActivity.createIntent(context,"选择监管仓", LocationActivity.typeWarehouse,currentAddress);
    }

    public static Intent createPortIntent(Context context,CurrentAddress currentAddress)
    {
        return LocationActivity.createIntent(context,"选择港口", LocationActivity.typePort,currentAddress);
    }

    public static Intent createCategoryIntent(Context context,CurrentAddress currentAddress)
    {
        // Uses the newIntent overload that takes the extra argument 1, unlike the origin picker's
        // form.
        return LoanGoodsLocationActivity.newIntent(context, "选择品类", 1, currentAddress);
    }
}
