package com.ss.ugc.android.editor.core

import java.io.Serializable

/**
 * The animation panels: in, out and combined; [strValue] is the animType that the animation
 * handler and the slots' "videoAnimationType" extra use.
 */
enum class AnimationType(val strValue: String) : Serializable {
    TYPE_IN("in"),
    TYPE_OUT("out"),
    TYPE_ALL("combine");

    companion object {
        /**
         * The type whose strValue is [type]; throws for any other text.
         */
        @JvmStatic
        fun create(type: String): AnimationType = values().first { it.strValue == type }
    }
}
