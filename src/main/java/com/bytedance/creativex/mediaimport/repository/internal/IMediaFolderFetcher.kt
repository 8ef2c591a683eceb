/*
 * Supplies folders as an observable list, with a separate call to refresh them.
 */
package com.bytedance.creativex.mediaimport.repository.internal

import io.reactivex.Observable

interface IMediaFolderFetcher<F> {
    fun requestFolders(): Observable<List<F>>
    fun refreshFolders()
}
