/*
 * Select-all contract with two Boolean LiveData streams, a show/hide call, selectAll and cancelAll
 * returning a nullable Flow of Int, and an RxJava stream of SelectAllEvent.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.lifecycle.LiveData

import io.reactivex.Observable

import kotlinx.coroutines.flow.Flow

interface IMediaSelectAllViewModel {

    val selectAllSupportedChanged: LiveData<Boolean>

    val selectAllAvailableChanged: LiveData<Boolean>


    fun showHideSelectAllView(showHide: Boolean)

    /**
     * A null Flow leaves the caller nothing to collect, so check for null before collecting;
     * cancelAll is the same.
     */
    fun selectAll(): Flow<Int>?

    fun cancelAll(): Flow<Int>?

    fun observeSelectAllEvent(): Observable<SelectAllEvent>

}
