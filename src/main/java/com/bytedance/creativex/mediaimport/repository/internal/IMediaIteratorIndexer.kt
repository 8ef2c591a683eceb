package com.bytedance.creativex.mediaimport.repository.internal

/** Gives the index of the next page an iterator reads. */
interface IMediaIteratorIndexer {
    fun nextIndex(): Int
}
