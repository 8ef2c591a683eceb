package com.ss.ugc.android.editor.base.theme.resource

/**
 * Where a part of a resource panel sits relative to the rest.
 */
enum class Position { UP, DOWN, LEFT, RIGHT }
