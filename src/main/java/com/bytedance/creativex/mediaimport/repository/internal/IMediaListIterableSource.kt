package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.IMediaFixedIterator
import com.bytedance.creativex.mediaimport.repository.api.IMediaIterator
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaRange

/**
 * Each call hands out a new iterator, and both methods accept a null range.
 */
interface IMediaListIterableSource<DATA> {
    // iterate a new iterator according to type and range
    fun iterator(category: LocalMediaCategory.Type, range: MediaRange): IMediaIterator<DATA>

    // iterate a new fixed iterator according to type and range
    fun fixedIterator(category: LocalMediaCategory.Type, range: MediaRange): IMediaFixedIterator<DATA>
}
