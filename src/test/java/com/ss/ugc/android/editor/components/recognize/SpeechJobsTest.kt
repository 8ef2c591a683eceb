/*
 * Runs read-aloud and subtitle recognition end to end against a local SpeechServer, through the
 * editor's TTS and subtitle engines. The @Before starts that server and sets the subtitle app id
 * and token to its defaults. It also creates an activity, installs an editor config whose network
 * is the Http object, and initialises the editor context; @After re-installs the app's config
 * saved there. speak() is the shared path: read with the first voice in voice.json, wait for the
 * end, save the audio, register the saved file's length with Robolectric's retriever, and add it
 * to the track. Results arrive through listeners and are polled with await. The last two tests
 * check the app's DefaultNetwork against a local echo server and a recognition dialog restored by
 * recreate.
 */
package com.ss.ugc.android.editor.components.recognize

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.speech.server.SpeechServer
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.network.INetWorker
import com.ss.ugc.android.editor.base.network.RequestInfo
import com.ss.ugc.android.editor.base.network.RequestType
import com.ss.ugc.android.editor.base.network.ResponseInfo
import com.ss.ugc.android.editor.components.recognize.bean.RecognizeTextInfo
import com.ss.ugc.android.editor.components.recognize.bean.SoundVoiceBean
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.init.DefaultNetwork
import com.volcengine.ck.editor.subtitle.AudioRecognizeListener
import com.volcengine.ck.editor.subtitle.RecognizeResult
import com.volcengine.ck.editor.subtitle.RecognizeState
import com.volcengine.ck.editor.subtitle.SubTitleViewModel
import com.volcengine.ck.editor.subtitle.SubtitleEngine
import com.volcengine.ck.editor.subtitle.view.RecognizeBottomSheetFragment
import com.volcengine.ck.editor.subtitle.view.RecognizeCallback
import com.volcengine.ck.editor.subtitle.view.RecognizeType
import com.volcengine.ckbase.CKGlobalConstant
import com.volcengine.server.VolcApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLEncoder
import javax.sound.sampled.AudioSystem

/** Text to speech and subtitle recognition over the speech service's replacement (SpeechServer). */
@RunWith(RobolectricTestRunner::class)
class SpeechJobsTest {
    private lateinit var activity: FragmentActivity
    private lateinit var ctx: NLEEditorContext

    private var appConfig: EditorConfig? = null

    @After
    fun putBackTheAppsEditorConfig() {
        appConfig?.let { EditorSDK.getInstance().init(it, true) }
    }

    @Before
    fun open() {
        SpeechServer.start()
        // The subtitle engine is given the running server's default app id and token.
        CKGlobalConstant.subtitleAppId = SpeechServer.DEFAULT_APP_ID
        CKGlobalConstant.subtitleToken = SpeechServer.DEFAULT_TOKEN
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        appConfig = EditorSDK.getInstance().config
        // With netWorker(Http), the editor's requests go through the plain HTTP client below.
        EditorSDK.getInstance().init(EditorConfig.Builder().context(activity).netWorker(Http).builder(), true)
        ctx = ContextProvider.get(activity)
        ctx.init(File(activity.filesDir, "workspace").path, SurfaceView(activity))
    }

    /** The host's network (the editor takes it from the app's config): plain HTTP, a FILE request posts its file. */
    object Http : INetWorker {
        override fun execute(requestInfo: RequestInfo): ResponseInfo {
            // Each query value is URL-encoded and joined with "&" after a "?", which is appended
            // even when the map is empty.
            val query = requestInfo.queryMap.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
            val c = URL("${requestInfo.url}?$query").openConnection() as HttpURLConnection
            requestInfo.headerMap.forEach { (k, v) -> c.setRequestProperty(k, v) }
            // A FILE request sends the bytes of its first file as the body; other requests send
            // none.
            if (requestInfo.requestType == RequestType.FILE) {
                c.doOutput = true
                c.outputStream.use { it.write(File(requestInfo.fileList.first().path).readBytes()) }
            }
            // Success means a 2xx status: 204 / 100 = 2 counts, 404 / 100 = 4 does not. The body
            // stream is handed back unread.
            return ResponseInfo(c.responseCode / 100 == 2, c.inputStream)
        }
    }

