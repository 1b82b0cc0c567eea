/*
 * Payment outcome callbacks, each with the platform order number; onError adds a code.
 */
package com.lanrelor.publisher.core.listener.wx;

public interface WxPayListener {

    void onSuccess(String platformOrderNo);

    void onCancel(String platformOrderNo);

    void onError(int errorCode, String errorMsg, String platformOrderNo);
}
