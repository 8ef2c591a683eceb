/*
 * Callback with no arguments for confirming an update view.
 */
package com.caltanex.app.listener;

public interface IConfirmUpdateView {
    void confirmUpdateView();
}
