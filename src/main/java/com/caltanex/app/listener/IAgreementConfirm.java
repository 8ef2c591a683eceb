/*
 * Callback run once the user confirms the agreement.
 */
package com.caltanex.app.listener;

public interface IAgreementConfirm {
    void onAgreementConfirm();
}
