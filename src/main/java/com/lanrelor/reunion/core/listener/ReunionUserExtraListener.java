/*
 * getUserExtraInfo passes the wrapped reply, or on failure only the message, without the code.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.UserExtraInfo;

public interface ReunionUserExtraListener {
    void onSuccess(UserExtraInfo data);

    void onFailed(String msg);
}
