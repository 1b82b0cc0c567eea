/*
 * Fed by JsonResponseCallback. A success goes through MsgSender.dispatchResult, and a failure goes
 * straight to onFail with the given code.
 */
package com.lanrelor.publisher.pay.hx.http;

import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.MsgSender;

/**
 * Hands a reply to its listener as MsgSender does: onFinish first, then MsgSender's dispatch.
 */
public class RequestResultHandler {
    private final RequestListener listener;

    public RequestResultHandler(RequestListener listener) {
        this.listener = listener;
    }

    public void onSuccess(IResponse response) {
        // Both paths use the same order, so a listener can rely on onFinish having run when the
        // result arrives.
        listener.onFinish();
        MsgSender.dispatchResult(response, listener);
    }

    public void onFail(int ret, String message) {
        listener.onFinish();
        listener.onFail(ret, message);
    }
}
