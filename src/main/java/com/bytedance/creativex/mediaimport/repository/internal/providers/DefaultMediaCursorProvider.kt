/*
 * Supplies media cursors for a query, reusing the cursor cached for the same QueryParam or else
 * running a ContentResolver query inside an RxJava Observable. provideCursor decides between reuse
 * and a new query, and sizes a new query with calculateTotalCount. createCursorObservable tells
 * registered observers before and after the query, caches non-empty results, then completes.
 * Subscriptions are held in a CompositeDisposable. When the lifecycle owner reaches ON_DESTROY,
 * the cached cursors are closed and the subscriptions are cleared.
 */
package com.bytedance.creativex.mediaimport.repository.internal.providers

import android.content.Context
import android.database.Cursor
import androidx.core.os.CancellationSignal
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.repository.api.QueryParam
import com.bytedance.creativex.mediaimport.repository.internal.ICursorProvider
import com.bytedance.creativex.mediaimport.util.isQOrLater
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable

/**
 * default implementation for ICursorProvider
 *
 * @param context invoke where you want get a context to provider context obj
 *                context isn't always a activity or any other like it, this can be used in many form
 */
class DefaultMediaCursorProvider(
    lifecycleOwner: LifecycleOwner,
    private val maxCursorSize: Int,
    private val context: () -> Context
) :
    ICursorProvider, GenericLifecycleObserver {

    /**
     * Callbacks run on the subscribing thread: isStart is true just before the query and false
     * just after it, including when the query failed and returned null.
     */
    interface Observer {

        fun observeCursorQuery(isStart: Boolean, mediaType: MediaType, range: MediaRange)

    }

    /**
     * Holds each cached cursor with the range it was queried for, keyed by QueryParam equality, so
     * equal params share one entry.
     */
    private val actualCursorMap = mutableMapOf<QueryParam, Pair<Cursor, MediaRange>>()

    private val observers = mutableListOf<Observer>()

    private val disposable = CompositeDisposable()

    /**
     * Registering here means onStateChanged, and so destroy, runs once the owner is destroyed.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }


    override fun provideCursor(queryParam: QueryParam, range: MediaRange): Observable<Cursor> {
        val actualCursorPair = actualCursorMap[queryParam]
        return if (actualCursorPair != null) {
            val (actualCursor, actualRange) = actualCursorPair
            // The cache is re-queried only when the cursor is closed and its range compares below
            // the requested one. The new query starts at the cached targetPosition and spans the
            // gap: cached target 100 and requested target 250 ask for 150 rows, capped at
            // maxCursorSize.
            if (actualCursor.isClosed && actualRange < range) {
                val totalCount = calculateTotalCount(range.targetPosition - actualRange.targetPosition)
                createCursorObservable(queryParam, MediaRange(actualRange.targetPosition, totalCount))
            } else {
                Observable.just(actualCursor)
            }
        } else {
            // With nothing cached, the query starts at the requested startPosition.
            val totalCount = calculateTotalCount(range.totalCount)
            createCursorObservable(queryParam, MediaRange(range.startPosition, totalCount))
        }
    }

    /**
     * Zero or negative input means use the maximum. With maxCursorSize 200, -5 and 0 give 200, 350
     * gives 200, and 50 stays 50.
     */
    private fun calculateTotalCount(origin: Int): Int {
        val totalCount = origin.coerceIn(0..maxCursorSize)
        return if (totalCount == 0) {
             maxCursorSize
        } else {
            totalCount
        }
    }

    private fun createCursorObservable(queryParam: QueryParam, range: MediaRange): Observable<Cursor> {
        val cancellationSignal = CancellationSignal()
        return Observable.create<Cursor> {
            // Skips the query and the observer calls when the subscriber has already disposed.
            if (it.isDisposed) {
                return@create
            }
            val mediaType = queryParam.mediaType
            observers.forEach { observer ->
                observer.observeCursorQuery(true, mediaType, range)
            }
            val cursor = query(context.invoke(), queryParam, range, cancellationSignal)
            observers.forEach { observer ->
                observer.observeCursorQuery(false, mediaType, range)
            }
            // A null or empty cursor is neither cached nor emitted; an empty one is closed. The
            // stream then just completes.
            if (cursor != null) {
                if (cursor.count > 0) {
                    actualCursorMap[queryParam] = cursor to range
                    it.onNext(cursor)
                } else {
                    cursor.close()
                }
            }
            it.onComplete()
        }.doOnSubscribe {
            disposable.add(it)
        }.doOnDispose {
            cancellationSignal.cancel()
        }.doOnTerminate {
            cancellationSignal.cancel()
        }
    }

    private fun query(
        context: Context,
        queryParam: QueryParam,
        range: MediaRange,
        cancellationSignal: CancellationSignal?
    ): Cursor? {
        return try {
            // On Android Q and later, the bundle-based query is used with the platform signal
            // unwrapped from the compat one. Older versions pass the selection and a sort order
            // carrying limit and offset through ContentResolverCompat.
            if (isQOrLater()) {
                val args = queryParam.asBundle(range)
                context.contentResolver.query(
                    queryParam.mediaType.contentUri,
                    queryParam.projection(),
                    args,
                    cancellationSignal?.cancellationSignalObject as? android.os.CancellationSignal
                )
            } else {
                query(
                    this.context.invoke(),
                    queryParam.mediaType.contentUri,
                    queryParam.projection(),
                    queryParam.selectionString(),
                    queryParam.selectionArgs(),
                    queryParam.sortOrderWithLimitAndOffset(range),
                    cancellationSignal
                )
            }
        } catch (e: Exception) {
            // Any exception becomes null, which the observable treats as no result and simply
            // completes.
            null
        }
    }

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroy()
        }
    }

    private fun destroy() {
        actualCursorMap.values.forEach {
            if (!it.first.isClosed) {
                it.first.close()
            }
        }
        disposable.clear()
    }
}
