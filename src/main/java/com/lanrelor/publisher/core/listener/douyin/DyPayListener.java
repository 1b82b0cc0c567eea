/*
 * Payment outcome callbacks, each naming the platform order number it concerns.
 */
package com.lanrelor.publisher.core.listener.douyin;

public interface DyPayListener {

    void onSuccess(String platformOrderNo);

    void onCancel(String platformOrderNo);

    void onError(int errorCode, String errorMsg, String platformOrderNo);
}
