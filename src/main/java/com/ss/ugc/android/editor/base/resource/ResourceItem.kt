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
}
