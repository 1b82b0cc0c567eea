/*
 * Forwards cloud quick pay outcomes to the order's pay listener and then finishes the Activity it
 * was given. Each callback looks up the pay info by platform order number and, if one is found,
 * calls onSuccess, onCancel or onError on its current listener. The Activity is finished in every
 * case.
 */
package com.lanrelor.publisher.pay.hx.callback;

import android.app.Activity;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.unionpay.UnionPayListener;
import com.lanrelor.publisher.utils.PublishLog;

public class CloudQuickPayResultListener implements UnionPayListener {

    /**
     * Finished after every outcome, including when no pay info is found for the order.
     */
    public final Activity activity;

    public CloudQuickPayResultListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onSuccess();
        }
        //支付完成后关闭Activity页面
        activity.finish();
    }

    @Override
    public void onCancel(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onCancel();
        }
        //支付完成后关闭Activity页面
        activity.finish();
    }

    @Override
    public void onError(String errorMsg, String platformOrderNo) {
        PublishLog.error(String.format("[PublishPayActivity->cloudQuickPay onError, errorMsg-%s, platformOrderNo-%s]",
                errorMsg, platformOrderNo));

        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            // Only the message reaches the listener, since this listener interface passes no error
            // code.
            payInfo.getCurrentPayListener().onError(errorMsg);
        }
        //支付完成后关闭Activity页面
        activity.finish();
    }

}
