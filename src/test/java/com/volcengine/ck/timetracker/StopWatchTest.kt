package com.volcengine.ck.timetracker

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StopWatchTest {
    /** split measures from the start and keeps the record; end measures, hands back the extra and forgets the key. */
    @Test
    fun splitKeepsEndForgets() {
        StopWatch.start("compile", Bundle().apply { putString("path", "/out.mp4") })
        Thread.sleep(30)
        val split = StopWatch.split("compile").first
        Thread.sleep(30)
        val (total, extra) = StopWatch.end("compile")
        assertTrue(split >= 30)
        assertTrue(total >= split + 30)
        assertEquals("/out.mp4", extra?.getString("path"))
        assertEquals(0L, StopWatch.end("compile").first)
        assertNull(StopWatch.split("never").second)
    }
}
