package com.ss.ugc.android.editor.base.fragment

import androidx.fragment.app.Fragment

class FragmentHelper {
    /**
     * Removes the fragment from the manager that holds it, if it is still added.
     */
    fun closeFragment(fragment: Fragment) {
        if (!fragment.isAdded) return
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
