/*
 * Holds one set of device identifiers and a platform code, and writes them out either as JSON or
 * as a PublishProto.BaseInfo message. The two forms treat missing values differently: the JSON
 * form drops the key for a null field, while the proto form sends an empty string in its place.
 */
package com.lanrelor.publisher.logic.core;

import com.lanrelor.publisher.proto.PublishProto;
import com.lanrelor.publisher.utils.PublishLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMsg implements Serializable {

    /**
     * A plain int, so it is 0 when never set, and both outputs then carry 0.
     */
    private int platform;// 设备平台

    private String muid;

    /**mac地址*/
    private String mac;// mac地址

    /**oaId*/
    private String oaid;// oaId

    private String androidId;

    private String clientId;
    /**ua信息*/
    private String ua;// ua信息


    public String toJSONString() {
        JSONObject jsonObject = toJsonObject();
        return jsonObject.toString();
    }

    /**
     * org.json's put removes a key when the value is null, so an unset string field is absent from
     * the result rather than written as null. If put throws, the error is logged and the object
     * built so far is returned.
     */
    public JSONObject toJsonObject()  {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("muid",muid)
                    .put("mac",mac)
                    .put("oaid",oaid)
                    .put("androidId",androidId)
                    .put("platform",platform)
                    .put("clientId",clientId)
                    .put("ua",ua)
            ;
        }catch (JSONException e){
            PublishLog.printStackTrace(e);
        }

        return jsonObject;
    }

    /**
     * Protobuf builder setters reject null with an exception, so each null string is mapped to an
     * empty string first.
     */
    public PublishProto.BaseInfo generateProtoMsg() {
        PublishProto.BaseInfo.Builder builder = PublishProto.BaseInfo.newBuilder();
        builder.setMuid(muid != null ? muid : "");
        builder.setMac(mac != null ? mac : "");
        builder.setOaid(oaid != null ? oaid : "");
        builder.setAndroidId(androidId != null ? androidId : "");
        builder.setPlatform(platform);
        builder.setClientId(clientId != null ? clientId : "");
        builder.setUa(ua != null ? ua : "");
        return builder.build();
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        // Fields are joined with no separator and a null field prints as null, so the result
        // cannot be split back into fields.
        return muid + mac + oaid + androidId + platform + clientId + ua;
    }
}
