/*
 * Lists the pay channels, each with a type code, a platform code and a display name, and indexes
 * them by both codes in two static maps. Several channels share a display name, so only the codes
 * tell them apart.
 */
package com.lanrelor.publisher.pay.hx.channel;

import java.util.HashMap;
import java.util.Map;

public enum PayChannel {


    DEFAULT(0,0,"--"),
    ALI_PAY(1, 63,"支付宝"),
    WX(2, 39,"微信"),
    UNIFY_PAY_H5_WX(3, 80293,"微信"),
    UNIFY_PAY_WX(5, 80256,"微信"),
    CLOUD_QUICK_PAY(6,80258,"云闪付"),
    DOU_YIN_PAY(7,80276,"抖音"),
    ALI_PAY_TRADE(8,80267,"支付宝"),
    ALI_PAY_QR_PAY(9, 64,"支付宝"),
    WX_QR_PAY(10,80012,"微信");


    /**
     * Type codes run from 0 to 10 with 4 unused, so typeCodeMap.get(4) returns null.
     */
    public int typeCode; // 支付类型
    public int platformCode; // 支付平台 支付code
    public String displayName; // 支付名称

    public static Map<Integer, PayChannel> typeCodeMap = new HashMap<>();

    public static Map<Integer, PayChannel> platformCodeMap = new HashMap<>();

    static {
        // Enum constants are created first and the map fields are declared above this block, so it
        // runs after all of them exist. All ten type codes and all ten platform codes are
        // distinct, so each map holds ten entries; a repeated code would keep only the later
        // constant.
        for (PayChannel payChannel : PayChannel.values()) {
            typeCodeMap.put(payChannel.typeCode, payChannel);
            platformCodeMap.put(payChannel.platformCode, payChannel);
        }
    }

    PayChannel(int typeCode, int platformCode, String displayName) {
        this.typeCode = typeCode;
        this.platformCode = platformCode;
        this.displayName = displayName;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
