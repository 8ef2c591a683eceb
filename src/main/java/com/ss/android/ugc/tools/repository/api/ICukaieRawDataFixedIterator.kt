/*
 * Pages through raw data without a caller-chosen count; next keeps only the list from
 * nextWithExtra.
 */
package com.ss.android.ugc.tools.repository.api

import io.reactivex.Single

interface ICukaieRawDataFixedIterator<DATA, EXTRA> {

  val position : Int

  fun hasNext(): Boolean

  fun next(): Single<List<DATA>> = nextWithExtra().map { it.first }

  /**
   * 带有附加数据的迭代器，可以获取额外的请求信息
   */
  fun nextWithExtra(): Single<Pair<List<DATA>, EXTRA>>

}
