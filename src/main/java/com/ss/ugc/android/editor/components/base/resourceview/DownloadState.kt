package com.ss.ugc.android.editor.components.base.resourceview

/**
 * Where a resource item's file stands; a new item starts at INIT (not fetched yet).
 */
enum class DownloadState {
    INIT, DOWNLOADING, SUCCESS, FAILED
}
