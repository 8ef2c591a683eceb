/*
 * Reports the start, finish or failure of a server sync.
 */
package com.bytedance.im.core.api.interfaces;

public interface BIMSyncServerListener {
    void onSyncServerStart();

    void onSyncServerFinish();

    void onSyncServerFailed();
}
