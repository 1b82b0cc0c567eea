/*
 * Base for Robolectric tests that drive ReunionSdkBridge as the game engine would. Before each
 * test it starts PublisherServer at the SDK's request address, builds a plain activity as
 * UnityPlayer.currentActivity and clears the recorded messages; after each it logs out and resets
 * the pay outcome to CANCEL. call invokes a bridge method by reflection, then settle pumps the
 * main looper until no request thread is running and every started activity has been launched. The
 * remaining helpers find views by text in the showing dialog or the top activity, click or type
 * into them, and read the last message sent to UnityPlayer.
 */
package com.SolreVel.MysteryLover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.helper.http.RequestHelper;
import com.lanrelor.publisher.funcmodule.FuncModuleManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PayApps;
import standin.PublisherServer;

/**
 * Plays Unity's part as the example does: the server stand-in runs, Unity's activity is set, and
 * the bridge is called by name; messages are read off the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    /**
     * Kept in launch order; index 0 is the game's activity, and topActivity searches from the end.
     */
    protected final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Every intent launch has handled, kept so tests can assert what was started.
     */
    protected final List<Intent> started = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        PublisherServer.start(SDKConfig.getRequestAddress());
        activities.add(Robolectric.buildActivity(Activity.class).setup());
        UnityPlayer.currentActivity = activities.get(0).get();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void endGame() {
        FuncModuleManager.getUserModule().setCurrentUser(null);
        PayApps.setOutcome(PayApps.Outcome.CANCEL);
    }

    /** Calls the bridge by name, as Unity does (text converted to int and boolean), and settles. */
    protected Object call(String method, Object... args) throws Exception {
        // Matches by name and argument count only, so private bridge methods are found too, and
        // setAccessible lets them be invoked.
        for (Method candidate : ReunionSdkBridge.class.getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = candidate.getParameterTypes()[i];
                    // Only String arguments are converted, and only for int or boolean parameters.
                    // call("m", "3") on an int parameter passes Integer 3; other arguments pass
                    // unchanged.
                    args[i] = !(args[i] instanceof String) ? args[i] : type == int.class ? Integer.valueOf((String) args[i])
                            : type == boolean.class ? Boolean.valueOf((String) args[i]) : args[i];
                }
                candidate.setAccessible(true);
                // A null target is passed because bridge methods are invoked as static.
                Object result = candidate.invoke(null, args);
                settle();
                return result;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /**
     * Treats any thread with a stack frame in RequestHelper, or in a nested class whose name
     * starts with it, as a request still in flight.
     */
    private static boolean requestsInFlight() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(RequestHelper.class.getName())));
    }

    /** Runs the main looper until the replies have come, launching the activities started. */
    protected void settle() throws Exception {
        do {
            // The pause gives background request threads time to post their replies before the
            // looper runs them.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Launching may start further activities; those are caught by this loop or by the next
            // pass.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(intent);
            }
        } while (requestsInFlight() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    // The SDK's activities start; from another app's page the player comes back.
    protected void launch(Intent intent) throws Exception {
        started.add(intent);
        System.out.println("  started " + (intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent));
        // An explicit component is built and set up with its intent. Any other intent cycles the
        // top activity through pause, stop, restart and resume.
        if (intent.getComponent() != null) {
            activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup());
        } else {
            topActivity().pause().stop().restart().resume();
        }
    }

    protected ActivityController<? extends Activity> topActivity() {
        // Walks back from the most recently launched activity toward the game's, skipping any that
        // are finishing.
        for (int i = activities.size() - 1; ; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i);
            }
        }
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; it is then reported as null, the same as no
        // dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Depth-first and pre-order, with the root included, so fields come out in layout order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    protected View view(String text) {
        Dialog dialog = dialog();
        // Searches the showing dialog if there is one, otherwise the top activity's window.
        // Buttons are TextViews, so labels match; only shown views whose text is exactly equal
        // count.
        View root = (dialog != null ? dialog.getWindow() : topActivity().get().getWindow()).getDecorView();
        for (TextView view : find(root, TextView.class, new ArrayList<>())) {
            if (view.isShown() && view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    protected void click(String text) throws Exception {
        // A label that is not on screen fails the test here with a NullPointerException.
        view(text).performClick();
        settle();
    }

    protected void type(int field, String text) {
        // Field numbers start at 1 and follow the dialog's view-tree order.
        find(dialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(field - 1).setText(text);
    }

    protected static JSONObject lastMessage() throws Exception {
        // Parses the most recent message as JSON; this fails if no message has been sent.
        return new JSONObject(UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1));
    }

    protected static String lastType() throws Exception {
        return lastMessage().getString("msgType");
    }

    /** An empty account takes the one filled in. */
    protected void login(String account, String idNumber) throws Exception {
        // Opens the account dialog; the account field may already be prefilled with the saved
        // name.
        call("clientLogin");
        if (!account.isEmpty()) {
            type(1, account);
        }
        click("确定");
        // If a dialog is still open after logging in, it is filled as a two-field form with a name
        // and the given id number.
        if (dialog() != null) {
            type(1, "测试");
            type(2, idNumber);
            click("确定");
        }
    }
}
