/*
 * Hosts the pay dialog for one order, found in GaiaPayInfoHelper by the platform order number in
 * the launch intent. The entry stays registered while the dialog is shown.
 */
package com.lanrelor.publisher.pay.hx;

import android.app.Activity;
import android.os.Bundle;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.CommonListener;
import com.lanrelor.publisher.pay.hx.dialog.PayDialog;

/**
 * Shows the pay dialog of the order named by EXTRA_ORDER_NO. When the player comes back from a
 * page opened outside the app, resultListener runs once.
 */
public class PublishPayActivity extends Activity {
    public static final String EXTRA_ORDER_NO = "platformOrderNo";

    /**
     * PayDialog sets this before it opens the pay page in a browser.
     */
    public CommonListener resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PayDialog(this, GaiaPayInfoHelper.getPayInfo(getIntent().getStringExtra(EXTRA_ORDER_NO))).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (resultListener != null) {
            resultListener.onFinish();
            // Cleared so that a later return to this activity does not report again.
            resultListener = null;
        }
    }
}
