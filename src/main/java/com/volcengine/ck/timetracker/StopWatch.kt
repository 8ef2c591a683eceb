/*
 * Tracks elapsed wall-clock time per key. start records the current time and an optional extra,
 * split reads the elapsed time without stopping, and end reads it and drops the key.
 */
package com.volcengine.ck.timetracker

import android.os.Bundle

object StopWatch {

    private const val KEY_START_TIME = "start_time"
    private const val KEY_EXTRA_BUNDLE = "extra_bundle"

    private val timeRecord : HashMap<String,Bundle> by lazy {
        HashMap()
    }

    @JvmStatic
    @Synchronized
    fun start(key: String, extra : Bundle? = null){
        val time = System.currentTimeMillis()
        val bundle = Bundle()
        bundle.putLong(KEY_START_TIME,time)
        bundle.putBundle(KEY_EXTRA_BUNDLE,extra)
        timeRecord[key] = bundle
    }

    @JvmStatic
    @Synchronized
    fun split(key: String) : Pair<Long, Bundle?>{
        val duration = calculateDuration(key)
        return Pair(duration, timeRecord[key]?.getBundle(KEY_EXTRA_BUNDLE))
    }

    @JvmStatic
    @Synchronized
    fun end(key: String) : Pair<Long, Bundle?>{
        val duration = calculateDuration(key)
        val extra = timeRecord[key]?.getBundle(KEY_EXTRA_BUNDLE)
        timeRecord.remove(key)
        return Pair(duration, extra)
    }

    /**
     * Unknown keys, and a stored start of 0, give 0. Callers already hold the lock.
     */
    private fun calculateDuration(id: String): Long{
        val bundle = timeRecord[id]

        return if(bundle != null){
            val time = bundle.getLong(KEY_START_TIME,0)
            if(time != 0L){
                System.currentTimeMillis() - time
            }else{
                0L
            }
        }else{
            0L
        }
    }
}
