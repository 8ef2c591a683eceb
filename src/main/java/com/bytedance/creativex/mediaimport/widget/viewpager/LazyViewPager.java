/*
 * Loads pages on demand. When a swipe brings a page that the adapter marks as lazy at least a
 * tenth into view, the pager asks the adapter to add that page. Only LazyPagerAdapter instances
 * take part, and any other adapter scrolls as a plain ViewPager.
 */
package com.bytedance.creativex.mediaimport.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LazyViewPager extends ViewPager {
    /**
     * Fraction of the incoming page that must be visible before it is added, so 0.1 means ten
     * percent.
     */
    private static final float DEFAULT_OFFSET = 0.1f;
    private LazyPagerAdapter<?> mLazyPagerAdapter;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Reset to null for any other adapter type, so switching to a plain adapter turns lazy
        // loading off.
        mLazyPagerAdapter = adapter instanceof LazyPagerAdapter ? (LazyPagerAdapter<?>) adapter : null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (mLazyPagerAdapter != null) {
            // When position equals the current item, the swipe reveals position + 1, whose visible
            // part is offset. When position is below it, the swipe reveals position itself,
            // visible as 1 - offset. For example, current 3, position 2 and offset 0.85 gives
            // 0.15, which passes the threshold.
            if (getCurrentItem() == position) {
                handlePageScrolled(position + 1, offset);
            } else if (getCurrentItem() > position) {
                handlePageScrolled(position, 1 - offset);
            }
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    // Adds the lazy page once it is scrolled far enough into view.
    private void handlePageScrolled(int position, float offset) {
        if (offset >= DEFAULT_OFFSET && mLazyPagerAdapter.isLazyItem(position)) {
            // The add is wrapped in startUpdate and finishUpdate, following the PagerAdapter
            // update contract.
            mLazyPagerAdapter.startUpdate(this);
            mLazyPagerAdapter.addLazyItem(this, position);
            mLazyPagerAdapter.finishUpdate(this);
        }
    }
}
