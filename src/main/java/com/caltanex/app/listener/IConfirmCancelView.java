/*
 * Callback with no arguments, fired by a confirm-or-cancel view's action.
 */
package com.caltanex.app.listener;

public interface IConfirmCancelView {
    void onConfirmCancelView();
}
