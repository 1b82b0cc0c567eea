/*
 * Forwards each AliPay outcome to the pay listener of the order it belongs to. Every callback
 * looks up the pay info by platform order number through getAndResetPayInfo and calls the matching
 * method on its current pay listener. When no pay info comes back, the outcome is dropped. Only
 * onDealing and onError write to the error log.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayPayListener;
import com.lanrelor.publisher.utils.PublishLog;

public class AliPayResultListener implements PublishAliPayPayListener {

    @Override
    public void onCancel(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onCancel();
        }
    }

    @Override
    public void onDealing(String platformOrderNo) {
        PublishLog.error("[PublishPayActivity->aliPay onDealing]");

        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onDealing();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, String platformOrderNo) {
        PublishLog.error(String.format("[PublishPayActivity->aliPay onError, errorCode-%s, errorMsg-%s, platformOrderNo-%s]",
                errorCode, errorMsg, platformOrderNo));

        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            // Only errorMsg is passed on; errorCode appears only in the log line above.
            payInfo.getCurrentPayListener().onError(errorMsg);
        }
    }

    @Override
    public void onSuccess(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onSuccess();
        }
    }


}
