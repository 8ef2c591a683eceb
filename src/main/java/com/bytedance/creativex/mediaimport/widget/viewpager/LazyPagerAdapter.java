package com.bytedance.creativex.mediaimport.widget.viewpager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are made in instantiateItem but kept in mLazyItems until
 * {@link LazyViewPager} asks for them to be added, when they scroll into view.
 */
public abstract class LazyPagerAdapter<T> extends PagerAdapter {
    protected SparseArray<T> mLazyItems = new SparseArray<>();

    public boolean isLazyItem(int position) {
        return mLazyItems.get(position) != null;
    }

    /** Adds the page kept for position to container and returns it. */
    public abstract T addLazyItem(ViewGroup container, int position);

    /** Makes the page for position. */
    public abstract T getItem(ViewGroup container, int position);
}
