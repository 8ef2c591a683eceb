package com.caltanex.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list of timeline nodes inside a ScrollView: it measures all its rows instead of scrolling. */
public class CustomNodeListView extends ListView {
    public CustomNodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
