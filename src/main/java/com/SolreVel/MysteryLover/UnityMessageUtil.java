/*
 * Delivers bridge events to the Unity runtime as JSON strings. Send wraps a message type, a status
 * code and optional data into one object, e.g. {"msgType":"Pay_Success","code":200}, and
 * SendUnityMessage logs that string and hands it to UnityPlayer.UnitySendMessage, aimed at the
 * OnSdkMessage method of the ReunionSDK GameObject. The string constants are the msgType values
 * the bridge sends, so changing one changes what Unity receives.
 */
package com.SolreVel.MysteryLover;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityMessageUtil {
    private static final String Tag = "ReunionUnityBridge";

    public  static final String Msg_Sdk_Init_Success = "Sdk_Init_Success";
    public  static final String Msg_Privacy_Is_Agree = "Privacy_Is_Agree";
    public  static final String Msg_Privacy_Is_Refuse = "Privacy_Is_Refuse";
    public  static final String Msg_Privacy_Has_Agreed = "Privacy_Has_Agreed";
    public  static final String Msg_Switch_Account = "Switch_Account";
    public  static final String Msg_Exit_Game_Confirm = "Exit_Game_Confirm";
    public  static final String Msg_Exit_Game_Cancel = "Exit_Game_Cancel";
    public  static final String Msg_GetProductInfo_Success = "GetProductInfo_Success";
    public  static final String Msg_GetProductInfo_Error = "GetProductInfo_Error";
    public  static final String Msg_GetProductPurchaseRecord_Success = "GetProductPurchaseRecord_Success";
    public  static final String Msg_GetProductPurchaseRecord_NotFound = "GetProductPurchaseRecord_NotFound";
    public  static final String Msg_GetProductPurchaseRecord_Error = "GetProductPurchaseRecord_Error";
    public  static final String Msg_GetUserExtraInfo_Success = "GetUserExtraInfo_Success";
    public  static final String Msg_GetUserExtraInfo_Failed = "GetUserExtraInfo_Failed";
    public  static final String Msg_Bind_Tap_Account_Success = "Bind_Tap_Account_Success";
    public  static final String Msg_Bind_Tap_Account_Failed = "Bind_Tap_Account_Failed";
    public  static final String Msg_VerifyIdentity_Success = "VerifyIdentity_Success";
    public  static final String Msg_VerifyIdentity_Failed = "VerifyIdentity_Failed";
    public  static final String Msg_VerifyIdentity_Unsupported = "VerifyIdentity_Unsupported";
    public  static final String Msg_Login_Success = "Login_Success";
    public  static final String Msg_Login_Addict = "Login_Addict";
    public  static final String Msg_Login_Failed = "Login_Failed";
    public  static final String Msg_Pay_Success = "Pay_Success";
    public  static final String Msg_Pay_Pending = "Pay_Pending";
    public  static final String Msg_Pay_Error = "Pay_Error";
    public  static final String Msg_Pay_Cancel = "Pay_Cancel";
    public  static final String Msg_Pay_Addict = "Pay_Addict";
    public  static final String Msg_Logout_Success = "Logout_Success";
    public  static final String Msg_Logout_Failed = "Logout_Failed";

    /**
     * The Unity GameObject and method that SendUnityMessage delivers to.
     */
    public final static String Target_GameObject = "ReunionSDK";
    public final static String On_SdkMessage = "OnSdkMessage";

    /**
     * UnitySendMessage carries only a single string argument, which is why every event is
     * serialized to JSON before it reaches this method.
     */
    public static void SendUnityMessage(String json) {
        Log.d(Tag,"send message to Unity3D, message data =" + json);
        UnityPlayer.UnitySendMessage(Target_GameObject, On_SdkMessage, json);
    }

    public static void Send(String msgType,int code,Object data){
        try {
            JSONObject rootJsonObject = new JSONObject();
            rootJsonObject.put("msgType",msgType);
            rootJsonObject.put("code",code);
            // org.json removes a key whose value is null, so a null data leaves no data field at
            // all, as in the Pay_Success example; a JSONObject nests as an object and a String as
            // a string.
            rootJsonObject.put("data",data);

            SendUnityMessage(rootJsonObject.toString());

        }catch (Throwable e){
            e.printStackTrace();
            Log.e(Tag, e.getMessage(), e);
        }
    }

    /**
     * Sends an already-built JSON string unchanged, without the msgType, code and data wrapping.
     */
    public static void Send(String json){
        SendUnityMessage(json);
    }
}
