/*
 * Forwards Dy payment outcomes to the pay listener stored for the order. Each callback fetches the
 * pay info for the platform order number. If there is one, its current listener gets onCancel,
 * onSuccess or onError; if not, the outcome is dropped.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.douyin.DyPayListener;
import com.lanrelor.publisher.utils.PublishLog;

public class DyPayResultListener implements DyPayListener {

    @Override
    public void onCancel(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onCancel();
        }
    }

    @Override
    public void onSuccess(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onSuccess();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, String platformOrderNo) {
        // The error code is neither logged nor forwarded, and only errorMsg reaches the pay listener.
        PublishLog.error(String.format("[PublishPayActivity->dyPay onError, platformOrderNo-%s]", platformOrderNo));

        // The log line is written before the lookup, so an error is recorded even for an order
        // with no pay info.
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onError(errorMsg);
        }
    }
}
