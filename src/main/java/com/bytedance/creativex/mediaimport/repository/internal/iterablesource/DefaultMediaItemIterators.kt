/*
 * Shared default start cursor: position 0, with more items assumed.
 */
package com.bytedance.creativex.mediaimport.repository.internal.iterablesource

internal val INITIAL_CURSOR = MediaCursor()
