/*
 * Tests the product queries and the purchase queries of the bridge against the server's product
 * list. It covers the price chosen while a product's activity runs, an unknown product, and how a
 * paid order shows up in the purchase record and in the day and month totals. The price checks
 * depend on today's date falling inside or outside each product's activity dates.
 */
package com.SolreVel.MysteryLover;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import standin.PayApps;

public class ProductTest extends BridgeTest {

    @Test
    public void productInfoHasTheActivityPriceOnlyWhileItRuns() throws Exception {
        call("getProductInfo", "gem_60");
        JSONObject product = lastMessage().getJSONObject("data");
        assertEquals("GetProductInfo_Success", lastType());
        assertEquals(7, product.length());
        // gem_60 must be inside its activity dates and gem_300 outside them, so the first gets its
        // activity price and the second its full price.
        assertEquals(480, product.getInt("productRealAmount"));
        call("getProductInfo", "gem_300");
        assertEquals(3000, lastMessage().getJSONObject("data").getInt("productRealAmount"));
        call("getProductInfo", "no_such_product");
        assertEquals("GetProductInfo_Error", lastType());
        assertEquals("商品不存在", lastMessage().getString("data"));
    }

    @Test
    public void recordsAndTotalsFollowThePaidOrders() throws Exception {
        // Before login, both the record query and the totals query fail; after login, with nothing
        // paid yet, the record query gives `NotFound`.
        call("getProductPurchaseRecord", "gem_60");
        assertEquals("GetProductPurchaseRecord_Error", lastType());
        call("getUserExtraInfo");
        assertEquals("GetUserExtraInfo_Failed", lastType());
        login("product-buyer", LoginTest.ADULT_ID);
        call("getProductPurchaseRecord", "gem_60");
        assertEquals("GetProductPurchaseRecord_NotFound", lastType());

        PayApps.setOutcome(PayApps.Outcome.SUCCESS);
        // The 480 passed as the amount becomes the order amount, which the record and both the
        // daily and monthly totals then report.
        call("clientPay", 480, "gem_60", "60钻石", "gem", "60颗钻石", "shop");
        click("支付宝");
        assertEquals("Pay_Success", lastType());
        call("getProductPurchaseRecord", "gem_60");
        JSONObject record = lastMessage().getJSONObject("data");
        assertEquals("GetProductPurchaseRecord_Success", lastType());
        assertEquals(6, record.length());
        assertEquals(480, record.getInt("orderAmount"));
        call("getUserExtraInfo");
        JSONObject info = lastMessage().getJSONObject("data");
        assertEquals(480, info.getInt("dailyInfullAmount"));
        assertEquals(480, info.getInt("monthInfullAmount"));
        assertEquals("product-buyer", info.getString("userName"));
    }
}
