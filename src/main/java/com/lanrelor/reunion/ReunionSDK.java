/*
 * Static entry point the game calls for publisher services. Login, real-name checks, logout,
 * product queries and payment go to the server through request(), which packs alternating
 * key/value arguments into a JSON FuncMsg and routes MsgSender's reply to a success or failure
 * lambda. Consent, exit, login and identity forms, the personal center and the achievement list
 * are AlertDialogs or views built in code; askFor keeps a form open until it is filled. The
 * logged-in user lives in FuncModuleManager's user module, while consent, the last account name
 * and TapTap bindings persist in the private "reunion_sdk" preferences. init must run first,
 * because it sets the server mode, the log level and the activity the achievement page uses.
 */
package com.lanrelor.reunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.config.ServerMode;
import com.lanrelor.publisher.core.constant.MsgType;
import com.lanrelor.publisher.core.constant.ResultCode;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.funcmodule.FuncModuleManager;
import com.lanrelor.publisher.logic.FuncMsg;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.MsgSender;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.pay.hx.PublishPayActivity;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.reunion.core.bean.ProductInfo;
import com.lanrelor.reunion.core.bean.ProductPurchaseRecord;
import com.lanrelor.reunion.core.bean.TapAchievementBean;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.QueryProductListener;
import com.lanrelor.reunion.core.listener.QueryPurchaseRecordListener;
import com.lanrelor.reunion.core.listener.ReunionBindTapAccountListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import standin.TapTap;

/**
 * The SDK's face to the game. Server-backed calls go through MsgSender; the SDK's own screens are
 * plain dialogs and views built in code.
 */
public class ReunionSDK {
    /**
     * Preference keys. The TapTap key is a prefix completed by the user's open id, so open id "u1"
     * gives "tap_account_u1".
     */
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_ACCOUNT = "login_account";
    private static final String KEY_TAP_ACCOUNT = "tap_account_";

    /**
     * Set by init and read only by showAchievementPage, which takes no activity argument.
     */
    private static Activity gameActivity;
    /**
     * Must be registered before init, which calls it once before returning; a listener registered
     * later is never called.
     */
    private static ReunionCommonListener sdkInitListener;
    /**
     * Null means the personal center's switch button does nothing beyond closing the dialog.
     */
    private static ReunionSwitchAccountListener switchAccountListener;
    private static boolean showAchieveToast = true;
    /**
     * Holds at most one floating button; hideFloatView detaches and clears it before a new one is
     * added.
     */
    private static View floatView;
    /**
     * The last personal center shown, held until gameQuitListener dismisses and clears it.
     */
    private static AlertDialog personalCenter;

    /** Handed to the game on account switch: the SDK's own screens close. */
    private static final ReunionGameQuitListener gameQuitListener = () -> {
        hideFloatView();
        if (personalCenter != null) {
            personalCenter.dismiss();
            personalCenter = null;
        }
    };

