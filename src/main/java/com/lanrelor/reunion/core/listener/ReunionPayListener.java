/*
 * clientPay itself calls only onError and onAddictLimit; it also hands the listener to
 * GaiaPayInfoHelper with the order.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

public interface ReunionPayListener {
    void onSuccess();

    void onDealing();

    void onError(String error);

    void onCancel();

    void onAddictLimit(AddictLimitType addictLimitType);
}
