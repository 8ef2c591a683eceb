/*
 * Publishes section labels as a stream of CharSequence values for observers.
 */
package com.bytedance.creativex.mediaimport.view.internal

import io.reactivex.Observable

interface IListSectionIndexer {
    fun observeSectionText(): Observable<CharSequence>
}
