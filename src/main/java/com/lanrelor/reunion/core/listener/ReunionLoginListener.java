/*
 * clientLogin calls onSuccess with the server's user data, onAddictLimit(LOGIN_LIMIT) on the
 * anti-addiction code, and onFailed otherwise.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

public interface ReunionLoginListener {
    void onSuccess(JSONObject data);

    void onFailed(int code, String error);

    void onAddictLimit(AddictLimitType addictLimitType);
}
