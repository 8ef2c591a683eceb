/*
 * Holds one sound effect's display and voice settings; every field defaults to empty or false.
 */
package com.ss.ugc.android.editor.components.recognize.bean

data class SoundEffectData constructor(
    var iconUrl: String = "",
    var authorName: String = "",
    var voiceType: String = "",
    var rate: String = "",
    var ttsVoice: String = "",
    var toneName: String = "",
    var isSelect: Boolean = false
)
