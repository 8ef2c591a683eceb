/*
 * Reuses MediaSelectFolderEntranceView unchanged except for its layout, passing every constructor
 * argument straight to the base class.
 */
package com.volcengine.ck.album.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.creativex.mediaimport.view.internal.folder.MediaSelectFolderEntranceView
import com.volcengine.ck.album.R

internal class AlbumFolderEntranceView(
    root: ViewGroup,
    folderListContentView: View,
    enableFolderList: Boolean = true,
    viewConfigureBuilder: (MediaSelectFolderEntranceView.ViewConfigure.() -> Unit)? = null
) : MediaSelectFolderEntranceView(root, folderListContentView, enableFolderList, viewConfigureBuilder) {

    /**
     * The layout is inflated with attachToRoot false, so root only supplies layout parameters.
     * Adding the view to root is left to whoever receives the return value.
     */
    override fun provideContentView(root: ViewGroup): ViewGroup {
        return LayoutInflater.from(root.context).inflate(
            R.layout.album_import_folder_entrance_view, root, false
        ) as ViewGroup
    }
}
