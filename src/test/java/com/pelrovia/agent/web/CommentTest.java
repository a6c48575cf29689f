/*
 * Covers the comment screen for two kinds of record, checked both in the UI and in the test
 * server's store. A loan comment is first refused while empty, then saved with parent kind loan.
 * The loan is then exported by email: an address without an @ is rejected, a valid one creates an
 * export record. Goods comments save with parent kind goods, and that screen has no export action.
 */
package com.pelrovia.agent.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.common.CommentActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comments on a record (CommentActivity) and the record's export by email. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Test
    public void loanCommentIsAddedAndTheLoanExportedByEmail() {
        // Opens the loans tab, then finds the loan by its number and opens its memo pane.
        Driver d = new Driver().login("13800000002", "123456").pick("tabview", 1).click("action_search");
        d.type("et_search", "LN202400615").click("tv_search").pick("swipe_target", 0).click("cp_memo_pane");
        d.current(CommentActivity.class);
        // Submitting with nothing typed only shows the prompt toast.
        d.click("tv_submit");
        assertEquals("[请输入备注内容！]", d.toasts().toString());
        d.type("et_comment", "贷款备注(网页)").click("tv_submit");
        // Once the comment is saved, the list shows it instead of the empty placeholder.
        assertTrue(d.describe(), d.describe().contains("贷款备注(网页)") && !d.describe().contains("- - -"));
        JsonObject comment = Driver.server().store().findBy("comment", "content", "贷款备注(网页)");
        // The stored comment records that it belongs to a loan.
        assertEquals("loan", comment.get("parent_kind").getAsString());

        // The export action asks for an address, and text without an @ is refused.
        d.click("action_filter").type("edt_input", "web.example.com").click("发送");
        assertEquals("[请填写正确的邮箱地址]", d.toasts().toString());
        d.type("edt_input", "web@example.com").click("发送");
        assertEquals("[发送成功]", d.toasts().toString());
        JsonObject export = Driver.server().store().findBy("export", "email", "web@example.com");
        // The export made from a loan is stored with source type 1.
        assertEquals("1", export.get("source_type").getAsString());
    }

    @Test
    public void goodsCommentsHaveNoExport() {
        Driver d = new Driver().login("13800000002", "123456").pick("tabview", 2).click("action_search");
        d.type("et_search", "选址样品").click("tv_search").pick("swipe_target", 0).click("评论");
        d.current(CommentActivity.class);
        // The goods comment screen has no export action at all.
        assertNull(d.find("action_filter"));
        d.type("et_comment", "货物备注(网页)").click("tv_submit");
        assertTrue(d.describe(), d.describe().contains("货物备注(网页)"));
        assertEquals("goods", Driver.server().store().findBy("comment", "content", "货物备注(网页)").get("parent_kind").getAsString());
    }
}
