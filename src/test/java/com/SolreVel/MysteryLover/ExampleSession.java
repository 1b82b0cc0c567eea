/*
 * Replays a session file against the bridge one line at a time, so the run prints like a
 * transcript. After each command, `settle()` runs, and then the toast count and the current dialog
 * are compared with what was printed last. Only new toasts and newly opened dialogs are printed,
 * and the fields `toasts` and `shownDialog` carry that state from one line to the next.
 */
package com.SolreVel.MysteryLover;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start: plays Unity's part on the session file named by -Dsession. A line is
 * "<bridge method> [args...]", "click <text>" or "type <n> <text>"; "#" starts a comment.
 */
public class ExampleSession extends BridgeTest {
    private int toasts;
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("session")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The split limit of 3 keeps typed text with spaces whole: "type 2 a b" gives
            // `words[2]` = "a b".
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("click")) {
                click(line.trim().substring("click ".length()));
            } else if (words[0].equals("type")) {
                type(Integer.parseInt(words[1]), words.length > 2 ? words[2] : "");
            } else {
                // Bridge calls are split on every space, so an argument can never contain a space,
                // and every argument is passed as a String.
                String[] call = line.trim().split("\\s+");
                Object result = call(call[0], Arrays.copyOfRange(call, 1, call.length, Object[].class));
                if (result != null) {
                    System.out.println("  returns " + result);
                }
            }
            settle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // The assignment inside the condition stores the new dialog even when it is null, so a
            // dialog that stays open is printed once, and a closed one is not printed at all.
            if (dialog() != shownDialog && (shownDialog = dialog()) != null) {
                System.out.println("  dialog: " + shadowOf((AlertDialog) shownDialog).getTitle());
            }
        }
    }
}
