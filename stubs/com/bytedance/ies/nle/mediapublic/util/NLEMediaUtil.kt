// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.util helpers (no registry serves them):
// time units, and the keyframe value beans that the engine's keyframe messages carry as JSON.
@file:JvmName("NLEMediaUtil")

package com.bytedance.ies.nle.mediapublic.util

fun millisToMicros(millis: Long): Long = millis * 1000

fun Int.millisToMicros(): Long = this * 1000L

class FloatValue(val value: Float = 0f)
class LongValue(val value: Long = 0L)
class DoubleValue(val value: Double = 0.0)
class DoubleListValue(val value: List<Double> = emptyList())
class FloatListValue(val value: List<Float> = emptyList())

class ChromaChannelProperty(
    val intensity: FloatValue = FloatValue(),
    val shadow: FloatValue = FloatValue(),
    val color: LongValue = LongValue(-1L)
)

class IntensityProperty(val intensity: DoubleValue = DoubleValue())

class MaskProperty(
    val width: FloatValue = FloatValue(),
    val height: FloatValue = FloatValue(),
    val centerX: FloatValue = FloatValue(),
    val centerY: FloatValue = FloatValue(),
    val rotation: FloatValue = FloatValue(),
    val feather: FloatValue = FloatValue(),
    val roundCorner: FloatValue = FloatValue()
)

class StickerProperty(
    val position: DoubleListValue = DoubleListValue(),
    val scale: DoubleListValue = DoubleListValue(),
    val rotation: DoubleValue = DoubleValue()
)

class TextProperty(
    val position: DoubleListValue = DoubleListValue(),
    val scale: DoubleListValue = DoubleListValue(),
    val rotation: DoubleValue = DoubleValue(),
    val backgroundColor: FloatListValue = FloatListValue(),
    val textColor: FloatListValue = FloatListValue(),
    val outlineColor: FloatListValue = FloatListValue(),
    val outlineWidth: DoubleValue = DoubleValue(),
    val shadowColor: FloatListValue = FloatListValue(),
    val shadowOffset: DoubleListValue = DoubleListValue(),
    val shadowSmoothing: DoubleValue = DoubleValue()
)

class VideoProperty(
    val position: DoubleListValue = DoubleListValue(),
    val scale: DoubleValue = DoubleValue(),
    val rotation: DoubleValue = DoubleValue(),
    val alpha: DoubleValue = DoubleValue()
)
