package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.QueryParam

/**
 * Maps a query param to the parser that turns its cursor rows into DATA.
 */
interface ICursorParserProvider<DATA> {
    // provide a ICursorParser according to query param
    fun provideParser(queryParam: QueryParam): ICursorParser<DATA>
}
