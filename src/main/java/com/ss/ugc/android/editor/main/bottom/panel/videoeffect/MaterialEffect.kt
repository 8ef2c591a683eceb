/*
 * Integer codes for where an effect is added: the main track, picture-in-picture, or all tracks.
 */
package com.ss.ugc.android.editor.main.bottom.panel.videoeffect

class MaterialEffect {
    companion object {
        // 在主轨道上添加特效
        const val APPLY_TYPE_MAIN = 0

        // 在画中画上添加特效
        const val APPLY_TYPE_SUB = 1

        // 在所有轨道上添加特效
        const val APPLY_TYPE_ALL = 2
    }
}
