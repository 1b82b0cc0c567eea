/*
 * Receives the quit callback from the personal center's switch button; calling onQuit closes the
 * SDK screens.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionSwitchAccountListener {
    void onSwitch(ReunionGameQuitListener reunionGameQuitListener);
}
