/*
 * Polls the server for one order's payment status each time its Timer fires. run builds a new
 * signed RequestMsg around a QueryOrderMsg, filling the same app and device header fields that
 * MsgSender.send fills, and posts it. The JSON reply goes through JsonResponseCallback and
 * RequestResultHandler to a QueryOrderListener. That listener reaches back to this task through
 * QueryCallback to stop the timer or close the pay dialog held by listener.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.config.ServerMode;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.BaseInfoHelper;
import com.lanrelor.publisher.core.helper.http.HttpMethod;
import com.lanrelor.publisher.core.helper.http.RequestHelper;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.pay.hx.http.JsonResponseCallback;
import com.lanrelor.publisher.pay.hx.http.RequestResultHandler;
import com.lanrelor.publisher.pay.hx.listener.PayResultCallback;
import com.lanrelor.publisher.pay.hx.listener.QueryOrderCallback;
import com.lanrelor.publisher.pay.hx.msg.QueryOrderMsg;

import java.util.Timer;
import java.util.TimerTask;

public class QueryOrderTask extends TimerTask {
    public final String orderNo;
    /**
     * Must be a PayDialogResultCallback, because QueryOrderListener casts it to reach the pay
     * dialog.
     */
    public final PayResultCallback listener;
    /**
     * Kept so that a failed query can cancel the schedule that runs this task.
     */
    public final Timer timer;

    public QueryOrderTask(String orderNo, PayResultCallback listener, Timer timer) {
        this.orderNo = orderNo;
        this.listener = listener;
        this.timer = timer;
    }

    @Override
    public void run() {
        // A new callback and listener are built on every run, so nothing from one poll carries
        // into the next except the static state in QueryTimerRegistry.
        QueryOrderCallback queryCallback = new QueryCallback();
        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setFuncMsg(new QueryOrderMsg(orderNo));
        QueryOrderListener requestListener = new QueryOrderListener(queryCallback);
        if (requestMsg.getFuncMsg() != null) {
            requestMsg.setMsgType(requestMsg.getFuncMsg().getMsgType());
            // Unlike MsgSender.send, no openId or openToken is set, so the query carries no user
            // credentials.
            AppPckConfig appPckConfig = AppInfoHelper.getAppPckConfig();
            if (appPckConfig != null) {
                requestMsg.setAppId(appPckConfig.getAppId());
                requestMsg.setChannelId(appPckConfig.getChannelId());
                requestMsg.setSecondaryChannelId(appPckConfig.getSecondaryChannelId());
                requestMsg.setAppVersion(appPckConfig.getAppVersion());
                requestMsg.setReunionSdkVersion(appPckConfig.getReunionSdkVersion());
                requestMsg.setChannelSdkVersion(appPckConfig.getChannelSdkVersion());
                requestMsg.setPckName(AppInfoHelper.getPackageName());
            }
            requestMsg.generateTimestamp();
            // Set to 0 only in PROD mode; any other server mode is flagged 1.
            requestMsg.setSandboxFlag(SDKConfig.getServerMode() == ServerMode.PROD ? 0 : 1);
            requestMsg.setBaseMsg(BaseInfoHelper.getBaseMsg());
            // Signed after every header field above is in place.
            requestMsg.generateSign();
            String requestAddress = SDKConfig.getRequestAddress();
            RequestResultHandler resultHandler = new RequestResultHandler(requestListener);
            int msgType = requestMsg.getMsgType();
            String requestUrl = SDKConfig.formatRequestUrl(requestAddress);
            new RequestHelper.Builder(HttpMethod.POST, requestUrl).byteData(requestMsg.toByteData())
                    .callback(new JsonResponseCallback(msgType, resultHandler, requestAddress)).execute();
        }
    }

    // 查询回调，持有所属的查询任务
    public class QueryCallback implements QueryOrderCallback {
        /**
         * An inner class, so owner captures the enclosing task; QueryOrderListener casts its
         * callback back to QueryCallback to reach it.
         */
        public final QueryOrderTask owner = QueryOrderTask.this;
    }
}
