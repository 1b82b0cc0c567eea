/*
 * Tests payment through the bridge's clientPay. It covers each pay channel's outcome, QR orders
 * that end when a query finds them paid, the H5 page path, and the cases that end a payment early.
 * `pay` opens the pay dialog for a product and returns it, and clicks on channel and button texts
 * stand in for the player. `PayApps.setOutcome` and `PublisherServer.markPaid` decide what a
 * payment reports.
 */
package com.SolreVel.MysteryLover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.pay.hx.callback.QueryTimerRegistry;
import com.lanrelor.publisher.pay.hx.dialog.PayDialog;

import org.junit.Test;

import standin.PayApps;
import standin.PayApps.Outcome;
import standin.PublisherServer;

public class PayTest extends BridgeTest {

    private PayDialog pay(String productId) throws Exception {
        call("clientPay", 600, productId, "商品", "item", "描述", "shop");
        return (PayDialog) dialog();
    }

    @Test
    public void eachAppChannelHandsItsOutcomeToTheGame() throws Exception {
        login("pay-apps", LoginTest.ADULT_ID);
        // Each row gives a product, a channel button, the outcome the pay app gives, and the
        // message type the game must then get. PENDING is used only with 支付宝, the one channel
        // whose listener has it.
        Object[][] payments = {
                {"gem_60", "支付宝", Outcome.PENDING, "Pay_Pending"},
                {"gem_60", "微信", Outcome.SUCCESS, "Pay_Success"},
                {"gem_60", "云闪付", Outcome.CANCEL, "Pay_Cancel"},
                {"gem_60", "抖音", Outcome.ERROR, "Pay_Error"},
                {"gem_300", "微信", Outcome.ERROR, "Pay_Error"}};
        for (Object[] payment : payments) {
            PayApps.setOutcome((Outcome) payment[2]);
            Activity payActivity = PayDialog.getPayActivity(pay((String) payment[0]));
            click((String) payment[1]);
            // Every outcome, success or not, must finish the pay activity.
            assertEquals(payment[0] + " " + payment[1], payment[3], lastType());
            assertTrue(payActivity.isFinishing());
        }
        // The last row ended in an error, so the last message carries the pay app's error text.
        assertEquals(PayApps.ERROR_MESSAGE, lastMessage().getString("data"));
    }

    @Test
    public void aPaidQrOrderEndsItsQueryAndThePayActivity() throws Exception {
        login("pay-qr", LoginTest.ADULT_ID);
        PayDialog dialog = pay("month_card");
        // The order is marked paid before a channel is picked, so the first query already finds it
        // paid; its timer must then be gone from the registry.
        PublisherServer.markPaid(dialog.payInfo.getAppOrderNo());
        click("支付宝");
        assertEquals("Pay_Success", lastType());
        assertFalse(dialog.isShowing());
        assertTrue(PayDialog.getPayActivity(dialog).isFinishing());
        assertFalse(QueryTimerRegistry.timers.containsKey(dialog.payInfo.getAppOrderNo()));
    }

    @Test
    public void qrQueriesFailOrStopAtTheReplyLimit() throws Exception {
        login("pay-qr-query", LoginTest.ADULT_ID);
        pay("gift_pack");
        // With the server down, the query fails and reports code 1001; the finally block restarts
        // the server for the steps that follow.
        PublisherServer.stop();
        try {
            click("微信");
        } finally {
            PublisherServer.start(SDKConfig.getRequestAddress());
        }
        assertEquals("支付失败[1001]", lastMessage().getString("data"));

        PayDialog dialog = pay("gift_pack");
        // Starting `timeoutCount` at 199 puts the query at its reply limit, so the next poll stops
        // it, removes its timer and ends the payment as a cancel.
        QueryTimerRegistry.timeoutCount = 199;
        click("微信");
        assertFalse(QueryTimerRegistry.timers.containsKey(dialog.payInfo.getAppOrderNo()));
        assertEquals("Pay_Cancel", lastType());
        assertTrue(PayDialog.getPayActivity(dialog).isFinishing());
        dialog = pay("gift_pack");
        click("微信");
        assertTrue(dialog.isShowing());
    }

    @Test
    public void afterTheH5PageTheServerIsAskedForTheResult() throws Exception {
        login("pay-h5", LoginTest.ADULT_ID);
        PublisherServer.markPaid(pay("month_card").payInfo.getAppOrderNo());
        click("微信");
        // The H5 path shows a dialog titled after the channel. Its 已完成支付 button asks the server,
        // which already holds the order as paid.
        assertEquals("微信支付", shadowOf((AlertDialog) dialog()).getTitle());
        click("已完成支付");
        assertEquals("Pay_Success", lastType());
    }

    @Test
    public void closingNoLoginAndMinorsEndThePayment() throws Exception {
        pay("gem_60");
        // Before any login, the payment is refused with the server's "please log in first"
        // message.
        assertEquals("请先登录", lastMessage().getString("data"));
        login("pay-minor", LoginTest.ADULT_ID);
        pay("gem_60");
        click("关闭");
        assertEquals("Pay_Cancel", lastType());
        assertNull(dialog());
        // Verifying as a minor after an adult-style login makes the next payment end with
        // `Pay_Addict`.
        call("verifyIdentity");
        type(1, "测试");
        type(2, LoginTest.MINOR_ID);
        click("确定");
        pay("gem_60");
        assertEquals("Pay_Addict", lastType());
    }
}
