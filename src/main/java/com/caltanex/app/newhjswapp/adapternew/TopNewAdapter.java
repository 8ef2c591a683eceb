/*
 * Serves a fixed list of fragments as ViewPager pages, with titles taken from a parallel list.
 * getCount uses the title list, so the fragment list must hold at least as many entries.
 * destroyItem skips the base implementation, so the fragment manager keeps every page that has
 * been shown attached, with its state.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TopNewAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragment;
    private List<String> mTitle;

    public TopNewAdapter(FragmentManager fm, List<Fragment> fragment, List<String> title) {
        super(fm);
        this.mFragment = fragment;
        this.mTitle = title;
    }

    /**
     * Called only when the fragment manager holds no fragment for the position; the instance comes
     * from the list, so each page is always the same object.
     */
    @Override
    public Fragment getItem(int i) {
        return mFragment.get(i);
    }

    @Override
    public int getCount() {
        return mTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept alive instead of being destroyed
    }
}