    /**
     * Uses AppInfoHelper's context, so ReunionSdkApplication.onCreate must have run; every flag
     * and name this class stores lives in this one private file.
     */
    private static SharedPreferences prefs() {
        return AppInfoHelper.getContext().getSharedPreferences("reunion_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context, so it works without any activity at hand.
     */
    private static void toast(String text) {
        Toast.makeText(AppInfoHelper.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Arguments after the two callbacks alternate key and value, so ("account", "a1") sends
     * {"account":"a1"}. An odd count or a non-String key throws before anything is sent. onFinish
     * is ignored, so callers learn only of success or failure.
     */
    private static void request(int msgType, final Consumer<IResponse> onSuccess, final BiConsumer<Integer, String> onFail,
                                Object... keyValues) {
        Map<String, Object> content = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            content.put((String) keyValues[i], keyValues[i + 1]);
        }
        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setFuncMsg(new FuncMsg(msgType, new JSONObject(content)));
        MsgSender.send(requestMsg, new RequestListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(IResponse response) {
                onSuccess.accept(response);
            }

            @Override
            public void onFail(int code, String message) {
                onFail.accept(code, message);
            }
        });
    }

    /** A dialog with one text field a hint; it stays open until every field is filled. */
    private static EditText[] askFor(Activity activity, String title, final Consumer<String[]> onSubmit, final String... hints) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText[] fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(activity);
            fields[i].setHint(hints[i]);
            form.addView(fields[i]);
        }
        // The positive button gets no listener here and is rewired after show(). A builder
        // listener would dismiss the dialog on every click, and getButton returns the button only
        // once the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(form)
                .setCancelable(false).setPositiveButton("确定", null).show();
        // Checks the fields in order and stops at the first one that is empty after trimming, so "
        // " counts as empty and only that field's hint is toasted. The values reach onSubmit
        // trimmed and in hint order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String[] values = new String[hints.length];
            for (int i = 0; i < hints.length; i++) {
                values[i] = fields[i].getText().toString().trim();
                if (values[i].isEmpty()) {
                    toast("请输入" + hints[i]);
                    return;
                }
            }
            dialog.dismiss();
            onSubmit.accept(values);
        });
        // Returned so callers can prefill fields, as clientLogin does with the saved account.
        return fields;
    }

    public static void setSdkInitListener(ReunionCommonListener listener) {
        sdkInitListener = listener;
    }

    public static void setSwitchAccountListener(ReunionSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public static void init(Activity activity, ReunionConfig config) {
        gameActivity = activity;
        // Any debug mode other than 0 selects the test server, and any log mode other than 0 logs
        // at debug level.
        SDKConfig.serverMode = config.getDebugMode() == 0 ? ServerMode.PROD : ServerMode.TEST;
        PublishLog.setLevel(config.getLogMode() == 0 ? Log.WARN : Log.DEBUG);
        // Called before init returns; nothing here waits for the server.
        if (sdkInitListener != null) {
            sdkInitListener.onFinish();
        }
    }

    public static void checkPrivacy(Activity activity, final CheckPrivacyListener listener) {
        // A stored agreement answers at once with hasAgreed and shows no dialog.
        if (prefs().getBoolean(KEY_PRIVACY_AGREED, false)) {
            listener.hasAgreed();
            return;
        }
        new AlertDialog.Builder(activity).setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Only agreement is stored. A refusal saves nothing, so the dialog appears
                    // again on the next call.
                    prefs().edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
                    listener.onAgree();
                })
                .setNegativeButton("拒绝", (dialog, which) -> listener.onRefuse())
                .show();
    }

    public static JSONObject getPrivacyConfig() {
        // Always exactly one key, for example {"agreed":false} before consent.
        return new JSONObject(Map.of("agreed", prefs().getBoolean(KEY_PRIVACY_AGREED, false)));
    }

    /**
     * Both buttons only notify the listener; closing the game is left to the caller.
     */
    public static void exitGame(Activity activity, final ReunionExitGameListener listener) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }

    /**
     * The account field is prefilled with the saved name after the dialog opens, or left empty if
     * none was saved.
     */
    public static void clientLogin(Activity activity, final ReunionLoginListener listener) {
        // Sends the trimmed account. On success the name is saved for the next dialog and the
        // reply becomes the current user before the listener hears of it, so isLogin is already
        // true inside onSuccess.
        askFor(activity, "账号登录", values -> request(MsgType.LOGIN, response -> {
            prefs().edit().putString(KEY_ACCOUNT, values[0]).apply();
            FuncModuleManager.getUserModule().setCurrentUser(new UserAuthInfo(response.data));
            listener.onSuccess(response.data);
        }, (code, message) -> {
            // The anti-addiction result code is reported as a login limit rather than a failure.
            if (code == ResultCode.ADDICT_LIMIT.getCode()) {
                listener.onAddictLimit(AddictLimitType.LOGIN_LIMIT);
            } else {
                listener.onFailed(code, message);
            }
        }, "account", values[0]), "账号")[0].setText(prefs().getString(KEY_ACCOUNT, ""));
    }

    public static void verifyIdentity(Activity activity, final ReunionVerifyIdentityListener listener, RealNameStartWay startWay, String name, String idNumber) {
        // With no logged-in user no dialog opens. Otherwise the form's two trimmed values are sent
        // as name and idNumber, and a failure passes only its message.
        if (!isLogin()) {
            listener.onUnsupported();
            return;
        }
        askFor(activity, "实名认证", values -> request(MsgType.REAL_NAME, response -> listener.onSuccess(response.data),
                (code, message) -> listener.onFailed(message), "name", values[0], "idNumber", values[1]), "真实姓名", "身份证号");
    }

    /** Mode 1 also forgets the account name kept for the next login. */
    public static void logout(Activity activity, ReunionLogoutListener listener, int mode) {
        // Read before clearing, so the listener can tell a real logout from a call made with
        // nobody logged in; the user is cleared in both cases.
        boolean wasLoggedIn = isLogin();
        FuncModuleManager.getUserModule().setCurrentUser(null);
        // Other modes keep the saved account, so the next login dialog is prefilled.
        if (mode == 1) {
            prefs().edit().remove(KEY_ACCOUNT).apply();
        }
        // The listener may be null; the logout still happens.
        if (listener != null) {
            if (wasLoggedIn) {
                listener.onSuccess();
            } else {
                listener.onFailed("当前未登录");
            }
        }
    }

    /**
     * Reads the same user module that clientLogin and logout write.
     */
    public static boolean isLogin() {
        return FuncModuleManager.getUserModule().getCurrentUser() != null;
    }

    /** FLOAT_VIEW puts a small button over the game that opens the personal center. */
    public static void callFunction(final Activity activity, FuncType funcType) {
        // Every other value, FLOAT_VIEW included, adds the floating button.
        if (funcType == FuncType.OPEN_PERSONAL_CENTER) {
            showPersonalCenter(activity);
            return;
        }
        // Removing any earlier button first keeps repeated calls from stacking buttons.
        hideFloatView();
        Button button = new Button(activity);
        button.setText("个人中心");
        button.setOnClickListener(v -> showPersonalCenter(activity));
        // Laid over the game's content at the top end corner, at its natural size.
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        floatView = button;
    }

    private static void showPersonalCenter(Activity activity) {
        // Read when the dialog opens, so the dialog shows whoever was logged in at that moment.
        UserAuthInfo user = FuncModuleManager.getUserModule().getCurrentUser();
        personalCenter = new AlertDialog.Builder(activity).setTitle("个人中心")
                .setMessage(user == null ? "当前未登录" : "用户名：" + user.getUserName() + "\nOpenID：" + user.getOpenId())
                .setPositiveButton("切换账号", (dialog, which) -> {
                    // The game receives gameQuitListener and decides when to call it; without a
                    // listener the button only closes the dialog.
                    if (switchAccountListener != null) {
                        switchAccountListener.onSwitch(gameQuitListener);
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }

    private static void hideFloatView() {
        // Removed only while still attached. The reference is cleared either way, so a second call
        // does nothing.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }

    public static void getProductInfo(String productId, final QueryProductListener listener) {
        // The whole reply is wrapped; a failure passes only its message, without the code.
        request(MsgType.PRODUCT_INFO, response -> listener.onSuccess(new ProductInfo(response.data)),
                (code, message) -> listener.onError(message), "productId", productId);
    }

    public static void getProductPurchaseRecord(String productId, final QueryPurchaseRecordListener listener) {
        request(MsgType.PURCHASE_RECORD, response -> {
            // optJSONObject gives null when "record" is missing or is not an object, and that is
            // reported as not found rather than as an error.
            JSONObject record = response.data.optJSONObject("record");
            if (record == null) {
                listener.onNotFound();
            } else {
                listener.onSuccess(new ProductPurchaseRecord(record));
            }
        }, (code, message) -> listener.onError(message), "productId", productId);
    }

    public static void getUserExtraInfo(Activity activity, final ReunionUserExtraListener listener) {
        // Sends no parameters; the whole reply is wrapped for the listener.
        request(MsgType.USER_EXTRA_INFO, response -> listener.onSuccess(new UserExtraInfo(response.data)),
                (code, message) -> listener.onFailed(message));
    }

    public static void clientPay(final Activity activity, final ReunionPayListener listener, int amount, String productId, String productName,
                                 String productType, String productDesc, String prePage, JSONObject ext) {
        // The order reply and the listener go into a PayInfo registered with GaiaPayInfoHelper.
        // PublishPayActivity receives only the platform order number in its intent, so the
        // listener travels with the registration, not the intent. The amount is sent as an int and
        // ext as a nested JSON object.
        request(MsgType.CREATE_ORDER, response -> {
            GaiaPayInfoHelper.PayInfo payInfo = new GaiaPayInfoHelper.PayInfo(response.data, listener);
            GaiaPayInfoHelper.addPayInfo(payInfo);
            activity.startActivity(new Intent(activity, PublishPayActivity.class)
                    .putExtra(PublishPayActivity.EXTRA_ORDER_NO, payInfo.getPlatformOrderNo()));
        }, (code, message) -> {
            // As with login, the anti-addiction code becomes a limit and not an error.
            if (code == ResultCode.ADDICT_LIMIT.getCode()) {
                listener.onAddictLimit(AddictLimitType.PAY_LIMIT);
            } else {
                listener.onError(message);
            }
        }, "amount", amount, "productId", productId, "productName", productName, "productType", productType,
                "productDesc", productDesc, "prePage", prePage, "ext", ext);
    }

    // Achievements are kept per user: the current user's open id, or "" before a login.
    private static String achievementUser() {
        UserAuthInfo user = FuncModuleManager.getUserModule().getCurrentUser();
        return user == null ? "" : user.getOpenId();
    }

    private static List<TapAchievementBean> toBeans(List<JSONObject> achievements) {
        List<TapAchievementBean> beans = new ArrayList<>();
        for (JSONObject achievement : achievements) {
            beans.add(new TapAchievementBean(achievement));
        }
        return beans;
    }

    public static List<TapAchievementBean> getAllAchievementList() {
        return toBeans(TapTap.achievements());
    }

    public static List<TapAchievementBean> getUserAchievementList() {
        return toBeans(TapTap.reachedAchievements(achievementUser()));
    }

    public static void showAchievementPage() {
        // Collects the display ids of reached achievements, then marks each entry of the full list
        // by id. With all = [A, B] and only B reached, the page lists A as not reached and B as
        // reached, in the full list's order.
        Set<String> reached = new HashSet<>();
        for (TapAchievementBean achievement : getUserAchievementList()) {
            reached.add(achievement.getDisplayId());
        }
        StringBuilder page = new StringBuilder();
        for (TapAchievementBean achievement : getAllAchievementList()) {
            page.append(achievement.getName()).append(reached.contains(achievement.getDisplayId()) ? "：已达成\n" : "：未达成\n");
        }
        // Shown over the activity given to init, so init must have run.
        new AlertDialog.Builder(gameActivity).setTitle("成就").setMessage(page).setPositiveButton("关闭", null).show();
    }

    public static void reachAchieve(String displayId) {
        // Whatever TapTap returns is passed to onReached, which decides whether a toast appears.
        onReached(TapTap.reach(achievementUser(), displayId));
    }

    public static void growSteps(String displayId, int step) {
        onReached(TapTap.growSteps(achievementUser(), displayId, step));
    }

    private static void onReached(JSONObject achievement) {
        // A null result shows nothing. setAchieveToast(false) silences only the toast; the TapTap
        // call has already been made.
        if (achievement != null && showAchieveToast) {
            toast("达成成就：" + achievement.optString("name"));
        }
    }

    public static void setAchieveToast(boolean show) {
        showAchieveToast = show;
    }

    public static boolean getBindTapAccountStatus() {
        // Checks only the local preference for the current open id; when logged out it returns
        // false without reading preferences.
        return isLogin() && prefs().contains(KEY_TAP_ACCOUNT + achievementUser());
    }

    public static void bindTapAppAccount(Activity activity, final ReunionBindTapAccountListener listener) {
        if (!isLogin()) {
            listener.onFailed("请先登录");
            return;
        }
        // Captured before authorization, so the result is stored for the user who started the
        // binding even if the current user changes meanwhile.
        final String openId = achievementUser();
        TapTap.authorize(activity, tapAccount -> {
            // A null account means authorization was refused, and nothing is stored.
            if (tapAccount == null) {
                listener.onFailed("TapTap授权被拒绝");
                return;
            }
            prefs().edit().putString(KEY_TAP_ACCOUNT + openId, tapAccount).apply();
            listener.onSuccess();
        });
    }
}
