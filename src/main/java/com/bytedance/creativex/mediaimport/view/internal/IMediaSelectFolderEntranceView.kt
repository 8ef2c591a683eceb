/*
 * Folder entrance view contract with RxJava streams for show/hide and clicks, a text setter and a
 * mutable folderVisible flag.
 */
package com.bytedance.creativex.mediaimport.view.internal

import io.reactivex.Observable

interface IMediaSelectFolderEntranceView {

    fun observeShowHide(): Observable<Boolean>

    fun updateEntranceText(text: String)

    fun observeClick(): Observable<Boolean>

    var folderVisible: Boolean

}
