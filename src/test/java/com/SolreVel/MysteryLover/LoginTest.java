/*
 * Tests login through the bridge the way the game would drive it: adult and minor logins, the
 * checks on the login form's fields, and the two logout modes. The helpers click buttons and type
 * into fields by number in place of a player. Each test reads the result from the type of the last
 * message and from toasts, dialogs and `isLogin`.
 */
package com.SolreVel.MysteryLover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanrelor.publisher.funcmodule.FuncModuleManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BridgeTest {
    /**
     * The two ID numbers differ only in the birth year inside the date at characters 7 to 14
     * (19900101 and 20200101), so one holder is an adult and the other a minor.
     */
    static final String ADULT_ID = "110101199001011234";
    static final String MINOR_ID = "110101202001011234";

    @Test
    public void anAdultLogsInWithTheLoginJsonAndTheFloatView() throws Exception {
        login("login-adult", ADULT_ID);
        assertEquals("Login_Success", lastType());
        assertEquals(FuncModuleManager.getUserModule().getCurrentUser().getOpenId(), lastMessage().getJSONObject("data").getString("openId"));
        assertNotNull(view("个人中心"));
    }

    @Test
    public void aMinorIsLoggedOutThenLimitedAtTheNextLogin() throws Exception {
        login("login-minor", MINOR_ID);
        assertEquals("Login_Addict", lastType());
        assertFalse((Boolean) call("isLogin"));
        // A minor who logs in again through the form with the same account still gets
        // `Login_Addict`, and no dialog is left open afterwards.
        call("clientLogin");
        type(1, "login-minor");
        click("确定");
        assertEquals("Login_Addict", lastType());
        assertNull(dialog());
    }

    @Test
    public void verificationNeedsALoginFilledFieldsAndAValidIdNumber() throws Exception {
        call("verifyIdentity");
        assertEquals("VerifyIdentity_Unsupported", lastType());
        call("clientLogin");
        click("确定");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // With only the account filled in, the next click asks for the name; once the name is
        // filled, it asks for the ID number.
        type(1, "login-checks");
        click("确定");
        type(1, "测试");
        click("确定");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // 19900230 is not a calendar date, so this number has the right form but is still refused
        // as invalid, and the login fails.
        type(2, "110101199002301234");
        click("确定");
        assertEquals("Login_Failed", lastType());
        assertEquals("身份证号码无效", ShadowToast.getTextOfLatestToast());
        assertFalse((Boolean) call("isLogin"));
    }

    @Test
    public void logoutEndsTheLoginAndOnlyModeOneForgetsTheAccount() throws Exception {
        login("login-logout", ADULT_ID);
        call("logout", false);
        assertEquals("Logout_Success", lastType());
        assertFalse((Boolean) call("isLogin"));
        // Logging in again with an empty account name still reports login-logout, which shows that
        // `logout(false)` kept the account.
        login("", ADULT_ID);
        assertEquals("login-logout", lastMessage().getJSONObject("data").getString("userName"));
        // After `logout(true)` no one is logged in, so the second logout fails, and the reopened
        // login form no longer offers the name.
        call("logout", true);
        call("logout", true);
        assertEquals("Logout_Failed", lastType());
        call("clientLogin");
        assertNull(view("login-logout"));
    }
}
