/*
 * Handles each reply to an order status poll. It reaches its polling task through the
 * QueryCallback it was built with, and the pay dialog through the task's listener, so it requires
 * a QueryOrderTask.QueryCallback and a PayDialogResultCallback. A failed request ends polling with
 * an error and a reply with status 1 ends it with success. Any other status leaves the timer
 * running unless the shared reply counter reaches its limit.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.pay.hx.dialog.PayDialog;
import com.lanrelor.publisher.pay.hx.dialog.PayDialogResultCallback;
import com.lanrelor.publisher.pay.hx.listener.QueryOrderCallback;
import com.lanrelor.publisher.pay.hx.response.QueryOrderResponse;
import com.lanrelor.publisher.utils.PublishLog;

public class QueryOrderListener implements RequestListener {
    public final QueryOrderCallback callback;

    public QueryOrderListener(QueryOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String message) {
        // Cancels the task's timer directly rather than through QueryTimerRegistry, so the
        // registry entry and counter are left as they are. The dialog is then closed with 0 and
        // its Activity finished; the listener gets an error text with the code, for example code
        // 500 gives 支付失败[500].
        QueryOrderTask queryOrderTask = ((QueryOrderTask.QueryCallback) this.callback).owner;
        queryOrderTask.timer.cancel();
        PayDialogResultCallback resultCallback = (PayDialogResultCallback) queryOrderTask.listener;
        resultCallback.dialog.closeDialog(0);
        PayDialog.getPayActivity(resultCallback.dialog).finish();
        PublishLog.error(String.format("queryOrderPayResult on fail, ret : %d, message : %s", code, message));
        resultCallback.dialog.payInfo.getCurrentPayListener().onError(String.format("支付失败[%d]", code));
        PublishLog.error(String.format("queryOrder fail, ret : %d, message : %s", code, message));
    }

    @Override
    public void onSuccess(IResponse response) {
        QueryOrderResponse orderResponse = (QueryOrderResponse) response;
        QueryOrderTask queryOrderTask = ((QueryOrderTask.QueryCallback) this.callback).owner;
        // Status 1 is the only value that ends polling with success. The registry call cancels the
        // timer, removes the order and resets the counter before the dialog closes with 0 and the
        // listener gets onSuccess.
        if (1 == orderResponse.orderStatus) {
            QueryTimerRegistry.cancelQuery(queryOrderTask.orderNo);
            PayDialogResultCallback resultCallback = (PayDialogResultCallback) queryOrderTask.listener;
            resultCallback.dialog.closeDialog(0);
            PayDialog.getPayActivity(resultCallback.dialog).finish();
            resultCallback.dialog.payInfo.getCurrentPayListener().onSuccess();
        }
        // Every successful reply adds one to a counter shared by all orders, under the registry
        // lock, and a cancelled query starts it again. The reply that brings the count to 200 or
        // more closes the dialog as the player would, so the pay listener gets onCancel.
        boolean timedOut;
        // This also runs after a status-1 reply. The counter was just reset to 0 there, so it
        // becomes 1 and no timeout follows.
        synchronized (QueryTimerRegistry.class) {
            timedOut = ++QueryTimerRegistry.timeoutCount >= 200;
        }
        if (timedOut) {
            QueryTimerRegistry.cancelQuery(queryOrderTask.orderNo);
            ((PayDialogResultCallback) queryOrderTask.listener).dialog.closeDialog(1);
            PublishLog.warn("order is time out cancel query orderStatus !");
        }
        PublishLog.debug(String.format("queryOrder success, orderStatus : %d", orderResponse.orderStatus));
    }

    /**
     * Nothing is done here; each outcome is handled in onFail or onSuccess.
     */
    @Override
    public void onFinish() {
    }
}
