/*
 * Plain enum choices for frame rate and output resolution.
 */
package com.ss.ugc.android.editor.base.controller

enum class FPS { VAL_25, VAL_30, VAL_50, VAL_60 }

enum class RESOLUTION { VAL_540P, VAL_720P, VAL_1080P, VAL_4K }
