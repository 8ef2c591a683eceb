package com.ss.ugc.android.editor.track.widget

/** how a selected slot is drawn: not at all, as a line, or with clip handles */
enum class TrackStyle { NONE, LINE, CLIP }
