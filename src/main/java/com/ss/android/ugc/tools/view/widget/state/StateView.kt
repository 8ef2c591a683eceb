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

    init {
        setState(initialState)
    }

    fun updateViewProvider(state: CommonUiState, provider: (ViewGroup) -> View) {
        stateViews.remove(state)?.let { removeView(it) }
        providers[state] = provider
        if (state == currentState) setState(state)
    }

    override fun getState(): CommonUiState = currentState

    override fun setState(state: CommonUiState) {
        currentState = state
        val view = stateViews[state] ?: providers[state]?.invoke(this)?.also {
            stateViews[state] = it
            if (it.parent == null) addView(it)
        }
        stateViews.values.forEach { it.visibility = if (it === view) View.VISIBLE else View.GONE }
        visibility = if (view == null) View.GONE else View.VISIBLE
    }
}
