package com.ss.ugc.android.editor.base.theme.resource

/**
 * The icon of a resource list item: size and corner radius in dp, the drawable shown while the icon
 * loads (placeHolder) or when it can't (errorHolder), and the drawable behind the icon
 * (customPlaceHolder). Panels name these in several ways (iconWidth/iconHeight, round/
 * imageRoundRadius/roundRadius, placeHolderImageResId/placeHolderRes); a name given wins.
 */
class ResourceImageConfig(
    imageWidth: Int = 50,
    imageHeight: Int = 50,
    roundRadius: Int = 0,
    placeHolder: Int = 0,
    errorHolder: Int = 0,
    val customPlaceHolder: Int = 0,
    iconWidth: Int? = null,
    iconHeight: Int? = null,
    round: Int? = null,
    imageRoundRadius: Int? = null,
    placeHolderImageResId: Int? = null,
    placeHolderRes: Int? = null
) {
    val imageWidth: Int = iconWidth ?: imageWidth
    val imageHeight: Int = iconHeight ?: imageHeight
    val roundRadius: Int = round ?: imageRoundRadius ?: roundRadius
    val placeHolder: Int = placeHolderImageResId ?: placeHolderRes ?: placeHolder
    val errorHolder: Int = if (errorHolder != 0) errorHolder else this.placeHolder
}
