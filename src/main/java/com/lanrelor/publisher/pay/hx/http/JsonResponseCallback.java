/*
 * Bridges RequestHelper to a RequestResultHandler for one message type and one server address.
 * Each HTTP outcome becomes either a parsed reply or OPERATE_ERROR.
 */
package com.lanrelor.publisher.pay.hx.http;

import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.constant.ResultCode;
import com.lanrelor.publisher.core.helper.http.HttpCallback;
import com.lanrelor.publisher.logic.MsgSender;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONObject;

/**
 * Parses a reply with MsgSender's parsing and keeps the address's fail count, as MsgSender does.
 */
public class JsonResponseCallback implements HttpCallback.JsonCallback {
    private final int msgType;
    private final RequestResultHandler resultHandler;
    private final String requestAddress;

    public JsonResponseCallback(int msgType, RequestResultHandler resultHandler, String requestAddress) {
        this.msgType = msgType;
        this.resultHandler = resultHandler;
        this.requestAddress = requestAddress;
    }

    @Override
    public void onResponse(JSONObject json) {
        // The JSON goes back to text for MsgSender.parseResponse, and msgType selects the reply
        // class.
        resultHandler.onSuccess(MsgSender.parseResponse(msgType, json.toString()));
        // One success clears the address's failures, so SDKConfig offers that address again.
        SDKConfig.resetServerFailCount(requestAddress);
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        PublishLog.error(String.format("code : %d, errorMessage : %s", code, errorMessage));
        // The HTTP code and message are only logged; listeners always get OPERATE_ERROR.
        resultHandler.onFail(ResultCode.OPERATE_ERROR.getCode(), ResultCode.OPERATE_ERROR.getMessage());
        SDKConfig.addServerFailCount(requestAddress);
    }
}
