/*
 * Runs AndroidGamePlay.init on the test application and checks that its callback has already run
 * when init returns. It then starts a game play on a 512-byte file and waits for the one outcome.
 * ShadowGamePlayJNI.gamePlay hands its work to the thread delegate kept by
 * ShadowMediaDelegatesJNI. When no delegate has been set it reports onFail with code -1 instead,
 * so the order of calls matters.
 */
package com.bytedance.ies.mediaprocessors.gameplay

import android.app.Application
import com.bytedance.ies.mediaprocessors.gameplay_jni.GamePlayCallback
import com.bytedance.ies.mediaprocessors.gameplay_jni.GamePlayConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** AndroidGamePlay set up, then a game play on a picture: its result reaches the callback (engine stand-in: ShadowGamePlayJNI). */
@RunWith(RobolectricTestRunner::class)
class AndroidGamePlayTest {

    @Test
    fun initThenGamePlayReachesTheCallback() {
        val app: Application = RuntimeEnvironment.getApplication()
        var initGamePlayRan = false
        AndroidGamePlay.init(app, app) { initGamePlayRan = true }
        assertTrue(initGamePlayRan)

        val media = File(app.filesDir, "face.jpg").apply { writeBytes(ByteArray(512) { it.toByte() }) }
        val config = GamePlayConfig().apply {
            name = "cartoon"
            outputPath = File(app.filesDir, "game_play/face.jpg").path
        }
        val results = ArrayBlockingQueue<List<Any?>>(1)
        // Both callbacks put a two-item list. A failure therefore shows its code and message in
        // the equality check below instead of timing out.
        AndroidGamePlay.gamePlay(media.path, config, object : GamePlayCallback() {
            override fun onSuccess(date: String?, name: String?) {
                results.put(listOf(date, name))
            }

            override fun onFail(errorCode: Int, msg: String?) {
                results.put(listOf(errorCode, msg))
            }
        })
        // The first argument of onSuccess carries the output path. poll returns null after 10
        // seconds if no outcome arrived.
        assertEquals(listOf(config.outputPath, "cartoon"), results.poll(10, TimeUnit.SECONDS))
        // gamePlay creates the missing game_play directory and copies the bytes unchanged, so the
        // two files match exactly.
        assertArrayEquals(media.readBytes(), File(config.outputPath).readBytes())
    }
}
