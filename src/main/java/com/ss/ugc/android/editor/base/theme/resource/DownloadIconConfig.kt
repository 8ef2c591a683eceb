package com.ss.ugc.android.editor.base.theme.resource

/**
 * Whether a resource item whose file is not fetched yet shows the download mark.
 */
data class DownloadIconConfig(val enableDownloadIcon: Boolean = true)
