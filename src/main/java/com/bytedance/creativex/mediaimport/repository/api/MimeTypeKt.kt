/*
 * Small ArraySet helpers; plus mutates and returns its receiver rather than building a copy.
 */
@file:JvmName("MimeTypeKt")

package com.bytedance.creativex.mediaimport.repository.api

import androidx.collection.ArraySet

internal fun <T> arraySetOf(vararg element: T): ArraySet<T> = ArraySet(element.toList())

internal operator fun <T> ArraySet<T>.plus(element: T): ArraySet<T> = apply { add(element) }
