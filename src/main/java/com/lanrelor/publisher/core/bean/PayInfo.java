/*
 * Wraps the create-order reply JSON together with the listener to notify. The order numbers are
 * read with optString, so a missing field reads as empty text rather than null.
 */
package com.lanrelor.publisher.core.bean;

import com.lanrelor.reunion.core.listener.ReunionPayListener;

import org.json.JSONObject;

/**
 * The order being paid, as the create-order reply gives it, and the game's pay listener for it.
 */
public class PayInfo {
    public final JSONObject order;
    /**
     * PayDialog and PayResultDialog call its onSuccess, onError and onCancel to end the payment.
     */
    private final ReunionPayListener currentPayListener;

    public PayInfo(JSONObject order, ReunionPayListener currentPayListener) {
        this.order = order;
        this.currentPayListener = currentPayListener;
    }

    public ReunionPayListener getCurrentPayListener() {
        return currentPayListener;
    }

    public String getAppOrderNo() {
        return order.optString("appOrderNo");
    }

    /** The publisher's own order number, which the pay apps answer with. */
    public String getPlatformOrderNo() {
        return order.optString("centerOrderNo");
    }
}
