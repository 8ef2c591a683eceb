package com.caltanex.app.ui.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The live rooms' hearts: each like adds one that rises and fades; the layout counts the hearts it has shown. */
public class TCHeartLayout extends FrameLayout {
    private int favors;

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        favors++;
        TextView heart = new TextView(getContext());
        heart.setText("♥");
        heart.setTextColor(0xFFE91E63);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(1500).withEndAction(() -> removeView(heart)).start();
        setContentDescription("♥ " + favors);
    }
}
