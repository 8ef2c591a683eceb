/*
 * Holds an optional sort step that the fetchers here apply to each fetched batch; it is null until
 * setMediaSortOperator is called, and that setter can replace it at any time.
 */
package com.bytedance.creativex.mediaimport.repository.internal.fetcher

import com.bytedance.creativex.mediaimport.repository.internal.IMediaFetcher

abstract class BaseLocalMediaFetcher<DATA, CURSOR> : IMediaFetcher<DATA, CURSOR> {
    private var _mediaSortOperator: IMediaSortOperator<DATA>? = null

    protected val mediaSortOperator: IMediaSortOperator<DATA>?
        get() = _mediaSortOperator

    fun setMediaSortOperator(operator: IMediaSortOperator<DATA>) {
        _mediaSortOperator = operator
    }
}
