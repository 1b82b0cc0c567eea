/*
 * Payment outcome callbacks. onError has a message but, unlike the other listeners, no code.
 */
package com.lanrelor.publisher.core.listener.unionpay;

public interface UnionPayListener {

    void onSuccess(String platformOrderNo);

    void onCancel(String platformOrderNo);

    void onError(String errorMsg, String platformOrderNo);
}
