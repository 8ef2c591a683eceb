/*
 * Mutable UI state wrapped around a ResourceItem: download state starting at INIT, a selection
 * flag, progress starting at 0 and an enabled flag defaulting to true.
 */
package com.ss.ugc.android.editor.components.base.model

import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.components.base.resourceview.DownloadState

data class ResourceModel(
        var resourceItem: ResourceItem,
        var downloadState: DownloadState = DownloadState.INIT,
        var isSelect: Boolean = false,
        var downloadProgress: Int = 0,
        var isEnable: Boolean = true)
