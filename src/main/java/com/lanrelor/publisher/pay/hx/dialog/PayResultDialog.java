/*
 * The constructor sets up the title, the message and both buttons. The listener passed as
 * onDismissListener runs whichever button is chosen.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.MsgSender;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.pay.hx.channel.PayChannel;
import com.lanrelor.publisher.pay.hx.msg.QueryOrderMsg;
import com.lanrelor.publisher.pay.hx.response.QueryOrderResponse;
import com.lanrelor.reunion.core.listener.ReunionPayListener;

/**
 * Asked when the player comes back from paying outside the app: either the server is asked for
 * the order's status (paid is success, anything else an error), or the order is cancelled. Both
 * end the pay activity.
 */
public class PayResultDialog extends AlertDialog {

    public PayResultDialog(final Activity activity, DialogInterface.OnDismissListener onDismissListener, int payType, PayInfo payInfo) {
        super(activity);
        // Taken once here; both buttons report to this same listener.
        final ReunionPayListener payListener = payInfo.getCurrentPayListener();
        // payType must be a key of PayChannel.typeCodeMap, or the lookup yields null here.
        setTitle(PayChannel.typeCodeMap.get(payType).displayName + "支付");
        setMessage("请确认支付结果");
        setCancelable(false);
        // AlertDialog buttons dismiss the dialog, so the dismiss listener runs after either
        // choice.
        setOnDismissListener(onDismissListener);
        setButton(BUTTON_POSITIVE, "已完成支付", (dialog, which) -> {
            RequestMsg requestMsg = new RequestMsg();
            // The query names the order by its app order number, not the platform one.
            requestMsg.setFuncMsg(new QueryOrderMsg(payInfo.getAppOrderNo()));
            MsgSender.send(requestMsg, new RequestListener() {
                @Override
                public void onFinish() {
                    // Whatever the outcome, the query ends the pay activity.
                    activity.finish();
                }

                @Override
                public void onSuccess(IResponse response) {
                    // The cast holds because MsgType maps QUERY_ORDER to QueryOrderResponse.
                    // Status 1 is success, and a missing status reads 0, which is reported as an
                    // error.
                    if (((QueryOrderResponse) response).orderStatus == 1) {
                        payListener.onSuccess();
                    } else {
                        payListener.onError("订单未支付");
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    // Request failures reach the listener with the failure message.
                    payListener.onError(message);
                }
            });
        });
        setButton(BUTTON_NEGATIVE, "取消支付", (dialog, which) -> {
            // Reports a cancel without asking the server.
            payListener.onCancel();
            activity.finish();
        });
    }
}
