/*
 * Forwards UnionPay outcomes to the pay listener stored for the order. Each callback fetches the
 * pay info by platform order number and, when one comes back, calls onSuccess, onCancel or onError
 * on its current listener. An order with no pay info gets no call. Only errors are logged, and the
 * log comes before the lookup.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.unionpay.UnionPayListener;
import com.lanrelor.publisher.utils.PublishLog;

public class UnionPayResultListener implements UnionPayListener {

    @Override
    public void onSuccess(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onSuccess();
        }
    }

    @Override
    public void onCancel(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onCancel();
        }
    }

    @Override
    public void onError(String errorMsg, String platformOrderNo) {
        PublishLog.error(String.format("[PublishPayActivity->handleUnionWxPay onError, errorMsg-%s, platformOrderNo-%s]",
                errorMsg, platformOrderNo));

        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onError(errorMsg);
        }
    }

}
