package com.ss.ugc.android.editor.components.base.resourceview

import com.ss.ugc.android.editor.components.base.model.ResourceModel

/**
 * Told once a ResourceListView has shown the list it fetched.
 */
interface ResourceListInitListener {
    fun onResourceListInitFinish(models: List<ResourceModel>)
}
