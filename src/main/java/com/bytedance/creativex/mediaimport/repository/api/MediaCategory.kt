/*
 * Sealed base for media categories, and each subtype supplies a name.
 */
package com.bytedance.creativex.mediaimport.repository.api

sealed class MediaCategory {
    abstract val name: String
}
