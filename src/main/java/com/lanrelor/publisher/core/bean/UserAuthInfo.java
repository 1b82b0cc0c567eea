/*
 * Reads the login reply's open id, token and user name. Each getter returns empty text when the
 * field is missing, via optString.
 */
package com.lanrelor.publisher.core.bean;

import org.json.JSONObject;

public class UserAuthInfo {
    private final JSONObject loginData;

    public UserAuthInfo(JSONObject loginData) {
        this.loginData = loginData;
    }

    public String getOpenId() {
        return loginData.optString("openId");
    }

    public String getOpenToken() {
        return loginData.optString("openToken");
    }

    public String getUserName() {
        return loginData.optString("userName");
    }
}
