@file:JvmName("MediaFunctionForms")

package com.bytedance.creativex.mediaimport.repository.api

// The accessor forms of the properties in MediaFunctions.kt, as the callers name them.
fun MediaItem.getRealFolderName(): String = realFolderName

fun MediaItem.getRealFolderId(): String = realFolderId

fun MediaItem.isVideo(): Boolean = isVideo

fun MediaItem.isImage(): Boolean = isImage

fun MediaItem.isGif(): Boolean = isGif
