/*
 * Pages through raw data in caller-sized batches; next(count) maps nextWithExtra(count) to its
 * list, dropping the extra.
 */
package com.ss.android.ugc.tools.repository.api

import io.reactivex.Single

interface ICukaieRawDataIterator<DATA, EXTRA> {

  val position : Int

  fun hasNext(): Boolean

  fun next(count: Int): Single<List<DATA>> = nextWithExtra(count).map { it.first }

  /**
   * 带有附加数据的迭代器，可以获取额外的请求信息
   */
  fun nextWithExtra(count: Int): Single<Pair<List<DATA>, EXTRA>>

}
