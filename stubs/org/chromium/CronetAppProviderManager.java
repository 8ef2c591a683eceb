// Stand-in for Cronet's app info holder (org.chromium.CronetAppProviderManager, TTNet).
package org.chromium;

/**
 * One shared instance keeps the last adapter set.
 */
public class CronetAppProviderManager {
    private static final CronetAppProviderManager INSTANCE = new CronetAppProviderManager();
    private Object adapter;

    public static CronetAppProviderManager inst() {
        return INSTANCE;
    }

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
    }

    public Object getAdapter() {
        return adapter;
    }
}
