package com.ss.ugc.android.editor.base.resource

/**
 * One item of a resource panel (a filter, sticker, font, ...): its name, icon, local file (path)
 * and resource id.
 */
class ResourceItem {
    var id: String = ""
    var resourceId: String = ""
    var name: String = ""
    var icon: String = ""
    var path: String = ""
    var category: String = ""
    var extra: String? = null
    var name_en: String = ""
    var order: Int = 0
    /** What the item applies to: SUPPORT_TYPE_VIDEO or SUPPORT_TYPE_IMAGE. */
    var supportType: Int = SUPPORT_TYPE_VIDEO
    var gamePlayType: Int = 0
    /** A drawable id for items whose icon is built in (0 = use icon). */
    var drawableIcon: Int = 0
    /** For adjust items: whether the value may go below zero. */
    var isNegativeAdjust: Boolean = false

    fun setIsNegativeAdjust(negative: Boolean) {
        isNegativeAdjust = negative
    }

    companion object {
        const val SUPPORT_TYPE_VIDEO = 0
        const val SUPPORT_TYPE_IMAGE = 1
    }
}
