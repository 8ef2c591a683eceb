/*
 * Holds string keys for the resource kinds sticker, filter, effect, transition, sound tone and
 * font, plus an enum of play types.
 */
package com.ss.ugc.android.editor.base.resource

class ResourceType {

    companion object {
        const val STICKER = "sticker"         //贴纸
        const val FILTER = "filter"           //滤镜
        const val EFFECT = "effect"           //特效
        const val TRANSITION = "transition"   //转场
        /**
         * The key is "tone", not "soundtone".
         */
        const val SOUNDTONE = "tone"          //音效
        const val FONT = "font"               //字体
    }

    enum class GamePlayType() {
        UNKNOWN,
        _3D,
        SILKY_SPEED,
    }
}
