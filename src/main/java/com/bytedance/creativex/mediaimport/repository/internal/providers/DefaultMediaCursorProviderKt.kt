@file:JvmName("DefaultMediaCursorProviderKt")

package com.bytedance.creativex.mediaimport.repository.internal.providers

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.api.QueryParam

/**
 * Simple wrap of the query which uses the [Context] to get its [ContentResolver] to
 * execute the query.
 *
 * @see ContentResolver.query ContentResolver.query(uri, projection, selection, selectionArgs,
 * sortOrder, cancellationSignal) for how this is used
 *
 * @param context Context to use for accessing [ContentResolver]
 * @param uri The URI, using the content:// scheme, for the content to retrieve.
 * @param projection A list of which columns to return. Passing null will return all columns.
 * @param selection A filter declaring which rows to return, formatted as an SQL WHERE clause
 * (excluding the WHERE itself). Passing null will return all rows for the given URI.
 * @param selectionArgs You may include ?s in selection, which will be replaced by the values from
 * selectionArgs, in order that they appear in the selection. The values will be bound as Strings.
 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER
 * BY itself). Passing null will use the default sort order, which may be unordered.
 * @param cancellationSignal A [CancellationSignal] that, when canceled, will cancel the query.
 * @return A [Cursor] containing the results of the query, or null if the query failed.
 */
internal fun query(
    context: Context,
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?,
    cancellationSignal: CancellationSignal?,
) = ContentResolverCompat.query(
    context.contentResolver, uri, projection, selection,
    selectionArgs, sortOrder, cancellationSignal
)

/**
 * Builds the query-args bundle used by the bundle-based ContentResolver query.
 */
internal fun QueryParam.asBundle(range: MediaRange): Bundle {
    val bundle = Bundle()
    val selectionString = selectionString()
    val args = selectionArgs()
    val sortOrderWithLimitAndOffset = sortOrderWithLimitAndOffset(range)
    val limitAndOffset = limitAndOffset(range)
    // Each key is added only when its part is non-null. The resolver then treats a missing key as
    // no selection, default order or no limit.
    if (selectionString != null) {
        // These keys are the string values of ContentResolver's QUERY_ARG_SQL_SELECTION,
        // QUERY_ARG_SQL_SORT_ORDER, QUERY_ARG_SQL_LIMIT and QUERY_ARG_SQL_SELECTION_ARGS.
        bundle.putString("android:query-arg-sql-selection", selectionString)
    }
    if (sortOrderWithLimitAndOffset != null) {
        bundle.putString("android:query-arg-sql-sort-order", sortOrderWithLimitAndOffset)
    }
    if (limitAndOffset != null) {
        bundle.putString("android:query-arg-sql-limit", limitAndOffset)
    }
    if (args != null) {
        // The args bind in order to the ? placeholders in the selection string and are bound as
        // strings.
        bundle.putStringArray("android:query-arg-sql-selection-args", args)
    }
    return bundle
}
