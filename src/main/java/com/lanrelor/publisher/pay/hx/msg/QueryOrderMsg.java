/*
 * A QUERY_ORDER request whose body is {"appOrderNo": ...}. Map.of throws on a null order number.
 */
package com.lanrelor.publisher.pay.hx.msg;

import com.lanrelor.publisher.core.constant.MsgType;
import com.lanrelor.publisher.logic.FuncMsg;

import org.json.JSONObject;

import java.util.Map;

public class QueryOrderMsg extends FuncMsg {

    public QueryOrderMsg(String appOrderNo) {
        super(MsgType.QUERY_ORDER, new JSONObject(Map.of("appOrderNo", appOrderNo)));
    }
}
