/*
 * Folder list contract on top of IMediaCoreListViewModel in which a folder travels paired with its
 * Int index.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.lifecycle.LiveData

import io.reactivex.Observable

interface IMediaFolderListViewModel<DATA> : IMediaCoreListViewModel<DATA> {

    val selectedFolder: LiveData<Pair<DATA, Int>>

    fun refreshFolders()

    /**
     * Takes a Pair of two Strings as the key and may return null.
     */
    fun getFolder(folderKey: Pair<String, String>): DATA?

    fun selectFolder(folder: Pair<DATA, Int>)

    /**
     * The folder in each emitted Pair is nullable, so subscribers must handle null.
     */
    fun observeFolderUpdated(): Observable<Pair<DATA?, Int>>

}
