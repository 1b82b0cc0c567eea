/*
 * Numbers each request type and maps it to the IResponse class its reply is parsed into. Only
 * QUERY_ORDER uses a subclass, QueryOrderResponse, whose orderStatus PayResultDialog reads.
 */
package com.lanrelor.publisher.core.constant;

import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.pay.hx.response.QueryOrderResponse;

import java.util.Map;

public class MsgType {
    public static final int LOGIN = 1001;
    public static final int REAL_NAME = 1002;
    public static final int USER_EXTRA_INFO = 1003;
    public static final int PRODUCT_INFO = 2001;
    public static final int PURCHASE_RECORD = 2002;
    public static final int CREATE_ORDER = 3001;
    public static final int QUERY_ORDER = 3002;

    private static final Map<Integer, Class<? extends IResponse>> responseClasses = Map.of(
            LOGIN, IResponse.class,
            REAL_NAME, IResponse.class,
            USER_EXTRA_INFO, IResponse.class,
            PRODUCT_INFO, IResponse.class,
            PURCHASE_RECORD, IResponse.class,
            CREATE_ORDER, IResponse.class,
            QUERY_ORDER, QueryOrderResponse.class);

    public static Class<?> getResponseClass(int msgType) {
        // Map.of gives an immutable map, and a type not listed returns null, so a new message type
        // needs an entry above.
        return responseClasses.get(msgType);
    }
}
