/*
 * Collects a request's header fields, JSON body and device info into a PublishProto request
 * builder, then signs and serializes it. Set the fields and the timestamp first, then call
 * generateSign, then toByteData. The sign covers only what the builder holds at the moment
 * generateSign runs.
 */
package com.lanrelor.publisher.logic;

import com.lanrelor.publisher.logic.core.BaseMsg;
import com.lanrelor.publisher.proto.PublishProto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Written as a PublishProto.Request; a null text field is sent empty. */
public class RequestMsg {
    private final PublishProto.Request.Builder builder = PublishProto.Request.newBuilder();
    private FuncMsg funcMsg;
    private BaseMsg baseMsg;

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public FuncMsg getFuncMsg() {
        return funcMsg;
    }

    public void setFuncMsg(FuncMsg funcMsg) {
        this.funcMsg = funcMsg;
        // The body is copied as text now, so later changes to the JSONObject do not reach the
        // request.
        builder.setContent(funcMsg.getContent().toString());
    }

    public int getMsgType() {
        return builder.getMsgType();
    }

    public void setMsgType(int msgType) {
        builder.setMsgType(msgType);
    }

    public void setAppId(String appId) {
        builder.setAppId(text(appId));
    }

    public void setChannelId(String channelId) {
        builder.setChannelId(text(channelId));
    }

    public void setSecondaryChannelId(String secondaryChannelId) {
        builder.setSecondaryChannelId(text(secondaryChannelId));
    }

    public void setAppVersion(String appVersion) {
        builder.setAppVersion(text(appVersion));
    }

    public void setReunionSdkVersion(String reunionSdkVersion) {
        builder.setReunionSdkVersion(text(reunionSdkVersion));
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        builder.setChannelSdkVersion(text(channelSdkVersion));
    }

    public void setPckName(String pckName) {
        builder.setPckName(text(pckName));
    }

    public void setOpenId(String openId) {
        builder.setOpenId(text(openId));
    }

    public void setOpenToken(String openToken) {
        builder.setOpenToken(text(openToken));
    }

    public void setSandboxFlag(int sandboxFlag) {
        builder.setSandboxFlag(sandboxFlag);
    }

    public void setBaseMsg(BaseMsg baseMsg) {
        // Stored, but not put into the builder until toByteData; generateSign uses its text form
        // meanwhile.
        this.baseMsg = baseMsg;
    }

    public void generateTimestamp() {
        builder.setTimestamp(System.currentTimeMillis());
    }

    /** Signs every field set so far; call it last, before toByteData. */
    public void generateSign() {
        // With no base info set, String.valueOf gives "null", and that text is what gets signed.
        builder.setSign(sign(builder, String.valueOf(baseMsg)));
    }

    public byte[] toByteData() {
        // Base info is added last. It is signed only through its text form, not as a builder
        // field.
        if (baseMsg != null) {
            builder.setBaseInfo(baseMsg.generateProtoMsg());
        }
        return builder.build().toByteArray();
    }

    /** SHA-256, in hex, of the request's fields and its base info's text, as the server checks it. */
    public static String sign(PublishProto.RequestOrBuilder request, String baseMsgText) {
        // Fields are joined with no separator in this fixed order, which the server must repeat
        // exactly. The sign field itself is not included.
        String text = request.getMsgType() + request.getAppId() + request.getChannelId() + request.getSecondaryChannelId()
                + request.getAppVersion() + request.getReunionSdkVersion() + request.getChannelSdkVersion()
                + request.getPckName() + request.getOpenId() + request.getOpenToken() + request.getTimestamp()
                + request.getSandboxFlag() + baseMsgText + request.getContent();
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, so a byte of -1 gives "ff" and the
                // 32-byte digest yields 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256. The checked exception is rethrown
            // unchecked so that sign declares none.
            throw new IllegalStateException(e);
        }
    }
}
