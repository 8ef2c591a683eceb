/*
 * Builds the "my" tab: eight menu entries wired to the activity, a login button, and the member's
 * nickname and code. reload shows or hides these by sign-in state and can be called again from
 * outside, e.g. after login. Menu taps are forwarded to the hosting activity with a numeric id per
 * entry.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.R;
import com.caltanex.app.api.Rest;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.listener.NavigationItemClickListener;
import com.caltanex.app.listener.ReloadListener;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;

/** The "my" tab: the member, or the way to login, and the menu whose item ids are the icon ids. */
public class MyFragment extends BaseFragment implements ReloadListener {
    /**
     * MENU[i] pairs with ICONS[i], so both arrays must keep the same length and order.
     */
    private static final int[] MENU = {R.id.tvMenu1, R.id.tvMenu2, R.id.tvMenu3, R.id.tvMenu4, R.id.tvMenu5, R.id.tvMenu6, R.id.tvMenu7, R.id.tvMenu8};
    private static final int[] ICONS = {R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8};
    private View view;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        for (int i = 0; i < MENU.length; i++) {
            // The value sent is the drawable resource id of the matching icon, widened to long.
            final long itemId = ICONS[i];
            // The hosting activity must implement NavigationItemClickListener, or this cast throws
            // on tap.
            view.findViewById(MENU[i]).setOnClickListener(v -> ((NavigationItemClickListener) getActivity()).onNavigationItemClick(itemId));
        }
        view.findViewById(R.id.tvLogin).setOnClickListener(v -> startActivity(new Intent(getContext(), LoginActivity.class)));
        reload();
        return view;
    }

    @Override
    public void reload() {
        // Does nothing if called before the view exists.
        if (view == null) return;
        // Signed in hides the login button and fills the name and code from shared preferences;
        // signed out shows the button and blanks both texts.
        boolean signedIn = Rest.getInstance().isSignIn();
        view.findViewById(R.id.tvLogin).setVisibility(signedIn ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvNickName)).setText(signedIn ? SPStaticUtils.getString("sNickName") : "");
        ((TextView) view.findViewById(R.id.tvMemberCode)).setText(signedIn ? SPStaticUtils.getString("sMemberProfileCode") : "");
    }
}
