package standin;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the TapTap sign-in and achievements service (not rebuilt here). The game's
 * achievements come from achievements.json beside this file (an achievement without "steps" takes
 * one); each user's steps are kept in memory. The authorisation asks the player and gives a TapTap
 * account id, or null when the player refuses.
 */
public class TapTap {
    private static List<JSONObject> achievements;
    private static final Map<String, Map<String, Integer>> stepsDone = new HashMap<>();

    public static synchronized List<JSONObject> achievements() {
        if (achievements == null) {
            try (InputStream in = TapTap.class.getResourceAsStream("achievements.json")) {
                JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                achievements = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    achievements.add(list.getJSONObject(i));
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return achievements;
    }

    private static int steps(JSONObject achievement) {
        return achievement.optInt("steps", 1);
    }

    private static JSONObject find(String displayId) {
        for (JSONObject achievement : achievements()) {
            if (achievement.optString("displayId").equals(displayId)) {
                return achievement;
            }
        }
        return null;
    }

    public static synchronized List<JSONObject> reachedAchievements(String user) {
        Map<String, Integer> done = stepsDone.getOrDefault(user, Map.of());
        List<JSONObject> reached = new ArrayList<>();
        for (JSONObject achievement : achievements()) {
            if (done.getOrDefault(achievement.optString("displayId"), 0) >= steps(achievement)) {
                reached.add(achievement);
            }
        }
        return reached;
    }

    /** Returns the achievement when these steps reach it, else null (an unknown id among them). */
    public static synchronized JSONObject growSteps(String user, String displayId, int step) {
        JSONObject achievement = find(displayId);
        if (achievement == null) {
            return null;
        }
        Map<String, Integer> done = stepsDone.computeIfAbsent(user, key -> new HashMap<>());
        int before = done.getOrDefault(displayId, 0);
        done.put(displayId, before + step);
        return before < steps(achievement) && before + step >= steps(achievement) ? achievement : null;
    }

    public static JSONObject reach(String user, String displayId) {
        JSONObject achievement = find(displayId);
        return achievement == null ? null : growSteps(user, displayId, steps(achievement));
    }

    /**
     * Each grant here makes a new random id, so a player who authorises twice gets two different
     * ids and does not see the steps kept under the first one. The real TapTap sign-in returns the
     * player's own account instead.
     */
    public static void authorize(Activity activity, final Consumer<String> onResult) {
        new AlertDialog.Builder(activity).setTitle("TapTap授权").setMessage("允许游戏使用你的TapTap账号？")
                .setCancelable(false)
                .setPositiveButton("授权", (dialog, which) -> onResult.accept("tap-" + UUID.randomUUID()))
                .setNegativeButton("拒绝", (dialog, which) -> onResult.accept(null))
                .show();
    }
}
