/*
 * Holds a panel key and category keys for in, out and combined animations.
 */
package com.ss.ugc.android.editor.base.resource.base

data class AnimationResConfig(
    val panel: String,
    val categoryIn: String, // 入场动画
    val categoryOut: String, // 出场动画
    val categoryAll: String, // 组合动画
)
