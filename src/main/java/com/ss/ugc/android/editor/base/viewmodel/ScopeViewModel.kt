package com.ss.ugc.android.editor.base.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * An editor view model that is also a coroutine scope on the main thread, cancelled when the view
 * model is cleared.
 */
open class ScopeViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): ScopeViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(ScopeViewModel::class.java)
    }
}
