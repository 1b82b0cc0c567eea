/*
 * Tests the TapTap features behind the bridge: reaching achievements by id or by steps, toasts
 * when one is reached, and the achievement page. It also covers binding a TapTap account through
 * an authorisation dialog, and sharing to the TapTap app. The share test installs TapTap packages
 * of chosen version codes through Robolectric's package manager and reads the intent that was
 * started.
 */
package com.SolreVel.MysteryLover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import com.taptapshare.TapTapShareUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class TapTapTest extends BridgeTest {

    @Test
    public void onlyReachedAchievementsAreTheUsers() throws Exception {
        call("initSdk");
        login("tap-achiever", LoginTest.ADULT_ID);
        // All four achievements are listed whether or not the user has reached any.
        assertEquals(4, new JSONArray((String) call("getAllAchievementList")).length());
        call("reachAchieve", "first_date");
        // gift_10 is reached only once its steps add up to ten (4 then 6). chat_100 at 50 stays
        // unreached, and an unknown id changes nothing.
        call("growSteps", "gift_10", 4);
        call("growSteps", "chat_100", 50);
        call("reachAchieve", "no_such_achievement");
        call("growSteps", "gift_10", 6);
        assertEquals("达成成就：送出十份礼物", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"first_date\",\"gift_10\"]", call("getUserAchievementList"));
        // With toasts turned off, reaching true_ending adds no toast, so the latest toast is still
        // the gift one.
        call("setAchieveToast", false);
        call("reachAchieve", "true_ending");
        assertEquals("达成成就：送出十份礼物", ShadowToast.getTextOfLatestToast());
        call("showAchievementPage");
        // The page lists every achievement, one per line, each with its reached state.
        assertEquals("初次约会：已达成\n真结局：已达成\n畅聊百句：未达成\n送出十份礼物：已达成\n",
                shadowOf((AlertDialog) dialog()).getMessage().toString());
    }

    @Test
    public void bindingNeedsALoginAndTheAuthorisation() throws Exception {
        call("bindTapAppAccount");
        assertEquals("Bind_Tap_Account_Failed", lastType());
        login("tap-binder", LoginTest.ADULT_ID);
        call("bindTapAppAccount");
        click("拒绝");
        assertEquals("Bind_Tap_Account_Failed", lastType());
        assertFalse((Boolean) call("getBindTapAccountStatus"));
        call("bindTapAppAccount");
        click("授权");
        assertEquals("Bind_Tap_Account_Success", lastType());
        assertTrue((Boolean) call("getBindTapAccountStatus"));
    }

    @Test
    public void shareNeedsANewEnoughTapTapApp() throws Exception {
        String image = File.createTempFile("share", ".png").getPath();
        // With no TapTap package installed, sharing fails.
        assertEquals(TapTapShareUtil.SHARE_FAILED, call("openTapTapShare", "标题", "内容", image));
        PackageInfo tapTap = new PackageInfo();
        tapTap.packageName = TapTapShareUtil.TAPTAP_PACKAGE;
        tapTap.setLongVersionCode(100);
        // Version 100 is below the share minimum, so sharing is unavailable; reinstalling at 300
        // makes it available.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tapTap);
        assertFalse((Boolean) call("checkTapTapShareAvailable"));
        tapTap.setLongVersionCode(300);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tapTap);
        assertTrue((Boolean) call("checkTapTapShareAvailable"));
        assertEquals(TapTapShareUtil.SHARE_SUCCESS, call("openTapTapShare", "标题", "内容", image));
        // The started share intent carries the title as an extra.
        assertEquals("标题", started.get(0).getStringExtra("title"));
    }
}
