/*
 * Wraps a product reply JSON. Each getter reads one key with optString or optInt, so a missing key
 * gives "" or 0 rather than throwing.
 */
package com.lanrelor.reunion.core.bean;

import org.json.JSONObject;

public class ProductInfo {
    private final JSONObject json;

    public ProductInfo(JSONObject json) {
        this.json = json;
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductName() {
        return json.optString("productName");
    }

    /**
     * A missing or non-numeric amount also reads as 0.
     */
    public int getActivityAmount() {
        return json.optInt("activityAmount");
    }

    public String getActivityBeginDate() {
        return json.optString("activityBeginDate");
    }

    public String getActivityEndDate() {
        return json.optString("activityEndDate");
    }

    public int getProductAmount() {
        return json.optInt("productAmount");
    }

    public int getProductRealAmount() {
        return json.optInt("productRealAmount");
    }
}
