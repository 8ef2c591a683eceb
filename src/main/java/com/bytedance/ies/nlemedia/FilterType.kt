/*
 * Gathers string keys for filter, sticker, audio and adjustment kinds as compile-time constants on
 * the companion object, and adds KEYFRAME_TYPES, which lists some of those keys.
 */
package com.bytedance.ies.nlemedia

class FilterType {
  companion object {
    const val BEAUTY = "beauty_filter"
    const val RESHAPE = "reshape"
    const val MASK = "mask"
    const val COLOR_CANVAS = "color_canvas"
    const val VIDEO_CANVAS = "video_canvas"
    const val EFFECT = "effect"
    /**
     * Each value is an exact string. Some begin with a space, or use spaces or mixed case, so copy
     * them as written rather than rebuilding them from the constant names.
     */
    const val VIDEO_CROP = " video_crop"
    const val CROP = "crop filter"
    const val VIDEO_TRANSFORM = " video_transform"
    const val CANVAS_BLEND = "canvas blend"
    const val COLOR_FILTER = "color_filter"
    const val MASK_FILTER = "mask_filter"
    const val CHROMA = "chroma"
    const val STICKER_TEXT = "sticker_text"
    const val STICKER_EMOJI = "sticker_emoji"
    const val STICKER_IMAGE = "sticker_image"
    const val STICKER_INFO = "sticker_info"
    const val FILTER = "filter"
    const val VIDEO_VOLUME = "video_volume"
    const val VIDEO_ANIMATION = "VideoAnimation"
    const val AUDIO = "audio effect"
    const val AUDIO_FADING = "audio fading"
    const val AUDIO_VOLUME = "audio volume filter"
    const val FILTER_GLOBAL_FILTER = "global_color_filter"
    const val BRIGHTNESS = "brightness"
    const val CONTRAST = "contrast"
    const val SATURATION = "saturation"
    const val SHARPEN = "sharpen"
    const val HIGHLIGHT = "highlight"
    const val SHADOW = "shadow"
    const val TEMPERATURE = "temperature"
    const val TONE = "tone"
    const val FADE = "fade"
    const val LIGHT_SENSATION = "light_sensation"
    const val VIGNETTING = "vignetting"
    const val PARTICLE = "particle"
    /**
     * TYPE_STICKER and TYPE_TEXT are separate keys from STICKER_INFO and STICKER_TEXT, because
     * their strings put the words in the other order.
     */
    const val TYPE_STICKER = "info_sticker"
    const val TYPE_TEXT = "text_sticker"
    /**
     * KEYFRAME_TYPES is a plain val because arrays can't be const. It is a Kotlin Array holding 19
     * of the keys, so callers can reassign its elements.
     */
    val KEYFRAME_TYPES = arrayOf(
        CANVAS_BLEND,
        MASK_FILTER,
        CHROMA,
        TYPE_STICKER,
        TYPE_TEXT,
        AUDIO_VOLUME,
        COLOR_FILTER,
        BRIGHTNESS,
        CONTRAST,
        SATURATION,
        SHARPEN,
        HIGHLIGHT,
        SHADOW,
        TEMPERATURE,
        TONE,
        FADE,
        LIGHT_SENSATION,
        VIGNETTING,
        PARTICLE
    )
  }
}
