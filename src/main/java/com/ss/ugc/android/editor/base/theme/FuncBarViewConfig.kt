package com.ss.ugc.android.editor.base.theme

import android.graphics.drawable.Drawable

/**
 * The function bar's look. Sizes are in dp, 0 / null keep the layout's values. funItemSize gives
 * an item's width (px) from its position and level; funcBackLevelDrawable the back button's art
 * for a level (1, 2, 3).
 */
class FuncBarViewConfig(
    var backgroundRes: Int = 0,
    var itemSpacing: Int = 0,
    var itemWidth: Int = 0,
    var itemTitleSize: Int = 0,
    var itemTitleMarginTop: Int = 0,
    var itemBgRes: Int = 0,
    var itemIconWidth: Int = 0,
    var itemIconHeight: Int = 0,
    var itemTitleColorRes: Int = 0,
    var firstLevelMinNumber: Int = 0,
    var secondLevelMinNumber: Int = 0,
    var verticalGravity: AlignInParent = AlignInParent.CENTER,
    var funItemSize: ((position: Int, level: Int) -> Int)? = null,
    var funcBackLevelDrawable: ((level: Int) -> Drawable?)? = null
)
