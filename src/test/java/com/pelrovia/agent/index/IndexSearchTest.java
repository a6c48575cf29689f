/*
 * Tests searching from each home tab. The search helper opens the search screen, types a keyword
 * and submits it. Results land on SearchResultActivity, whose title and list rows are checked.
 * Records flagged can_catch must be confirmed before their detail opens, and the stored flag then
 * reads 0. The keyword history is checked too: it is kept, reused and cleared.
 */
package com.pelrovia.agent.index;

import static com.pelrovia.agent.index.IndexTest.list;
import static com.pelrovia.agent.index.IndexTest.login;
import static com.pelrovia.agent.index.IndexTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.search.SearchResultActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the home tabs: keyword history, results per type, each opening its detail or catch. */
@RunWith(RobolectricTestRunner.class)
public class IndexSearchTest {

    /**
     * Opens the search screen from the action bar, types the keyword into et_search and submits
     * with tv_search. It returns the Driver so the caller can keep chaining.
     */
    private static Driver search(Driver d, String keyword) {
        return d.click("action_search").type("et_search", keyword).click("tv_search");
    }

    @Test
    public void anOrderSearchIsKeptInTheHistoryAndItsOrderCaught() {
        // Setting can_catch on the stored order makes opening it ask for confirmation first.
        record("order", 51).addProperty("can_catch", 1);
        Driver d = search(login(), "冻虾仁");
        assertEquals(SearchResultActivity.class, d.current().getClass());
        // The result screen's title shows the keyword in brackets.
        assertTrue(d.describe().startsWith("== SearchResultActivity [冻虾仁]"));
        assertTrue(list(d).contains("PO202404051") && !list(d).contains("AL202404052"));
        // Going back reaches the search screen. There the first row of list_view and then the
        // first result are picked, and 是 confirms the catch.
        d.back().pick("list_view", 0).pick("swipe_target", 0).click("是");
        assertEquals(PurchaseDetailActivity.class, d.current().getClass());
        assertEquals(0, record("order", 51).get("can_catch").getAsInt());
        // Clearing the history leaves no tv_keyword row.
        d.back().back().click("tv_clear_list");
        assertNull(d.find("tv_keyword"));
    }

    @Test
    public void anEmptyKeywordFindsAllAndIsNotKeptWhileAnUnknownOneFindsNothing() {
        Driver d = search(login(), "");
        // An empty keyword titles the results 搜索结果 and lists both orders. The tv_keyword check
        // after back shows it was not kept in the history.
        assertTrue(d.describe().startsWith("== SearchResultActivity [搜索结果]"));
        assertTrue(list(d).contains("PO202404051") && list(d).contains("AL202404052"));
        d.back();
        assertNull(d.find("tv_keyword"));
        d.type("et_search", "不存在的单号").click("tv_search");
        // A keyword that matches nothing shows the 暂无 empty state.
        assertTrue(d.describe().contains("暂无"));
    }

    @Test
    public void loansGoodsAndBillsAreSearchedFromTheirTabs() {
        record("loan", 51).addProperty("can_catch", 1);
        record("goods", 51).addProperty("can_catch", 1);
        Driver d = search(login().pick("tabview", 1), "LN202404051");
        assertFalse(list(d).contains("LN202404052"));
        // A loan's catch is confirmed with 是, while the goods below use 确定.
        d.pick("swipe_target", 0).click("是");
        assertEquals(LoanDetailActivity.class, d.current().getClass());
        // Three backs leave the detail, the results and the search screen, so the next search
        // starts from the goods tab.
        d = search(d.back().back().back().pick("tabview", 2), "海运在途").pick("swipe_target", 0).click("确定");
        assertEquals(GoodsDetailActivity.class, d.current().getClass());
        assertEquals(0, record("goods", 51).get("can_catch").getAsInt());
        d = search(d.back().back().back().pick("tabview", 3), "水产").pick("swipe_target", 0);
        // Bills have no catch step: the first result opens BillDetailActivity directly.
        assertEquals(BillDetailActivity.class, d.current().getClass());
    }
}