    /**
     * Polls up to 600 times, draining the main looper and then sleeping 20 ms, so about 12 s of
     * sleep in all. The first non-null value is returned, and a value that stays null fails the
     * test with "no answer".
     */
    private fun <T> await(value: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    /** As the read-aloud panel does: the voice is tried, then the text's audio saved and put on the track. */
    private fun speak(text: String): String {
        TTSEngine.instance.init()
        val tts = EditViewModelFactory.viewModelProvider(activity)[TTSViewModel::class.java]
        // The first voice listed in the bundled voice.json is used; a missing resource fails the
        // test here.
        val voice = Gson().fromJson(activity.assets.open("voice.json").reader(), SoundVoiceBean::class.java).resource!!.list[0]
        // startReading takes no text, so the text is placed on textRecognizeData first.
        tts.textRecognizeData.value = RecognizeTextInfo(text, 0, 0)
        var read: EngineStatus? = null
        tts.startReading(voice, 15, object : TextToAudioReadingListener {
            override fun stateChanged(currentState: EngineStatus) {
                // Only a final state, END or ERROR, is kept, so await returns once the reading is
                // over and the assertion tells success from failure.
                if (currentState == EngineStatus.END || currentState == EngineStatus.ERROR) read = currentState
            }
        })
        assertEquals(EngineStatus.END, await { read })
        var saved: Pair<Boolean, String>? = null
        tts.saveAudio(object : TextToAudioSavingListener {
            override fun stateChanged(currentState: EngineStatus, isSuccess: Boolean, filePath: String) {
                // As with reading, only a final state is kept, with the success flag and the saved
                // file's path.
                if (currentState == EngineStatus.END || currentState == EngineStatus.ERROR) saved = isSuccess to filePath
            }
        })
        val (ok, path) = await { saved }
        assertTrue(ok)
        val format = AudioSystem.getAudioFileFormat(File(path))
        // The length comes from the saved file's own header, frameLength × 1000 / frameRate; for
        // example, 16000 frames at 16000 Hz give 1000 ms. It is registered for the path because
        // Robolectric's retriever reads no file.
        val ms = (format.frameLength * 1000 / format.format.frameRate).toLong()
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        tts.addAudioToTrack(text, path)
        return path
    }

    @Test
    fun textToSpeechAddsTheSpokenTextAsRecordedAudio() {
        val path = speak("你好世界")
        // The spoken text's clip is the only slot on the only audio track.
        val slot = ctx.getNLEModel().tracks.single { it.extraTrackType == NLETrackType.AUDIO }.slots.single()
        val audio = NLESegmentAudio.dynamicCast(slot.mainSegment)
        // It is a RECORD resource pointing at the saved file, and its clipped span must be
        // 1_000_000 µs.
        assertEquals(NLEResType.RECORD to path, audio.resource.resourceType to audio.resource.resourceFile)
        assertEquals(1_000_000L, audio.timeClipEnd - audio.timeClipStart)
    }

    /** A voice tapped while another reads: the new reading is heard to its own end. */
    @Test
    fun aReadingStartedOverAnotherIsHeardToItsEnd() {
        TTSEngine.instance.init()
        val tts = EditViewModelFactory.viewModelProvider(activity)[TTSViewModel::class.java]
        val voice = Gson().fromJson(activity.assets.open("voice.json").reader(), SoundVoiceBean::class.java).resource!!.list[0]
        tts.textRecognizeData.value = RecognizeTextInfo("你好世界", 0, 0)
        // Synchronised lists, since the listeners may be called on another thread while await
        // reads them on the test thread.
        val first = java.util.Collections.synchronizedList(ArrayList<EngineStatus>())
        val second = java.util.Collections.synchronizedList(ArrayList<EngineStatus>())
        tts.startReading(voice, 15, object : TextToAudioReadingListener {
            override fun stateChanged(currentState: EngineStatus) { first += currentState }
        })
        // The second reading starts only after the first reaches PLAYING, so it begins while the
        // first is still in progress.
        await { first.takeIf { EngineStatus.PLAYING in it } }
        tts.startReading(voice, 15, object : TextToAudioReadingListener {
            override fun stateChanged(currentState: EngineStatus) { second += currentState }
        })
        await { second.takeIf { EngineStatus.END in it || EngineStatus.ERROR in it } }
        // The second listener must see the whole START, LOADING, PLAYING, END sequence, with no
        // ERROR.
        assertEquals(listOf(EngineStatus.START, EngineStatus.LOADING, EngineStatus.PLAYING, EngineStatus.END), second.toList())
    }

    @Test
    fun subtitlesAreRecognisedFromTheAudioAndAddedAsTexts() {
        // The spoken sentence is on the track before recognition. The recognised texts must join
        // back to the same sentence and come as more than one slot.
        speak("今天天气很好我们一起去公园散步然后回家吃饭")
        var result: RecognizeResult? = null
        SubtitleEngine.init()
        SubtitleEngine.audioToText(ctx, RecognizeType.TYPE_ALL, object : AudioRecognizeListener {
            override fun callback(r: RecognizeResult) {
                // Progress callbacks are skipped; the first result in any other state ends the
                // wait.
                if (r.state != RecognizeState.PROGRESSING) result = r
            }
        })
        val answer = await { result }
        assertEquals(RecognizeState.SUCCEED, answer.state)
        EditViewModelFactory.viewModelProvider(activity)[SubTitleViewModel::class.java].addSubtitleToTrack(answer.sentenceList!!)
        val texts = ctx.getNLEModel().tracks.single { it.extraTrackType == NLETrackType.STICKER }.sortedSlots
        assertEquals("今天天气很好我们一起去公园散步然后回家吃饭", texts.joinToString("") { NLESegmentTextSticker.dynamicCast(it.mainSegment).content })
        // Every added text must carry the isAutoSubtitle extra set to "1".
        assertTrue(texts.size > 1 && texts.all { it.getExtra("isAutoSubtitle") == "1" })
    }

    /** The app's own network (CKEditorInitializer's), as recognition uses it: its token goes out beside a request's headers. */
    @Test
    fun theAppsNetworkSendsItsTokenBesideARequestsHeaders() {
        // Started first; the network below is built with this server's default keys.
        VolcApiServer.start()
        // Port 0 lets the system pick a free loopback port, read back through echo.address. The
        // handler replies with the token and Authorization headers it received, joined by "|".
        val echo = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        echo.createContext("/") { ex ->
            val seen = "${ex.requestHeaders.getFirst("x-muse-token")}|${ex.requestHeaders.getFirst("Authorization")}".toByteArray()
            ex.sendResponseHeaders(200, seen.size.toLong())
            ex.responseBody.use { it.write(seen) }
        }
        echo.start()
        try {
            // The request carries its own Authorization header, which must arrive unchanged with
            // the token header added beside it.
            val request = RequestInfo("http://${echo.address.hostString}:${echo.address.port}/").apply { headerMap["Authorization"] = "Bearer;t" }
            val network = DefaultNetwork(VolcApiServer.DEFAULT_ACCESS_KEY, VolcApiServer.DEFAULT_SECRET_KEY)
            val (token, authorization) = network.execute(request)!!.inputStream!!.reader().readText().split("|")
            // A missing header prints as "null" in the echo, so both an empty value and "null"
            // fail.
            assertTrue(token, token.isNotEmpty() && token != "null")
            assertEquals("Bearer;t", authorization)
        } finally {
            echo.stop(0)
        }
    }

    /** The recognition dialog that the system restores (after a rotation) closes. */
    @Test
    fun aRestoredRecognizeDialogCloses() {
        // The controller is kept so that recreate() can rebuild the activity from its saved
        // fragment state.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        RecognizeBottomSheetFragment().apply {
            init(ctx, object : RecognizeCallback {
                override fun start(type: RecognizeType, isOverride: Boolean) {}
                override fun cancel() {}
            })
        }.show(controller.get().supportFragmentManager, "recognize")
        shadowOf(Looper.getMainLooper()).idle()
        // The restored dialog is a new instance on which the test never called init(), and it must
        // be gone once the looper is drained.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("recognize"))
    }
}
