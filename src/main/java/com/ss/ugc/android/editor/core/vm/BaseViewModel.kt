package com.ss.ugc.android.editor.core.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

/**
 * A view model bound to its activity; EditViewModelFactory builds it with that activity.
 */
open class BaseViewModel(val activity: FragmentActivity) : ViewModel()
