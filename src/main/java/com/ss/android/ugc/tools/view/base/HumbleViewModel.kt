package com.ss.android.ugc.tools.view.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** A view model that lives as long as its lifecycle owner: onCleared runs when the owner is destroyed. */
abstract class HumbleViewModel(lifecycleOwner: LifecycleOwner) {
    var isDestroyed = false
        private set

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && !isDestroyed) {
                isDestroyed = true
                onCleared()
            }
        })
    }

    protected open fun onCleared() {}
}
