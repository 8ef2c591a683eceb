/*
 * Draws the tab bar and keeps two pieces of state, the selected tab index and the cart count,
 * redrawing both through show. A tap calls select, which updates the highlight and then tells the
 * hosting activity which index was chosen. Cart counts come in through onCartItemCountChanged.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanex.app.R;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.listener.FooterItemClickListener;

/** The tab bar: five tabs whose indexes are the tags of the pages, and the cart badge. */
public class FooterNewFragment extends BaseFragment {
    /**
     * A tab's index in this array is the value passed to select and to the activity, so reordering
     * it changes which page each tab opens.
     */
    private static final int[] TABS = {R.id.tabHome, R.id.tabClassification, R.id.tabFind, R.id.grid, R.id.tabMy};
    private View view;
    private int selected;
    /**
     * Kept even before the view exists, so a count reported early shows once the view is built.
     */
    private int cartItemCount;

    public static FooterNewFragment newInstance(int which) {
        Bundle args = new Bundle();
        args.putInt("which", which);
        FooterNewFragment fragment = new FooterNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_footer_new, container, false);
        for (int i = 0; i < TABS.length; i++) {
            // A per-iteration copy lets each lambda capture its own index.
            final int index = i;
            view.findViewById(TABS[i]).setOnClickListener(v -> select(index));
        }
        // The initial tab comes from the argument, overwriting any select made before the view
        // existed.
        selected = getArguments().getInt("which");
        show();
        return view;
    }

    /** Marks a tab and has the activity show its page. */
    public void select(int which) {
        selected = which;
        show();
        // If the activity does not implement the listener, only the highlight changes.
        if (getActivity() instanceof FooterItemClickListener)
            ((FooterItemClickListener) getActivity()).onFooterItemClick(which);
    }

    public void onCartItemCountChanged(int count) {
        cartItemCount = count;
        show();
    }

    private void show() {
        // Before onCreateView there is nothing to draw; the stored values are used later.
        if (view == null) return;
        for (int i = 0; i < TABS.length; i++) view.findViewById(TABS[i]).setSelected(i == selected);
        TextView badge = view.findViewById(R.id.tvCartCount);
        badge.setText(String.valueOf(cartItemCount));
        // A count of zero hides the badge, and any positive count shows it.
        badge.setVisibility(cartItemCount > 0 ? View.VISIBLE : View.GONE);
    }
}
