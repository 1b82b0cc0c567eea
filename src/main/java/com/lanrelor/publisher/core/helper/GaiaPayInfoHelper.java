/*
 * A process-wide registry of orders being paid, keyed by platform order number. All access is
 * synchronized on the class, and an order added twice keeps only its latest entry.
 */
package com.lanrelor.publisher.core.helper;

import com.lanrelor.reunion.core.listener.ReunionPayListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The orders being paid, by platform order number, each with the game's pay listener.
 */
public class GaiaPayInfoHelper {
    private static final Map<String, PayInfo> payInfos = new HashMap<>();

    /**
     * The entry type stored here; it adds nothing to the bean PayInfo.
     */
    public static class PayInfo extends com.lanrelor.publisher.core.bean.PayInfo {
        public PayInfo(JSONObject order, ReunionPayListener currentPayListener) {
            super(order, currentPayListener);
        }
    }

    public static synchronized void addPayInfo(PayInfo payInfo) {
        payInfos.put(payInfo.getPlatformOrderNo(), payInfo);
    }

    /**
     * Unlike getAndResetPayInfo, this leaves the entry in place. PublishPayActivity uses it to
     * find its order.
     */
    public static synchronized PayInfo getPayInfo(String platformOrderNo) {
        return payInfos.get(platformOrderNo);
    }

    /** Removes the order's entry, so that only one outcome reaches its listener. */
    public static synchronized PayInfo getAndResetPayInfo(String platformOrderNo) {
        return payInfos.remove(platformOrderNo);
    }
}
