/*
 * Supplies waveform samples for drawing. Raw arrays sit in a ten-entry LRU cache that caller
 * blocks fill on a miss, and samples can be paired with timestamps spaced a fixed step apart.
 */
package com.ss.ugc.android.editor.track.control

import androidx.collection.LruCache
import com.ss.android.ttve.model.VEWaveformVisualizer
import com.ss.android.dalrivio.VEUtils

object AudioWaveUtils {

    private const val DEFAULT_CACHE_SIZE = 10

    /**
     * Step between consecutive samples, matching the duration / 30000L sample count in
     * requestAudioWaveFromFile.
     */
    const val DEFAULT_INDEX_PROPORTION = 30 * 1000L

    private val cacheMap = LruCache<String, DoubleArray>(DEFAULT_CACHE_SIZE)

    fun requestAudioWaveFromCache(key: String, missBlock: AudioWaveUtils.() -> DoubleArray): DoubleArray {
        // On a miss the block's result is cached before it is returned, so later calls with the
        // same key skip the block.
        return cacheMap[key] ?: missBlock().apply {
            cacheMap.put(key, this)
        }
    }

    /**
     * 从文件提取波形数据 时间戳，数据
     * @param key cache key
     */
    fun requestWithIndexWave(key: String, indexProportion: Long = DEFAULT_INDEX_PROPORTION, missBlock: AudioWaveUtils.() -> DoubleArray): List<Pair<Long, Float>> {
        return requestAudioWaveFromCache(key, missBlock).mapIndexed { index: Int, d: Double ->
            index * indexProportion to d.toFloat()
        }
    }

    /**
     * 包含时间戳及波形数据
     * @param sourceTimeRange 可取数据范围
     */
    fun requestWithIndexWave(waveArray: List<Float>, indexProportion: Long = 30 * 1000L, sourceTimeRange: LongRange? = null): List<Pair<Long, Float>> {
        if (sourceTimeRange == null) {
            return waveArray.mapIndexed { index: Int, d: Float ->
                index * indexProportion to d
            }
        }
        // Timestamps keep their original values: with a step of 30000 and a range of
        // 60000..120000, only indices 2, 3 and 4 survive.
        return waveArray.mapIndexedNotNull { index: Int, d: Float ->
            (index * indexProportion).takeIf { sourceTimeRange.contains(it) }?.let {
                it to d
            }
        }
    }

    /**
     * 从文件载入波形信息，信息为抽帧过后的信息，可直接进行绘制
     */
    fun requestAudioWaveFromFile(
        path: String,
        duration: Long
    ): FloatArray {
        // Asks for one sample per 30000 of duration, so 3_000_000 yields 100; a null result
        // becomes an empty array.
        return VEUtils.getMusicWaveData(
            path,
            VEWaveformVisualizer.MultiChannelMean or VEWaveformVisualizer.SampleMax,
            (duration /
                    30000L).toInt()
        )?.waveBean ?: FloatArray(0)
    }

    fun clearCache() {
        cacheMap.evictAll()
    }
}
