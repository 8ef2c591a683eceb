package com.ss.ugc.android.editor.base.functions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One entry of the function bar: its type (what handlers match on), title and icon, and the
 * entries it opens (children). parent is set when the tree is bound; parentType names the entry an
 * edit-mode list hangs under.
 */
class FunctionItem private constructor(
    val type: String,
    @StringRes val titleRes: Int,
    @DrawableRes val icon: Int,
    val children: MutableList<FunctionItem>,
    var enable: Boolean,
    val clickDelayTimeMillis: Long,
    val parentType: String?,
    val extras: Map<String, Boolean>,
    val stringExtras: Map<String, String>
) {
    var parent: FunctionItem? = null

    /** A title set at run time (e.g. from the selected slot); shown in place of titleRes. */
    var title: String? = null

    fun hasChildren(): Boolean = children.isNotEmpty()

    class Builder {
        private var type = ""
        private var title = 0
        private var icon = 0
        private var children: MutableList<FunctionItem> = ArrayList()
        private var enable = true
        private var clickDelayTimeMillis = 500L
        private var parentType: String? = null
        private val extras = HashMap<String, Boolean>()
        private val stringExtras = HashMap<String, String>()

        fun type(type: String) = apply { this.type = type }
        fun title(@StringRes title: Int) = apply { this.title = title }
        fun icon(@DrawableRes icon: Int) = apply { this.icon = icon }
        fun children(children: List<FunctionItem>) = apply { this.children = children.toMutableList() }
        fun enable(enable: Boolean) = apply { this.enable = enable }
        fun clickDelayTimeMillis(delay: Long) = apply { this.clickDelayTimeMillis = delay }
        fun parentType(parentType: String) = apply { this.parentType = parentType }
        fun enableAudioBeats(enable: Boolean) = apply { extras["audio_beats"] = enable }
        fun enableGamePlay(enable: Boolean) = apply { extras["game_play"] = enable }
        fun enableSubtitle(enable: Boolean) = apply { extras["subtitle"] = enable }
        fun enableTextToAudio(enable: Boolean) = apply { extras["text_to_audio"] = enable }
        fun extra(key: String, value: String) = apply { stringExtras[key] = value }

        fun build(): FunctionItem =
            FunctionItem(type, title, icon, children, enable, clickDelayTimeMillis, parentType, extras, stringExtras).also { item ->
                children.forEach { it.parent = item }
            }
    }
}
