/*
 * Ties a QueryOrderTask to the PayDialog that started it, exposed as dialog.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import com.lanrelor.publisher.pay.hx.listener.PayResultCallback;

public class PayDialogResultCallback implements PayResultCallback {
    public final PayDialog dialog;

    public PayDialogResultCallback(PayDialog dialog) {
        this.dialog = dialog;
    }
}
