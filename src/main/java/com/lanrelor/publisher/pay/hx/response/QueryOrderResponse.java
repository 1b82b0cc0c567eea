/*
 * The reply to QUERY_ORDER, selected through MsgType; it adds the order status to the base fields.
 */
package com.lanrelor.publisher.pay.hx.response;

import com.lanrelor.publisher.logic.IResponse;

import org.json.JSONObject;

public class QueryOrderResponse extends IResponse {
    /** 1 once the order is paid. */
    public int orderStatus;

    @Override
    public void jsonToObject(JSONObject json) {
        super.jsonToObject(json);
        orderStatus = json.optInt("orderStatus");
    }
}
