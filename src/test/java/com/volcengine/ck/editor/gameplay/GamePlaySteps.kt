package com.volcengine.ck.editor.gameplay

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.mediaprocessors.gameplay.AndroidGamePlay
import com.bytedance.ies.mediaprocessors.gameplay_jni.GamePlayCallback
import com.bytedance.ies.mediaprocessors.gameplay_jni.GamePlayConfig
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.getNLEModel
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** What the game-play steps need around the app: a person's swipe of a list, a picture to play on, what a clip holds. */
object GamePlaySteps {
    @Volatile
    private var result = "no result yet"

    /** A person's swipe of the screen's lists until the entry with that text shows. */
    @JvmStatic
    fun swipeTo(activity: Activity, text: String): String {
        val lists = mutableListOf<RecyclerView>()
        fun collect(v: View) {
            if (v is RecyclerView && v.isShown) lists += v
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(activity.window.decorView)
        for (list in lists) {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                if (shows(list, text)) return "\"$text\" in view"
            }
        }
        return "no \"$text\""
    }

    private fun shows(v: View, text: String): Boolean =
        (v is TextView && v.text.toString() == text && v.isShown) ||
            (v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it), text) })

    /** The app's part: AndroidGamePlay set up, then a game play on a picture the run makes; the callback keeps its result. */
    @JvmStatic
    fun play(name: String): String {
        val app = RuntimeEnvironment.getApplication()
        AndroidGamePlay.init(app, app) {}
        val media = File(app.filesDir, "face.jpg").apply { writeBytes(ByteArray(512) { it.toByte() }) }
        val config = GamePlayConfig().apply {
            this.name = name
            outputPath = File(app.filesDir, "game_play/$name.jpg").path
        }
        AndroidGamePlay.gamePlay(media.path, config, object : GamePlayCallback() {
            override fun onSuccess(date: String?, name: String?) {
                result = "onSuccess($date, $name): ${File(date ?: "").length()} bytes"
            }

            override fun onFail(errorCode: Int, msg: String?) {
                result = "onFail($errorCode, $msg)"
            }
        })
        return "game play $name on ${media.path}"
    }

    @JvmStatic
    fun result() = result

    /** The index-th clip of the main track: its game play and its file. */
    @JvmStatic
    fun clip(activity: Activity, index: Int): String {
        val slot = ContextProvider.get(activity as FragmentActivity).getNLEModel().mainTrack.sortedSlots[index]
        val file = NLESegmentVideo.dynamicCast(slot.mainSegment)?.avFile?.resourceFile
        val play = slot.getExtra("processor_game_play_type")?.takeIf { it.isNotEmpty() } ?: "none"
        return "clip $index: game play $play, file $file (${File(file ?: "").length()} bytes)"
    }
}
