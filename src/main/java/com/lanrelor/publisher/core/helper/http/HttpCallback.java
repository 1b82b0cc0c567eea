/*
 * The outcome of one HTTP request. onFailure gets the HTTP status, or -1 and the exception text on
 * errors.
 */
package com.lanrelor.publisher.core.helper.http;

import org.json.JSONObject;

public interface HttpCallback {

    void onFailure(int code, String errorMessage);

    interface JsonCallback extends HttpCallback {

        void onResponse(JSONObject json);
    }
}
