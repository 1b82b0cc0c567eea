/*
 * A no-argument completion callback; PublishPayActivity runs one when the player returns.
 */
package com.lanrelor.publisher.core.listener;

public interface CommonListener {

    void onFinish();
}
