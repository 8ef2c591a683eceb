/*
 * Holds one VERecorder per view, created in onViewCreated and released in onDestroyView, and ties
 * the preview to resume and pause. Panel choices arrive as view-model events, and the observers
 * pass them to the recorder. A main-thread ticker polls the recorded time every TICK to drive the
 * timer, the progress ring and the automatic stop. A stopped clip that yields a path goes to
 * onClipReady, which finishes the activity.
 */
package com.dalrivio.verecorder.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalrivio.verecorder.R
import com.dalrivio.verecorder.record.demo.PreviewViewModel
import com.dalrivio.verecorder.record.demo.fragment.EffectFragment
import com.dalrivio.verecorder.record.demo.fragment.FilterFragment
import com.dalrivio.verecorder.record.demo.fragment.TabStickerFragment
import com.dalrivio.verecorder.record.demo.getPreviewViewModel
import com.dalrivio.verecorder.record.demo.view.CircularProgressView
import com.ss.android.dalrivio.VERecorder
import java.io.File
import java.util.Locale

/**
 * The camera screen: the recorder's preview, the beauty, filter and sticker panels, and the record button. What the
 * panels choose reaches the recorder through PreviewViewModel; the panels' record buttons send "start" on
 * LiveDataBus, and the effect panel's "onPress" holds the effects off while pressed. A tap on record starts a clip,
 * the next tap (or MAX_DURATION) ends it, and the clip's path goes back to the caller as "extra_compile_video_path".
 */
class PreviewFragment : Fragment() {
    companion object {
        /**
         * The clip limit is in milliseconds, the unit the ticker's formatting assumes for
         * getRecordedTime; it is also the progress ring's maximum.
         */
        const val MAX_DURATION = 15_000
        const val VIDEO_WIDTH = 720
        const val VIDEO_HEIGHT = 1280
        private const val TICK = 100L
    }

    private lateinit var previewViewModel: PreviewViewModel
    private var recorder: VERecorder? = null
    private var surfaceView: SurfaceView? = null
    private var bottomBar: View? = null
    private var panelContainer: View? = null
    private var recordTime: TextView? = null
    private var recordProgress: CircularProgressView? = null
    private var panel: Fragment? = null
    private val handler = Handler(Looper.getMainLooper())

