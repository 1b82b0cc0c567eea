/*
 * RequestResultHandler calls onFinish first, then exactly one of onSuccess or onFail.
 */
package com.lanrelor.publisher.core.listener;

import com.lanrelor.publisher.logic.IResponse;

public interface RequestListener {

    void onFinish();

    void onSuccess(IResponse response);

    void onFail(int code, String message);
}
