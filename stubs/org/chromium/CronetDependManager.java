// Stand-in for Cronet's app dependency holder (org.chromium.CronetDependManager, TTNet).
package org.chromium;

/**
 * One shared instance keeps the last adapter set.
 */
public class CronetDependManager {
    private static final CronetDependManager INSTANCE = new CronetDependManager();
    private Object adapter;

    public static CronetDependManager inst() {
        return INSTANCE;
    }

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
    }

    public Object getAdapter() {
        return adapter;
    }
}
