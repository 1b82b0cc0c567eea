/*
 * onFailed says why binding stopped: no login, or TapTap authorization refused.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionBindTapAccountListener {
    void onSuccess();

    void onFailed(String msg);
}
