/*
 * Static entry points let the Unity game drive the Reunion SDK: privacy consent, initialization,
 * login with identity verification, payment, product and purchase queries, achievements, account
 * binding and sharing. Callback-based calls pass UnityPlayer.currentActivity and a listener whose
 * callbacks become UnityMessageUtil.Send events, so those results reach Unity later as JSON
 * messages carrying a message type, a code and optional data. The achievement lists, bind status,
 * share availability and share result are instead returned directly to the caller. Login chains
 * clientLogin, then verifyIdentity, then either the float view plus Login_Success or a forced
 * logout. The switch-account listener installed by initSdk logs out and reports Switch_Account
 * whatever the logout result.
 */
package com.SolreVel.MysteryLover;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanrelor.reunion.ReunionSDK;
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
import com.taptapshare.TapTapShareBuilder;
import com.taptapshare.TapTapShareUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReunionSdkBridge {
    private static ReunionSdkBridge sharedInstance;
    /**
     * Set to true only when the SDK reports that the privacy terms were agreed before (hasAgreed);
     * a fresh onAgree leaves it unchanged.
     */
    private static boolean hasRequestPermission = false;

    public static void triggerSwitchAccountGameQuit()
    {
    }

    public static void showFloatView() {
    }

    public static void hideFloatView() {
    }

    public static boolean isDebugMode(){
        return false;
    }

    public static ReunionGameQuitListener gameQuitListener;

    /**
     * Reports one of three consent outcomes to Unity: agreed earlier, agreed now, or refused; only
     * refusal carries code 400, so Unity can branch on the code as well as the message type.
     */
    public static void checkPrivacy(){
        ReunionSdkBridge.checkInstance();
        ReunionSDK.checkPrivacy(UnityPlayer.currentActivity, new CheckPrivacyListener() {

            @Override
            public void hasAgreed() {
                hasRequestPermission = true;
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Privacy_Has_Agreed,200,null);
            }

            @Override
            public void onAgree() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Privacy_Is_Agree,200,null);
            }

            @Override
            public void onRefuse() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Privacy_Is_Refuse,400,null);
            }
        });
    }

    public static void initSdk(){
        ReunionSdkBridge.checkInstance();
        // Both listeners are registered before ReunionSDK.init is called, so they are already in
        // place for any callback init triggers; the init finish is what produces Sdk_Init_Success
        // in Unity.
        ReunionSDK.setSdkInitListener(new ReunionCommonListener() {
            @Override
            public void onFinish() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Sdk_Init_Success,200,null);
            }
        });
        ReunionSDK.setSwitchAccountListener(new ReunionSwitchAccountListener() {
            @Override
            public void onSwitch(final ReunionGameQuitListener reunionGameQuitListener) {
                // Logs out with flag 0, the same value logout(false) passes, and on success and
                // failure alike runs the SDK's quit listener when one is given and sends
                // Switch_Account, so Unity gets the same message whatever the logout outcome.
                ReunionSDK.logout(UnityPlayer.currentActivity, new ReunionLogoutListener() {
                    @Override
                    public void onSuccess() {
                        if(reunionGameQuitListener!=null){
                            reunionGameQuitListener.onQuit();
                        }
                        UnityMessageUtil.Send(UnityMessageUtil.Msg_Switch_Account,200,null);
                    }

                    @Override
                    public void onFailed(String msg) {
                        if(reunionGameQuitListener!=null){
                            reunionGameQuitListener.onQuit();
                        }
                        UnityMessageUtil.Send(UnityMessageUtil.Msg_Switch_Account,200,null);
                    }

                }, 0);
            }
        });

        // Debug and log modes are both passed as 0.
        ReunionConfig config = new ReunionConfig.builder()
                .initDebugMode(0)
                .initLogMode(0)
                .build();
        ReunionSDK.init(UnityPlayer.currentActivity,config);
    }

    /**
     * Shows the SDK's exit prompt and relays only the player's choice as Exit_Game_Confirm or
     * Exit_Game_Cancel; nothing here closes the app.
     */
    public static void exitGame(){
        ReunionSdkBridge.checkInstance();
        ReunionSDK.exitGame(UnityPlayer.currentActivity, new ReunionExitGameListener() {
            @Override
            public void onConfirm() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Exit_Game_Confirm,200,null);
            }

            @Override
            public void onCancel() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Exit_Game_Cancel,200,null);
            }
        });
    }

    /*
     * 获取商品价格信息
     * */
    public static void getProductInfo(String goodCode) {
        // The answer arrives asynchronously; the seven ProductInfo fields are copied into a flat
        // JSON object whose keys mirror the getter names, e.g.
        // {"productId":...,"productAmount":...}.
        ReunionSDK.getProductInfo(goodCode, new QueryProductListener() {
            @Override
            public void onSuccess(ProductInfo productInfo) {
                try {
                    JSONObject beanObject = new JSONObject();

                    beanObject.put("productId",productInfo.getProductId());
                    beanObject.put("productName",productInfo.getProductName());
                    beanObject.put("activityAmount",productInfo.getActivityAmount());
                    beanObject.put("activityBeginDate",productInfo.getActivityBeginDate());
                    beanObject.put("activityEndDate",productInfo.getActivityEndDate());
                    beanObject.put("productAmount",productInfo.getProductAmount());
                    beanObject.put("productRealAmount",productInfo.getProductRealAmount());

                    UnityMessageUtil.Send(UnityMessageUtil.Msg_GetProductInfo_Success,200,beanObject);

                }catch (JSONException e){
                    e.printStackTrace();
                    // If any put fails, Unity receives the exception text under
                    // GetProductInfo_Error instead of a partly filled object.
                    UnityMessageUtil.Send(UnityMessageUtil.Msg_GetProductInfo_Error,200,e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_GetProductInfo_Error,200,error);
            }
        });
    }

    //查询订单
    public static void getProductPurchaseRecord(String goodCode) {
        // Gives the Unity side three separate message types: a found record with six fields as
        // JSON, NotFound, and Error.
        ReunionSDK.getProductPurchaseRecord(goodCode, new QueryPurchaseRecordListener() {
            @Override
            public void onSuccess(ProductPurchaseRecord productPurchaseRecord) {
                try {
                    JSONObject beanObject = new JSONObject();

                    beanObject.put("appOrderNo",productPurchaseRecord.getAppOrderNo());
                    beanObject.put("centerOrderNo",productPurchaseRecord.getCenterOrderNo());
                    beanObject.put("orderAmount",productPurchaseRecord.getOrderAmount());
                    beanObject.put("productId",productPurchaseRecord.getProductId());
                    beanObject.put("productName",productPurchaseRecord.getProductName());
                    beanObject.put("paySuccessDate",productPurchaseRecord.getPaySuccessDate());

                    UnityMessageUtil.Send(UnityMessageUtil.Msg_GetProductPurchaseRecord_Success,200,beanObject);

                }catch (JSONException e){
                    e.printStackTrace();
                    UnityMessageUtil.Send(UnityMessageUtil.Msg_GetProductPurchaseRecord_Success,200,productPurchaseRecord);
                }

            }

            @Override
            public void onNotFound() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_GetProductPurchaseRecord_NotFound,200,null);
            }

            @Override
            public void onError(String error) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_GetProductPurchaseRecord_Error,200,null);
            }
        });
    }

    //获取所有成就
    public static String getAllAchievementList() {
        // Answers synchronously instead of through a Unity message: each achievement's display id
        // is collected in list order into a JSON array string, e.g. two achievements with display
        // ids a and b give ["a","b"], and an empty list gives [].
        List<TapAchievementBean> tapAchievementBeans = ReunionSDK.getAllAchievementList();

        List<String> achievementDisplayIds = new ArrayList<>();
        for (TapAchievementBean tapAchievementBean : tapAchievementBeans
        ) {
            achievementDisplayIds.add(tapAchievementBean.getDisplayId());
        }

        JSONArray jsonArray = new JSONArray(achievementDisplayIds);
        Log.d("ReunionUnityBridge",jsonArray.toString());

        return jsonArray.toString();
    }

    //获取TapTap成就中心中已达成的成就
    public static String getUserAchievementList() {
        // Same conversion as getAllAchievementList, applied to the achievements the current user
        // has already reached.
        List<TapAchievementBean> tapAchievementBeans = ReunionSDK.getUserAchievementList();

        List<String> achievementDisplayIds = new ArrayList<>();
        for (TapAchievementBean tapAchievementBean : tapAchievementBeans
        ) {
            achievementDisplayIds.add(tapAchievementBean.getDisplayId());
        }

        JSONArray jsonArray = new JSONArray(achievementDisplayIds);
        Log.d("ReunionUnityBridge",jsonArray.toString());

        return jsonArray.toString();
    }

    //打开TapTap成就中心页面
    public static void showAchievementPage() {
        ReunionSDK.showAchievementPage();
    }

    /**
     * 达成普通成就，注意此处的id为成就的DisplayId
     */
    public static void reachAchieve(String id) {
        ReunionSDK.reachAchieve(id);
    }

    /**
     * 成长递增型成就，注意此处的id为成就的displayId
     */
    public static void growSteps(String id, int step) {
        // step is passed through unchanged; how it adds up toward completion is decided by the
        // SDK.
        ReunionSDK.growSteps(id, step);
    }

    /**
     * 控制是否显示成就达成toast
     */

    public static void setAchieveToast(boolean show) {
        ReunionSDK.setAchieveToast(show);
    }

    public static void getUserExtraInfo(){
        // On success seven UserExtraInfo fields are serialized into one JSON object under
        // GetUserExtraInfo_Success; on failure the SDK's message text goes under
        // GetUserExtraInfo_Failed.
        ReunionUserExtraListener userExtraListener = new ReunionUserExtraListener() {
            @Override
            public void onSuccess(UserExtraInfo data) {
                try {
                    JSONObject beanObject = new JSONObject();

                    beanObject.put("dailyInfullAmount",data.getDailyInfullAmount());
                    beanObject.put("monthInfullAmount",data.getMonthInfullAmount());
                    beanObject.put("onlineDuration",data.getOnlineDuration());
                    beanObject.put("gameDuration",data.getGameDuration());
                    beanObject.put("userId",data.getUserId());
                    beanObject.put("openId",data.getOpenId());
                    beanObject.put("userName",data.getUserName());


                    UnityMessageUtil.Send(UnityMessageUtil.Msg_GetUserExtraInfo_Success,200,beanObject);

                }catch (JSONException e){
                    e.printStackTrace();
                    UnityMessageUtil.Send(UnityMessageUtil.Msg_GetUserExtraInfo_Success,200,data);
                }
            }

            @Override
            public void onFailed(String msg) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_GetUserExtraInfo_Failed,200,msg);
            }
        };
        ReunionSDK.getUserExtraInfo(UnityPlayer.currentActivity, userExtraListener);
    }
    /**
     * 查询TAP账号的绑定状态.
     */
    public static boolean getBindTapAccountStatus() {
        return ReunionSDK.getBindTapAccountStatus();
    }

    /**
     * 绑定TapTap游戏账号
     */
    public static void bindTapAppAccount() {
        ReunionSDK.bindTapAppAccount(UnityPlayer.currentActivity, new ReunionBindTapAccountListener() {
            @Override
            public void onSuccess() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Bind_Tap_Account_Success,200,null);
            }

            @Override
            public void onFailed(String msg) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Bind_Tap_Account_Failed,200,null);
            }
        });
    }

    /**
     * 打开个人中心
     */
    public static void openPersonalCenter(){
        // Goes through the SDK's generic callFunction dispatcher, the same entry point clientLogin
        // uses to show the float view.
        ReunionSDK.callFunction(UnityPlayer.currentActivity,FuncType.OPEN_PERSONAL_CENTER);
    }

    /**
     * Shares the caller's title and contents with one footer image read from the path imgFileName
     * and turned into a Uri by getUriFromFile, then returns the int result of share straight to
     * the caller.
     */
    public static int openTapTapShare(String title, String contents, String imgFileName){
        File file = new File(imgFileName);
        Uri imageUri = getUriFromFile(UnityPlayer.currentActivity, file);
        Log.i("Unity Activity",file.getAbsolutePath());

        ArrayList <Uri> uriArrayList = new ArrayList<>();
        uriArrayList.add(imageUri);

        TapTapShareBuilder builder = new TapTapShareBuilder();
        // The hashtag id and app id are fixed strings; only the title, contents and image come
        // from the caller.
        builder.addTitle(title)
                .addContents(contents)
                .addHashtagIds("22563")
                .addAppId("YOUR_TAPTAP_APP_ID")
                .addFooterImageUrls(uriArrayList);

        // Logs the serialized share parameters before build, so what the share will carry can be
        // inspected.
        Log.i("Unity Activity", builder.getTapParamsString());

        return builder.build().share(UnityPlayer.currentActivity);
    }

    /**
     * Returns null when file is null or does not exist on disk.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if(file!=null && file.exists()) {
            Uri imageUri;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                imageUri= FileProvider.getUriForFile(context, "com.NeverKnowsBest.MysteryLover.FileProvider", file);
            }else {
                imageUri=Uri.fromFile(file);
            }
            return imageUri;
        }
        return null;
    }

    public static boolean checkTapTapShareAvailable(){
        // && short-circuits, so the share-support check only runs when the TapTap app is
        // installed; both checks must pass for true.
        return TapTapShareUtil.checkTapTapInstall(UnityPlayer.currentActivity)&& TapTapShareUtil.checkTapTapSupportShare(UnityPlayer.currentActivity);
    }

    /**
     * Login counts as done only after identity verification: a successful clientLogin immediately
     * starts verifyIdentity, and Unity gets Login_Success only for an adult result; each other
     * verification outcome logs out with flag 1, so the SDK does not stay logged in while Unity
     * sees a failure.
     */
    public static void clientLogin(){
        ReunionSdkBridge.checkInstance();
        ReunionLoginListener reunionLoginListener = new ReunionLoginListener() {
            @Override
            public void onSuccess(final JSONObject data) {
                ReunionVerifyIdentityListener verifyListener = new ReunionVerifyIdentityListener() {
                    @Override
                    public void onSuccess(JSONObject infoJson) {
                        // optInt yields 0 when adultFlag is missing or not a number, so such a
                        // response takes the minor branch: {"adultFlag":1} passes, while {} or
                        // {"adultFlag":0} leads to logout.
                        int adultFlag = infoJson.optInt("adultFlag");
                        if (adultFlag == 1) {
                            ReunionSDK.callFunction(UnityPlayer.currentActivity, FuncType.FLOAT_VIEW);
                            // Sends the login payload data captured from clientLogin, not infoJson
                            // from verification.
                            UnityMessageUtil.Send(UnityMessageUtil.Msg_Login_Success,200,data);
                        } else {
                            //未成年人不支持登录
                            Toast.makeText(UnityPlayer.currentActivity, "本游戏不支持未成年人游玩", Toast.LENGTH_LONG).show();
                            //登出
                            ReunionSDK.logout(UnityPlayer.currentActivity, null,1);
                            // A minor is reported with the same Login_Addict type that
                            // onAddictLimit uses for an anti-addiction limit.
                            UnityMessageUtil.Send(UnityMessageUtil.Msg_Login_Addict,200,null);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        //实名认证失败，登出以保证SDK登录态同步
                        Toast.makeText(UnityPlayer.currentActivity, errorMsg, Toast.LENGTH_LONG).show();
                        ReunionSDK.logout(UnityPlayer.currentActivity, null,1);
                        UnityMessageUtil.Send(UnityMessageUtil.Msg_Login_Failed,200,null);
                    }

                    @Override
                    public void onUnsupported() {
                        //身份验证功能不支持,玩家需要重新登陆
                        Toast.makeText(UnityPlayer.currentActivity, "不支持实名认证，请重新登录", Toast.LENGTH_LONG).show();
                        //身份验证失败后调用ReunionSDK.logout()进行登出
                        ReunionSDK.logout(UnityPlayer.currentActivity, null,1);
                        UnityMessageUtil.Send(UnityMessageUtil.Msg_Login_Failed,200,null);
                    }
                };
                // Same call shape as the public verifyIdentity method: start way SELECT and both
                // trailing arguments null.
                ReunionSDK.verifyIdentity(UnityPlayer.currentActivity, verifyListener, RealNameStartWay.SELECT,null,null);
            }
            @Override
            public void onFailed(int code, String error) {
                // Unlike the other sends in this class, which use fixed codes, this one carries
                // the SDK's own error code, with the error text as data.
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Login_Failed,code,error);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {

                // The AddictLimitType is not forwarded; Unity only learns that a limit applied.
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Login_Addict,200,null);
            }
        };
        // 启动登录流程
        ReunionSDK.clientLogin(UnityPlayer.currentActivity, reunionLoginListener);
    }

    /**
     * Forwards the purchase parameters unchanged, plus an empty JSONObject as the last argument,
     * and maps the five payment outcomes to message types; onDealing becomes Pay_Pending.
     */
    public static void clientPay(int amount, String productId, String productName, String productType, String productDesc, String prePage){
        ReunionSdkBridge.checkInstance();
        ReunionPayListener reunionPayListener = new ReunionPayListener() {

            @Override
            public void onSuccess() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Pay_Success,200,null);
            }

            @Override
            public void onDealing() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Pay_Pending,200,null);
            }

            @Override
            public void onError(String error) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Pay_Error,200,error);
            }

            @Override
            public void onCancel() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Pay_Cancel,200,null);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Pay_Addict,200,null);
            }
        };

        ReunionSDK.clientPay(UnityPlayer.currentActivity, reunionPayListener, amount, productId, productName, productType, productDesc, prePage, new JSONObject());
    }

    private static void logout(boolean purgeCache) {
        ReunionSdkBridge.checkInstance();
        ReunionSDK.logout(UnityPlayer.currentActivity, new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Logout_Success,200,null);
            }

            @Override
            public void onFailed(String error) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_Logout_Failed,200,null);
            }
        }, purgeCache ? 1 : 0);
    }

    private static boolean isLogin(){
        ReunionSdkBridge.checkInstance();
        return ReunionSDK.isLogin();
    }

    private static String getPrivacyConfig(){
        ReunionSdkBridge.checkInstance();
        // Unity receives the string form (toString) of the SDK's privacy config object.
        return ReunionSDK.getPrivacyConfig().toString();
    }

    /**
     * Stand-alone verification that, unlike clientLogin, passes infoJson to Unity as it is and
     * does not log out on failure or when unsupported.
     */
    public static void verifyIdentity() {
        ReunionSdkBridge.checkInstance();
        ReunionVerifyIdentityListener verifyListener = new ReunionVerifyIdentityListener() {
            @Override
            public void onSuccess(JSONObject infoJson) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_VerifyIdentity_Success,200,infoJson);
            }

            @Override
            public void onFailed(String errorMsg) {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_VerifyIdentity_Failed,200,errorMsg);
            }

            @Override
            public void onUnsupported() {
                UnityMessageUtil.Send(UnityMessageUtil.Msg_VerifyIdentity_Unsupported,200,null);
            }
        };
        ReunionSDK.verifyIdentity(UnityPlayer.currentActivity, verifyListener, RealNameStartWay.SELECT, null, null);
    }

    /**
     * Creates the shared instance the first time a guarded entry point runs; later calls keep the
     * same object.
     */
    private static void checkInstance(){
        if(sharedInstance == null){
            sharedInstance = new ReunionSdkBridge();
        }
    }
}
