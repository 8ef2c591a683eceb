/*
 * Base fragment whose toast helper does nothing once the fragment is detached from its context.
 */
package com.caltanex.app.fragment;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public void setToastTips(String tips) {
        if (getContext() != null) Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
    }
}
