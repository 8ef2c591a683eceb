package com.ss.ugc.android.editor.base.theme.resource

import com.ss.ugc.android.editor.base.R

/**
 * The name under (or beside) a resource list item: shown or not, colour resource ids (unselected
 * is another name for textColor; selectedColor 0 keeps textColor), where it sits, size in sp.
 */
class ResourceTextConfig(
    val enableText: Boolean = true,
    textColor: Int = R.color.common_text_color,
    selectedColor: Int = 0,
    val textPosition: Position = Position.DOWN,
    val textSize: Int = 10,
    unselectedColor: Int? = null
) {
    val textColor: Int = unselectedColor ?: textColor
    val selectedColor: Int = if (selectedColor != 0) selectedColor else this.textColor
}
