/*
 * Checks the SDK's dialog flows through the bridge: application setup and init, consent kept
 * across calls, exit confirmation, and account switching from the personal center, which must log
 * out and remove the SDK's dialog and floating button.
 */
package com.SolreVel.MysteryLover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.config.ServerMode;
import com.lanrelor.publisher.core.helper.AppInfoHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DialogsTest extends BridgeTest {

    @Test
    public void appIsCreatedFromTheManifestAndInitSdkReachesUnity() throws Exception {
        // The manifest's App must be the application, and it must already have given AppInfoHelper
        // its context.
        assertSame(App.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(RuntimeEnvironment.getApplication(), AppInfoHelper.getContext());
        // Setting TEST first makes the PROD assertion prove that initSdk changed the mode.
        SDKConfig.serverMode = ServerMode.TEST;
        call("initSdk");
        assertEquals("Sdk_Init_Success", lastType());
        assertEquals(ServerMode.PROD, SDKConfig.getServerMode());
    }

    @Test
    public void privacyIsAskedUntilAgreed() throws Exception {
        call("checkPrivacy");
        click("拒绝");
        assertEquals(400, lastMessage().getInt("code"));
        assertEquals("Privacy_Is_Refuse", lastType());
        // A refusal stores nothing, so consent still reads false and the next checkPrivacy opens
        // the dialog again.
        assertFalse(new JSONObject((String) call("getPrivacyConfig")).getBoolean("agreed"));
        call("checkPrivacy");
        click("同意");
        assertEquals("Privacy_Is_Agree", lastType());
        // The third call is answered from the stored flag, without a dialog.
        call("checkPrivacy");
        assertEquals("Privacy_Has_Agreed", lastType());
        assertEquals("{\"agreed\":true}", call("getPrivacyConfig"));
    }

    @Test
    public void exitAsksForConfirmation() throws Exception {
        call("exitGame");
        click("取消");
        assertEquals("Exit_Game_Cancel", lastType());
        call("exitGame");
        click("退出");
        assertEquals("Exit_Game_Confirm", lastType());
    }

    @Test
    public void switchingAccountFromThePersonalCenterLogsOutAndClosesTheSdkScreens() throws Exception {
        call("initSdk");
        login("dialogs-switch", LoginTest.ADULT_ID);
        // Relies on a floating button with this label being on screen after login.
        click("个人中心");
        click("切换账号");
        assertEquals("Switch_Account", lastType());
        assertFalse((Boolean) call("isLogin"));
        // Both the personal center dialog and the floating button must be gone after the switch.
        assertNull(dialog());
        assertNull(view("个人中心"));
    }
}
