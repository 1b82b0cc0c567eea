/*
 * verifyIdentity calls onUnsupported, before any dialog opens, when no user is logged in.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionVerifyIdentityListener {
    void onSuccess(JSONObject infoJson);

    void onFailed(String errorMsg);

    void onUnsupported();
}
