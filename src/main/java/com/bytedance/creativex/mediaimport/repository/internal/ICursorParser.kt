package com.bytedance.creativex.mediaimport.repository.internal

import android.database.Cursor

/**
 * Returns the parsed items, the number of rows counted toward count, and whether the cursor may
 * still hold more.
 */
interface ICursorParser<out DATA> {
    // parse data of given cursor
    fun parseData(actualCursor: Cursor, count: Int, startPosition: Int): Triple<List<DATA>, Int, Boolean>
}
