/*
 * Declares how a database Cursor for a media query and range is obtained, delivered asynchronously
 * as an RxJava Observable.
 */
package com.bytedance.creativex.mediaimport.repository.internal

import android.database.Cursor
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.api.QueryParam
import io.reactivex.Observable

interface ICursorProvider {

    // fetch cursor for query
    fun provideCursor(queryParam: QueryParam, range: MediaRange): Observable<Cursor>
}
