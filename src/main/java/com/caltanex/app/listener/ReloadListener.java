/*
 * Callback that asks the receiver to load its content again.
 */
package com.caltanex.app.listener;

public interface ReloadListener {
    void reload();
}
