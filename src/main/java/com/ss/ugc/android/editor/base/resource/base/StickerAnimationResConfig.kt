/*
 * Holds a panel key and category keys for in, out and loop animations.
 */
package com.ss.ugc.android.editor.base.resource.base

data class StickerAnimationResConfig(
    val panel: String,
    val categoryIn: String, // 入场动画
    val categoryOut: String, // 出场动画
    val categoryLoop: String, // 循环动画
)
