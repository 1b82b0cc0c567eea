/*
 * The base reply; subclasses override jsonToObject and call super first.
 */
package com.lanrelor.publisher.logic;

import org.json.JSONObject;

public class IResponse {
    private int ret;
    private String msg;
    public JSONObject data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public void jsonToObject(JSONObject json) {
        // A missing or non-numeric ret becomes -1, and data keeps the whole reply object.
        ret = json.optInt("ret", -1);
        msg = json.optString("msg");
        data = json;
    }
}
