/*
 * Opens a company-61 loan from the second tab and checks its merchant's information, its ID-card
 * images and its bank account screen.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.shows;

import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.account.BankAccountActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

    @Test
    public void aLoansMerchantShowsItsInformationImagesAndBankAccount() {
        Driver d = meTab("13800000061").pick("tabview", 1).click("编号:LN202403061").click("ll_supplier_info");
        d.current(SupplierInfoActivity.class);
        shows(d, "商户信息", "示例牛羊肉有限公司", "孙法人", "91310000MA1K000061", "李运营", "13900000061");
        d.click("rl_owner_id_card").current(ImagePreviewActivity.class);
        // "1/2" shows the preview opened on the first of two images.
        shows(d, "1/2");

        // Two backs return to the loan's detail, where the bank account pane is opened.
        d.back().back().click("cp_bank_account_pane").current(BankAccountActivity.class);
        shows(d, "商户银行账户", "示例银行上海分行", "示例牛羊肉有限公司", "6222 0202 0011 2233 445");
    }
}
