/*
 * Adapts a cursor-based fetcher into a raw-data iterator: each nextWithExtra reads the current
 * cursor, fetches count items from it via requestActual, and moves the cursor to the one returned.
 */
package com.ss.android.ugc.tools.repository.internal.fetcher

import com.bytedance.jedi.model.fetcher.SimpleFetcher
import com.ss.android.ugc.tools.repository.api.ICukaieRawDataIterator
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicReference

abstract class AbstractCukaieIterator<DATA, CURSOR : Any, EXTRA>(startCursor: CURSOR) :
  SimpleFetcher<Pair<Int, CURSOR>, Pair<CURSOR, Pair<List<DATA>, EXTRA>>>(), ICukaieRawDataIterator<DATA, EXTRA> {

  private var mobParams: Map<String, String>? = null
  protected var cursorReference = AtomicReference(startCursor)
  private val lock: Any = Any()

  override fun next(count: Int) = super<ICukaieRawDataIterator>.next(count)

  override fun nextWithExtra(count: Int): Single<Pair<List<DATA>, EXTRA>> {
    // Remembered so that the response can be checked against the cursor it was requested from.
    val requestCursor = synchronized(lock) { cursorReference.get() }
    return this@AbstractCukaieIterator
      .requestActual(count to requestCursor)
      .firstOrError()
      .map {
        // only advance the cursor if no other request moved it in the meantime
        synchronized(lock) {
          // With an equality check, two requests from cursor c race; the first response moves it
          // to c2, and the later one leaves c2 untouched.
          if (this@AbstractCukaieIterator.isSameCursor(requestCursor, cursorReference.get())) {
            cursorReference.set(it.first)
          }
        }
        // The caller gets the items and extra; the new cursor stays internal.
        it.second
      }
  }

  /**
   * Returning true lets the response from request replace current.
   */
  abstract fun isSameCursor(request: CURSOR, current: CURSOR): Boolean


}
