/*
 * Builds, signs and posts a request message to the configured server, then turns the reply into
 * listener calls. send fills the message header from the app package config, the current user, a
 * timestamp, a sandbox flag and base device info. It then signs the message and hands it to
 * postRequest. postRequest sends the bytes as a POST, parses a JSON reply into the response class
 * registered for the message type, and raises or resets a fail count kept per server address.
 * dispatchResult then chooses between onSuccess and onFail from the response's ret code.
 */
package com.lanrelor.publisher.logic;

import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.config.ServerMode;
import com.lanrelor.publisher.core.constant.MsgType;
import com.lanrelor.publisher.core.constant.ResultCode;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.BaseInfoHelper;
import com.lanrelor.publisher.core.helper.http.HttpCallback;
import com.lanrelor.publisher.core.helper.http.HttpMethod;
import com.lanrelor.publisher.core.helper.http.RequestHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.funcmodule.FuncModuleManager;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONObject;

public class MsgSender {

    /**
     * Bridges the HTTP callback and the caller's listener: onFail carries transport failures,
     * while onSuccess carries a parsed response that may still be null or hold an error ret.
     */
    private interface ResultCallback {

        void onFail(int ret, String message);

        void onSuccess(IResponse response);
    }

    public static void send(RequestMsg requestMsg, final RequestListener listener) {
        // A null message, or one without a function message, returns at once, so the listener gets
        // no call at all.
        if (requestMsg == null || requestMsg.getFuncMsg() == null) {
            return;
        }
        // The type comes from the function message; postRequest reads it back to choose the
        // response class.
        requestMsg.setMsgType(requestMsg.getFuncMsg().getMsgType());

        // 设置请求协议版本数据
        AppPckConfig appPckConfig = AppInfoHelper.getAppPckConfig();
        // Without package config the app fields stay unset and the request still goes out.
        if (appPckConfig != null) {
            requestMsg.setAppId(appPckConfig.getAppId());
            requestMsg.setChannelId(appPckConfig.getChannelId());
            requestMsg.setSecondaryChannelId(appPckConfig.getSecondaryChannelId());
            requestMsg.setAppVersion(appPckConfig.getAppVersion());
            requestMsg.setReunionSdkVersion(appPckConfig.getReunionSdkVersion());
            requestMsg.setChannelSdkVersion(appPckConfig.getChannelSdkVersion());
            requestMsg.setPckName(AppInfoHelper.getPackageName());
        }

        // Credentials are added only when a user module exists and has a current user; otherwise
        // openId and openToken stay unset.
        if (FuncModuleManager.getUserModule() != null) {
            UserAuthInfo userAuthInfo = FuncModuleManager.getUserModule().getCurrentUser();
            if (userAuthInfo != null) {
                requestMsg.setOpenId(userAuthInfo.getOpenId());
                requestMsg.setOpenToken(userAuthInfo.getOpenToken());
            }
        }

        requestMsg.generateTimestamp();

        /** 设置是否为测试环境(debug)标志 */
        requestMsg.setSandboxFlag(SDKConfig.serverMode == ServerMode.PROD ? 0 : 1);

        // msg基础信息
        requestMsg.setBaseMsg(BaseInfoHelper.getBaseMsg());

        // 生成签名
        requestMsg.generateSign();

        // Signing happens only after every header field above is set. On both outcomes the
        // listener's onFinish comes before the result; with a null listener onFail does nothing
        // and dispatchResult also does nothing.
        postRequest(SDKConfig.getRequestAddress(), requestMsg, new ResultCallback() {
            @Override
            public void onFail(int ret, String message) {
                if (listener != null) {
                    listener.onFinish();
                    listener.onFail(ret, message);
                }
            }

            @Override
            public void onSuccess(IResponse response) {
                if (listener != null) {
                    listener.onFinish();
                }
                // A reply that arrived can still be a failure, because dispatchResult turns a null
                // response or a non-success ret into onFail.
                dispatchResult(response, listener);
            }
        });
    }

    private static void postRequest(final String requestAddress, RequestMsg requestMsg, final ResultCallback callback) {
        // Both values are captured before the asynchronous call, so the callbacks use this
        // request's type and address.
        final int msgType = requestMsg.getMsgType();
        final String requestUrl = SDKConfig.formatRequestUrl(requestAddress);

        new RequestHelper.Builder(HttpMethod.POST, requestUrl)
                .byteData(requestMsg.toByteData())
                .callback(new HttpCallback.JsonCallback() {

                    @Override
                    public void onResponse(JSONObject json) {
                        IResponse response = parseResponse(msgType, json.toString());
                        callback.onSuccess(response);
                        // Any JSON reply resets the fail count for this address, even when the
                        // parsed response is null or holds an error ret.
                        SDKConfig.resetServerFailCount(requestAddress);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        PublishLog.error(String.format("code : %d, errorMessage : %s", code, errorMessage));
                        // The HTTP code and message are only logged; the caller always sees
                        // OPERATE_ERROR, and the address's fail count goes up by one.
                        callback.onFail(ResultCode.OPERATE_ERROR.getCode(), ResultCode.OPERATE_ERROR.getMessage());
                        SDKConfig.addServerFailCount(requestAddress);
                    }
                }).execute();
    }

    /**
     * Returns null when no response class is registered for msgType, and also when parsing or
     * creating the instance throws, because every exception is caught and logged. The class is
     * instantiated by reflection, so it needs an accessible no-argument constructor.
     */
    public static IResponse parseResponse(int msgType, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Class<?> clz = MsgType.getResponseClass(msgType);
            if (clz == null) return null;
            IResponse response = (IResponse) clz.newInstance();
            response.jsonToObject(jsonObject);
            return response;
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 响应处理
     *
     * @param response 响应消息
     */
    public static void dispatchResult(IResponse response, RequestListener listener) {
        if (listener != null) {
            if (response == null || response.getRet() != ResultCode.SUCCESS.getCode()) {
                // A null response has no ret to report, so it is turned into the OPERATE_ERROR
                // code and message.
                if (response == null) {
                    listener.onFail(ResultCode.OPERATE_ERROR.getCode(), ResultCode.OPERATE_ERROR.getMessage());
                    return;
                }
                String msg = response.getMsg();
                // Example: ret 1003 with a blank msg gives onFail(1003, OPERATE_ERROR's message
                // followed by [1003]); ret 1003 with text in msg passes that text unchanged.
                msg = CommonUtil.isBlank(msg) ? String.format("%s[%d]", ResultCode.OPERATE_ERROR.getMessage(), response.getRet()) : msg;
                listener.onFail(response.getRet(), msg);
            } else {
                listener.onSuccess(response);
            }
        }
    }
}
