/*
 * Wraps a list of voice resource items, empty by default.
 */
package com.ss.ugc.android.editor.components.recognize.bean

class Resource {
    /**
     * 音色资源列表
     */
    val list: List<ResourceListItem> = emptyList()
}
