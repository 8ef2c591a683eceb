/*
 * Adds Boolean visibility properties to View that read true only when visibility is VISIBLE.
 */
package com.bytedance.creativex

import android.view.View

var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // Assigns only when the state differs, so setting the current value leaves visibility
        // untouched.
        when {
            value && visibility != View.VISIBLE -> visibility = View.VISIBLE
            !value && visibility != View.GONE -> visibility = View.GONE
            else -> Unit
        }
    }

/**
 * False hides with INVISIBLE, keeping layout space, unlike GONE above.
 */
var View.visibleOrInvisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        when {
            value && visibility != View.VISIBLE -> visibility = View.VISIBLE
            !value && visibility != View.INVISIBLE -> visibility = View.INVISIBLE
            else -> Unit
        }
    }