    private val ticker = object : Runnable {
        override fun run() {
            // A null time, after the recorder is released, ends the loop because nothing is posted
            // again.
            val time = recorder?.getRecordedTime() ?: return
            recordProgress?.setProgress(time.toInt())
            // Minutes and seconds are taken from milliseconds: 75,400 gives "01:15".
            recordTime?.text = String.format(Locale.US, "%02d:%02d", time / 60_000, time / 1000 % 60)
            // Reaching MAX_DURATION stops the clip; otherwise the ticker posts itself again.
            if (time >= MAX_DURATION) stopRecord() else handler.postDelayed(this, TICK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken in onCreate, so it exists before the view's observers subscribe to it.
        previewViewModel = getPreviewViewModel(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.recorder_fragment_preview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clips are written under a "record" folder in the app's external files.
        val recorder = VERecorder(File(requireContext().getExternalFilesDir(null), "record").path)
        this.recorder = recorder
        // A duet setup, when the view model has one, is applied before any preview starts.
        previewViewModel.duetConfig?.let { recorder.setDuet(it.video, it.audio) }
        surfaceView = view.findViewById(R.id.sv_preview)
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The preview starts here only while the fragment is resumed; if the surface was
                // created earlier, onResume finds it valid and starts the preview.
                if (isResumed) this@PreviewFragment.recorder?.startPreview(holder.surface)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
        bottomBar = view.findViewById(R.id.ll_preview_bottom)
        panelContainer = view.findViewById(R.id.fl_panel)
        recordTime = view.findViewById(R.id.tv_record_time)
        recordProgress = view.findViewById<CircularProgressView>(R.id.cpv_record).apply { setMaxDuration(MAX_DURATION) }
        view.findViewById<View>(R.id.tv_beauty).setOnClickListener { showPanel(EffectFragment::class.java) }
        view.findViewById<View>(R.id.tv_filter).setOnClickListener { showPanel(FilterFragment::class.java) }
        view.findViewById<View>(R.id.tv_sticker).setOnClickListener { showPanel(TabStickerFragment::class.java) }
        view.findViewById<View>(R.id.fl_record).setOnClickListener { toggleRecord() }

        // The observers use the view's lifecycle, so they stop with the view and attach again for
        // each recreated view.
        val owner = viewLifecycleOwner
        previewViewModel.panelCloseEvent.observe(owner) { if (it != null) hidePanel() }
        previewViewModel.updateComposeNodesEvent.observe(owner) { recorder.setComposerNodes(it) }
        previewViewModel.updateComposeNodeIntensityEvent.observe(owner) { node ->
            node.node?.let { recorder.updateComposerNode(it, node.key.orEmpty(), node.value) }
        }
        previewViewModel.filterSelectedEvent.observe(owner) {
            // The new filter gets the current intensity, or 0 when none has been set.
            recorder.setFilter(it?.path, previewViewModel.filterValueChangedEvent.value ?: 0f)
        }
        previewViewModel.filterValueChangedEvent.observe(owner) { recorder.setFilterIntensity(it) }
        previewViewModel.stickerSelectedEvent.observe(owner) { recorder.switchEffect(it?.path) }
        // The bus keeps its last value, so each event is cleared once acted on.
        val start = LiveDataBus.getInstance().with("start", String::class.java)
        start.observe(owner) {
            if (it != null) {
                // The value is cleared before toggling; the clearing itself notifies observers
                // again with null, which the null check ignores.
                start.value = null
                toggleRecord()
            }
        }
        val press = LiveDataBus.getInstance().with("onPress", String::class.java)
        press.observe(owner) {
            // Values other than the two actions are ignored, and this value is never cleared.
            when (it) {
                "ACTION_DOWN" -> recorder.enableEffects(false)
                "ACTION_UP" -> recorder.enableEffects(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val surface = surfaceView?.holder?.surface
        // A surface that already exists, as when returning from pause, starts the preview here;
        // otherwise surfaceCreated starts it.
        if (surface?.isValid != false) recorder?.startPreview(surface)
    }

    override fun onPause() {
        super.onPause()
        // Pausing mid-clip stops the clip, which passes it to onClipReady and finishes the
        // activity.
        if (recorder?.isRecording == true) stopRecord()
        recorder?.stopPreview()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ticker is removed first so that no tick runs against a released recorder; setting
        // recorder to null makes the other guards return.
        handler.removeCallbacks(ticker)
        recorder?.release()
        recorder = null
        panel = null
    }

    /** The panel of that class, made once and then shown again; the bottom bar hides meanwhile. */
    private fun showPanel(type: Class<out Fragment>) {
        // The class name is the tag, so each panel type exists at most once in the child fragment
        // manager.
        val tag = type.name
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // The current panel is hidden in the same transaction; asking for the panel already shown
        // hides and shows it again, so it stays visible.
        panel?.let { transaction.hide(it) }
        val next = fm.findFragmentByTag(tag)
        if (next == null) {
            val made = type.newInstance()
            transaction.add(R.id.fl_panel, made, tag)
            panel = made
        } else {
            transaction.show(next)
            panel = next
        }
        // commitNow applies the change before the container is made visible.
        transaction.commitNow()
        panelContainer?.visibility = View.VISIBLE
        bottomBar?.visibility = View.GONE
    }

    private fun hidePanel(): Boolean {
        // Returns false when no panel is open, so backPressed leaves the back action to the
        // caller.
        val shown = panel ?: return false
        childFragmentManager.beginTransaction().hide(shown).commitNow()
        panel = null
        panelContainer?.visibility = View.GONE
        bottomBar?.visibility = View.VISIBLE
        return true
    }

    private fun toggleRecord() {
        val recorder = recorder ?: return
        if (recorder.isRecording) {
            stopRecord()
            return
        }
        // A timestamped name gives each clip its own file in the recorder's workspace.
        val clip = File(recorder.workspace, "record_${System.currentTimeMillis()}.mp4")
        // Only a return of 0 resets the ring and starts the ticker; any other value leaves the
        // screen unchanged.
        if (recorder.startRecord(clip.path, VIDEO_WIDTH, VIDEO_HEIGHT) == 0) {
            recordProgress?.setProgress(0)
            handler.post(ticker)
        }
    }

    private fun stopRecord() {
        // The ticker is removed first so that no tick fires after the clip ends, even when
        // stopRecord yields no path.
        handler.removeCallbacks(ticker)
        // With no recorder or no path, the screen stays open and the timer text is kept.
        val path = recorder?.stopRecord() ?: return
        recordTime?.text = ""
        onClipReady(path)
    }

    /** The clip goes back to the caller, under the key the callers read for a finished video. */
    private fun onClipReady(path: String) {
        // A detached fragment has no activity, and the path is then dropped.
        val activity = activity ?: return
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra_compile_video_path", path))
        activity.finish()
    }

    /** true when back closed an open panel. */
    fun backPressed(): Boolean = hidePanel()
}
