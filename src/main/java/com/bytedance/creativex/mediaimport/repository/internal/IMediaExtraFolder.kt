package com.bytedance.creativex.mediaimport.repository.internal

/**
 * A media item may sit in multiple different folders.
 */
interface IMediaExtraFolder<DATA> {
    // Return the folder key of which the given `item` also sits.
    val folderKey: Pair<String, String>

    // Check if the given `item` also sits in the folder with a key `folderKey`.
    fun contains(item: DATA): Boolean
}
