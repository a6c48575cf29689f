/*
 * Opens Balance from a company-61 user's me tab and checks both supplier balances, formatted with
 * separators and two decimals, while another company's supplier stays hidden.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.shows;
import static org.junit.Assert.assertFalse;

import com.pelrovia.agent.activity.account.BalanceActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Test
    public void listsTheCompanysSupplierBalances() {
        Driver d = meTab("13800000061").click("余额");
        d.current(BalanceActivity.class);
        shows(d, "余额列表", "示例牛羊肉有限公司(周主管)", "余额：8,800.00元", "示例个体冻品店(周主管)", "余额：1,250.50元");
        assertFalse(d.describe().contains("示例食品有限公司"));
    }
}
