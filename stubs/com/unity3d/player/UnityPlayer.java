package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player (the engine is not rebuilt here): it holds the game's activity, and
 * prints each message that Unity would receive on one line, keeping it in sentMessages.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only the message text is kept, and no game object receives it, unlike Unity.
        sentMessages.add(message);
        System.out.println("Unity " + gameObject + "." + method + " <- " + message);
    }
}
