/*
 * Shortcuts that build Selection conditions on MediaStore columns and combine MimeType entries
 * into OR and AND chains. Each helper goes through selection in QueryParamKt, so every result is a
 * Normal leaf or an Aggregation of them.
 */
@file:JvmName("QueryParamFunctionsKt")

package com.bytedance.creativex.mediaimport.repository.api

import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns

fun mimeType(args: String, operator: Selection.Operator = Selection.Operator.EQUAL): Selection {
  return selection(MediaStore.MediaColumns.MIME_TYPE, args, operator)
}

fun mediaType(args: String, operator: Selection.Operator = Selection.Operator.EQUAL): Selection {
  return selection(MediaStore.Files.FileColumns.MEDIA_TYPE, args, operator)
}

fun mediaSize(
  size: Int = 0,
  operator: Selection.Operator = Selection.Operator.GREATER
): Selection {
  // With the defaults this matches rows whose SIZE is greater than 0.
  return selection(MediaColumns.SIZE, "$size", operator)
}

infix fun MimeType.or(other: MimeType): Selection {
  return mimeType(mimeType).or(mimeType(other.mimeType))
}

infix fun Selection.or(other: MimeType): Selection {
  return or(mimeType(other.mimeType))
}

infix fun Selection.and(other: MimeType): Selection {
  return and(mimeType(other.mimeType))
}

/**
 * An empty iterable returns null, so callers must handle having no condition at all.
 */
fun Iterable<MimeType>.asSelection(): Selection? {
  var selection: Selection? = null
  forEach {
    // The first entry starts the chain, and each later one is ORed onto the left. For example, JPG
    // then PNG becomes mimeType(JPG) or mimeType(PNG).
    selection = if (selection == null) {
      mimeType(it.mimeType)
    } else {
      selection!! or it
    }
  }
  return selection
}
