package com.ss.android.ugc.tools.view.widget.state

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Shows the view that its provider builds for the current state (built once, on first use); a
 * state with no provider shows nothing, and the content below stays visible.
 */
class StateView(
    context: Context,
    private val viewProviders: Map<CommonUiState, (ViewGroup) -> View>,
    initialState: CommonUiState
) : FrameLayout(context), IStateAware<CommonUiState> {
    private val providers = viewProviders.toMutableMap()
    private val stateViews = mutableMapOf<CommonUiState, View>()
    private var currentState = initialState

    fun updateViewProvider(state: CommonUiState, provider: (ViewGroup) -> View) {
        stateViews.remove(state)?.let { removeView(it) }
        providers[state] = provider
        if (state == currentState) this.state = state
    }

    override var state: CommonUiState
        get() = currentState
        set(value) {
            currentState = value
            val view = stateViews[value] ?: providers[value]?.invoke(this)?.also {
                stateViews[value] = it
                if (it.parent == null) addView(it)
            }
            stateViews.values.forEach { it.visibility = if (it === view) View.VISIBLE else View.GONE }
            visibility = if (view == null) View.GONE else View.VISIBLE
        }

    init {
        state = initialState
    }
}
