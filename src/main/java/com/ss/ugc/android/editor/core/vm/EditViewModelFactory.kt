package com.ss.ugc.android.editor.core.vm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the activity's view models, handing each the activity when its class takes one.
 */
class EditViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            modelClass.getConstructor(FragmentActivity::class.java).newInstance(activity)
        } catch (e: NoSuchMethodException) {
            modelClass.newInstance()
        }
    }

    companion object {
        @JvmStatic
        fun viewModelProvider(activity: FragmentActivity): ViewModelProvider =
            ViewModelProvider(activity, EditViewModelFactory(activity))

        /** A fragment's view models are its activity's, shared with the activity's other users. */
        @JvmStatic
        fun viewModelProvider(fragment: Fragment): ViewModelProvider = viewModelProvider(fragment.requireActivity())
    }
}
