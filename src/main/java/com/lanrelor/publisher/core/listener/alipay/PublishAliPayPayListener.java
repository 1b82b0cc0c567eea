/*
 * Payment outcome callbacks. Each names the platform order number, and onError also carries a code
 * and message.
 */
package com.lanrelor.publisher.core.listener.alipay;

public interface PublishAliPayPayListener {

    void onSuccess(String platformOrderNo);

    void onDealing(String platformOrderNo);

    void onCancel(String platformOrderNo);

    void onError(int errorCode, String errorMsg, String platformOrderNo);
}
