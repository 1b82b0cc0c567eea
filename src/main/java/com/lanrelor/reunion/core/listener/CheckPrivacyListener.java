/*
 * hasAgreed fires without a dialog once consent is stored; onAgree and onRefuse answer the dialog.
 */
package com.lanrelor.reunion.core.listener;

public interface CheckPrivacyListener {
    void hasAgreed();

    void onAgree();

    void onRefuse();
}
