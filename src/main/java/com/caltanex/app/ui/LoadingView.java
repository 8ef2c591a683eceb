/*
 * Toggles one layout's visibility around a load: beforeLoading shows it and afterLoading hides it
 * with GONE, so it takes no space.
 */
package com.caltanex.app.ui;

import android.view.View;
import android.widget.LinearLayout;

/** Shows a loading layout while data loads. */
public class LoadingView {
    private final LinearLayout layout;

    public LoadingView(LinearLayout layout) {
        this.layout = layout;
    }

    public void beforeLoading() {
        layout.setVisibility(View.VISIBLE);
    }

    public void afterLoading() {
        layout.setVisibility(View.GONE);
    }
}
