/*
 * Wraps one purchase record object from the server. Getters read single keys leniently, so a
 * missing key gives "" or 0 instead of an exception.
 */
package com.lanrelor.reunion.core.bean;

import org.json.JSONObject;

public class ProductPurchaseRecord {
    private final JSONObject json;

    public ProductPurchaseRecord(JSONObject json) {
        this.json = json;
    }

    public String getAppOrderNo() {
        return json.optString("appOrderNo");
    }

    public String getCenterOrderNo() {
        return json.optString("centerOrderNo");
    }

    /**
     * The amount is read as an int; non-numeric values give 0.
     */
    public int getOrderAmount() {
        return json.optInt("orderAmount");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductName() {
        return json.optString("productName");
    }

    public String getPaySuccessDate() {
        return json.optString("paySuccessDate");
    }
}
