/*
 * Wraps the server's user extra-info reply, reading each field by key, with 0 or "" for a missing
 * key.
 */
package com.lanrelor.reunion.core.bean;

import org.json.JSONObject;

/** Amounts in fen, durations in seconds. */
public class UserExtraInfo {
    private final JSONObject json;

    public UserExtraInfo(JSONObject json) {
        this.json = json;
    }

    public int getDailyInfullAmount() {
        return json.optInt("dailyInfullAmount");
    }

    public int getMonthInfullAmount() {
        return json.optInt("monthInfullAmount");
    }

    /**
     * The durations use optLong, so values beyond the int range still read whole.
     */
    public long getOnlineDuration() {
        return json.optLong("onlineDuration");
    }

    public long getGameDuration() {
        return json.optLong("gameDuration");
    }

    public String getUserId() {
        return json.optString("userId");
    }

    public String getOpenId() {
        return json.optString("openId");
    }

    public String getUserName() {
        return json.optString("userName");
    }
}
