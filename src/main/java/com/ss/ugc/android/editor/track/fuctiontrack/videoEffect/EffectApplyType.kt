package com.ss.ugc.android.editor.track.fuctiontrack.videoEffect

/** where a video effect applies: the main track, a picture-in-picture track, or everything */
enum class EffectApplyType { APPLY_TYPE_MAIN, APPLY_TYPE_SUB, APPLY_TYPE_ALL }
