/*
 * Opens loan LN202401004, taps its 196,000.00元 goods, then the other-goods link.
 * LoanOtherGoodsActivity must show 同笔贷款的其他货物 and 430,000.00元, and its first row must open
 * GoodsDetailActivity.
 */
package com.pelrovia.agent.loan;

import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.loan.LoanOtherGoodsActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The other goods pledged for the same loan, from one goods of the loan. */
@RunWith(RobolectricTestRunner.class)
public class LoanOtherGoodsTest {

    @Test
    public void otherGoodsOfTheLoanOpenTheirDetail() {
        Driver d = Loans.open("13800000002", "LN202401004").click("196,000.00元").click("cp_goods_other");
        d.current(LoanOtherGoodsActivity.class);
        assertTrue(d.describe(), d.describe().contains("同笔贷款的其他货物") && d.describe().contains("430,000.00元"));
        d.pick("recyclerView", 0);
        d.current(GoodsDetailActivity.class);
    }
}
