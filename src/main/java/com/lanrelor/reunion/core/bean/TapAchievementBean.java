/*
 * Wraps one achievement JSON; showAchievementPage matches reached and listed achievements by
 * display id.
 */
package com.lanrelor.reunion.core.bean;

import org.json.JSONObject;

public class TapAchievementBean {
    private final JSONObject json;

    public TapAchievementBean(JSONObject json) {
        this.json = json;
    }

    public String getDisplayId() {
        return json.optString("displayId");
    }

    public String getName() {
        return json.optString("name");
    }
}
