/*
 * Shows a pay result dialog for the given Activity, pay type and pay info when the operation it
 * listens to finishes.
 */
package com.lanrelor.publisher.pay.hx.callback;

import android.app.Activity;

import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.listener.CommonListener;
import com.lanrelor.publisher.pay.hx.dialog.PayResultDialog;

public class ResultDialogListener implements CommonListener {

    public final Activity activity;
    public final int payType;
    public final PayInfo payInfo;

    public ResultDialogListener(final Activity activity, int payType,PayInfo payInfo) {
        this.activity = activity;
        this.payType = payType;

        this.payInfo = payInfo;
    }

    @Override
    public void onFinish() {
        // A new dialog is built and shown on each onFinish call, with null as its second argument.
        new PayResultDialog(activity, null, payType, payInfo).show();
    }
}
