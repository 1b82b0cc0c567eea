/*
 * Lets the player choose how to pay an order and carries out the choice. Pay-app channels hand the
 * platform order number to PayApps and end the activity. QR channels swap the buttons for a code
 * and query the order every 3 s, with the timer registered in QueryTimerRegistry. The browser
 * channel leaves a listener on PublishPayActivity to run when the player returns.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.pay.hx.PublishPayActivity;
import com.lanrelor.publisher.pay.hx.callback.AliPayResultListener;
import com.lanrelor.publisher.pay.hx.callback.CloudQuickPayResultListener;
import com.lanrelor.publisher.pay.hx.callback.DyPayResultListener;
import com.lanrelor.publisher.pay.hx.callback.QueryOrderTask;
import com.lanrelor.publisher.pay.hx.callback.QueryTimerRegistry;
import com.lanrelor.publisher.pay.hx.callback.ResultDialogListener;
import com.lanrelor.publisher.pay.hx.callback.UnionPayResultListener;
import com.lanrelor.publisher.pay.hx.callback.WxPayResultListener;
import com.lanrelor.publisher.pay.hx.channel.PayChannel;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONArray;

import java.util.Timer;

import standin.PayApps;

/**
 * The order's pay channels, one button each: the pay app, a QR code whose order is queried, or the
 * pay page in a browser; and a close button that cancels the order.
 */
public class PayDialog extends AlertDialog {
    /**
     * The QR matrix is requested at this size, so each matrix cell maps to one bitmap pixel.
     */
    private static final int QR_SIZE = 240;
    private static final long QUERY_PERIOD_MILLIS = 3000;

    public final PayInfo payInfo;
    private final Activity activity;
    private final LinearLayout layout;

    public PayDialog(Activity activity, PayInfo payInfo) {
        super(activity);
        this.activity = activity;
        this.payInfo = payInfo;
        // orderAmount is divided by 100 for display, so 1999 shows as 19.99.
        setTitle(String.format("%s ¥%.2f", payInfo.order.optString("productName"), payInfo.order.optInt("orderAmount") / 100.0));
        // Back presses and outside touches cannot dismiss it, so the close button or a channel
        // button is the only way out.
        setCancelable(false);
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        JSONArray channels = payInfo.order.optJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            // Each code in the order's channels array becomes one button, in the server's order.
            final PayChannel channel = PayChannel.platformCodeMap.get(channels.optInt(i));
            Button button = new Button(activity);
            button.setText(channel.displayName);
            button.setOnClickListener(v -> pay(channel));
            layout.addView(button);
        }
        setView(layout);
        setButton(BUTTON_NEGATIVE, "关闭", (dialog, which) -> closeDialog(1));
    }

    public static Activity getPayActivity(PayDialog dialog) {
        return dialog.activity;
    }

    /**
     * Closes the dialog. A non-zero code means the player closed it: the order's query stops, the
     * order is cancelled and the pay activity finishes.
     */
    public void closeDialog(int code) {
        // Code 0 is used after the order has been handed on, when only the dialog should go.
        dismiss();
        if (code != 0) {
            QueryTimerRegistry.cancelQuery(payInfo.getAppOrderNo());
            // Taking the entry out makes this cancel the order's one reported outcome; if the
            // entry is already gone, nothing is reported.
            GaiaPayInfoHelper.PayInfo registered = GaiaPayInfoHelper.getAndResetPayInfo(payInfo.getPlatformOrderNo());
            if (registered != null) {
                registered.getCurrentPayListener().onCancel();
            }
            activity.finish();
        }
    }

    private void pay(PayChannel channel) {
        String orderNo = payInfo.getPlatformOrderNo();
        // Pay-app channels break out to close the dialog and the activity. The QR and browser
        // channels return early to keep them open.
        switch (channel) {
            case ALI_PAY:
            case ALI_PAY_TRADE:
                PayApps.pay(orderNo, new AliPayResultListener());
                break;
            case WX:
                PayApps.pay(orderNo, new WxPayResultListener());
                break;
            case UNIFY_PAY_WX:
                PayApps.pay(orderNo, new UnionPayResultListener());
                break;
            case CLOUD_QUICK_PAY:
                PayApps.pay(orderNo, new CloudQuickPayResultListener(activity));
                break;
            case DOU_YIN_PAY:
                PayApps.pay(orderNo, new DyPayResultListener());
                break;
            case ALI_PAY_QR_PAY:
            case WX_QR_PAY:
                showPayCode();
                return;
            // The hosting activity must be a PublishPayActivity; its onRestart runs this listener
            // when the player comes back.
            case UNIFY_PAY_H5_WX:
                ((PublishPayActivity) activity).resultListener = new ResultDialogListener(activity, channel.typeCode, payInfo);
                // Uses dismiss, not closeDialog, so the order stays registered and is not
                // cancelled while the browser is open.
                dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payInfo.order.optString("payUrl"))));
                return;
        }
        closeDialog(0);
        activity.finish();
    }

    private void showPayCode() {
        // Pixels are stored row by row: index i is column i % 240 and row i / 240, so i = 241 is
        // (1, 1).
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        try {
            BitMatrix matrix = new QRCodeWriter().encode(payInfo.order.optString("payCode"), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = matrix.get(i % QR_SIZE, i / QR_SIZE) ? Color.BLACK : Color.WHITE;
            }
        } catch (WriterException e) {
            PublishLog.printStackTrace(e);
        }
        ImageView payCode = new ImageView(activity);
        payCode.setImageBitmap(Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888));
        layout.removeAllViews();
        layout.addView(payCode);

        String appOrderNo = payInfo.getAppOrderNo();
        Timer timer = new Timer();
        // Registered before scheduling, so that closeDialog can cancel it by app order number even
        // during the first query.
        QueryTimerRegistry.timers.put(appOrderNo, timer);
        // Runs immediately and then every 3000 ms on the timer's own thread, until the timer is
        // cancelled.
        timer.schedule(new QueryOrderTask(appOrderNo, new PayDialogResultCallback(this), timer), 0, QUERY_PERIOD_MILLIS);
    }
}
