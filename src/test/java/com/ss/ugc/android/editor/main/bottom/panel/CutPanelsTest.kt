/*
 * Drives the cut panels' view models and fragments on a bare FragmentActivity, with the editor SDK
 * set up around a resource provider built as a dynamic proxy. Setup saves the app's EditorConfig,
 * installs the test config and builds a workspace context with a 4 s and a 2 s clip, selecting the
 * first. The After method puts the saved config back. Fragments are shown through show(), which
 * commits, idles the looper and returns the view. Assertions read slot times, segment values and
 * the canvas ratio from the NLE model.
 */
package com.ss.ugc.android.editor.main.bottom.panel

import com.ss.ugc.android.editor.testMedia
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.ResourceConfig
import com.ss.ugc.android.editor.base.listener.ResourceListListener
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.resource.base.IResourceProvider
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.adjustTrackSlotList
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.CanvasRatio
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.bottom.panel.adjust.AdjustViewModel
import com.ss.ugc.android.editor.main.bottom.panel.filter.FilterFragment
import com.ss.ugc.android.editor.main.bottom.panel.ratio.RatioFragment
import com.ss.ugc.android.editor.main.bottom.panel.speed.NormalSpeedIntent
import com.ss.ugc.android.editor.main.bottom.panel.speed.NormalSpeedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy

/** The cut panels' jobs on two clips (4 s and 2 s, the first selected), as the editor screen drives them. */
@RunWith(RobolectricTestRunner::class)
class CutPanelsTest {
    private lateinit var activity: FragmentActivity
    private lateinit var ctx: NLEEditorContext
    /**
     * The only filter the provider lists; the test picks it at adapter position 1.
     */
    private val filterA = ResourceItem().apply { name = "A"; resourceId = "f1"; path = "/res/filter_a" }
    private val brightness = ResourceItem().apply { name = "Brightness"; resourceId = "brightness"; path = "/res/brightness" }

    /**
     * The config in effect before setup, restored after each test; it stays null if setup never
     * got that far.
     */
    private var appConfig: EditorConfig? = null

    @After
    fun putBackTheAppsEditorConfig() {
        // Nothing is restored if no config was saved.
        appConfig?.let { EditorSDK.getInstance().init(it, true) }
    }

    @Before
    fun open() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        @Suppress("UNCHECKED_CAST")
        val provider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IResourceProvider::class.java)) { _, m, args ->
            when (m.name) {
                "getResourceConfig" -> ResourceConfig()
                "fetchResourceList" -> (args[2] as ResourceListListener<ResourceItem>).onSuccess(mutableListOf(filterA))
                "getRatioList" -> (args[0] as List<CanvasRatio>).mapTo(ArrayList()) { r ->
                    ResourceItem().apply { name = if (r.height == 0) "Original" else "${r.width}:${r.height}" }
                }
                else -> null
            }
        } as IResourceProvider
        appConfig = EditorSDK.getInstance().config
        // Installed before the context is built, so the panels take their resources from this
        // provider.
        EditorSDK.getInstance().init(EditorConfig.Builder().context(activity).resourceProvider(provider).builder(), true)
        ctx = ContextProvider.get(activity)
        ctx.init(File(activity.filesDir, "workspace").path, SurfaceView(activity))
        ctx.editor.initMainTrack(listOf(video("a.mp4", 4000), video("b.mp4", 2000)))
        val track = ctx.getNLEModel().mainTrack
        // Selects the first slot by setting the selection variable that the panels' view models
        // read.
        ctx.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, track.sortedSlots[0]))
    }

    private fun video(name: String, ms: Int) = EditMedia(testMedia(activity, name, ms), true)

    private fun mainSlots() = ctx.getNLEModel().mainTrack.sortedSlots

    private fun show(fragment: Fragment): View {
        // commitNow attaches the fragment synchronously, and the idle then runs the posted view
        // work before requireView.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    /** Speed as SpeedNormalFragment applies its view model's state; volume as VolumeFragment's slider release (150). */
    @Test
    fun speedAndVolume() {
        val speed = EditViewModelFactory.viewModelProvider(activity).get(NormalSpeedViewModel::class.java)
        // At 8x keepTone is turned off; at 2x it stays on and neeDone is set.
        speed.dispatch(NormalSpeedIntent.SpeedSelected(8f))
        assertFalse("no tone kept above 5x", speed.normalSpeedViewState.value!!.keepTone)
        speed.dispatch(NormalSpeedIntent.SpeedSelected(2f))
        val state = speed.normalSpeedViewState.value!!
        assertTrue(state.keepTone && state.neeDone)
        // Applies the state as the fragment would: at 2x the 4 s clip takes 2 s, and the second
        // clip moves to 2 to 4 s.
        speed.changeSpeed(state.currentSpeed, state.keepTone)
        assertEquals(listOf(0L to 2_000_000L, 2_000_000L to 4_000_000L), mainSlots().map { it.startTime to it.endTime })
        // The slider value 150 is a percentage, so 1.5 is passed and stored on the segment.
        assertTrue(CutViewModel.get(activity).changeVolume(150 / 100f))
        assertEquals(1.5f, NLESegmentVideo.dynamicCast(mainSlots()[0].mainSegment).volume, 0f)
    }

    /** Speed on a part split off the first clip: the main track, laid out again, keeps the clips in their order. */
    @Test
    fun speedOnASplitOffPart() {
        // Splitting at 1 s turns the first clip into 0 to 1 s and 1 to 4 s; the second part is
        // then selected.
        ctx.player.seek(1000)
        assertTrue(ctx.editor.splitVideo(CommitLevel.DONE))
        ctx.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(ctx.getNLEModel().mainTrack, mainSlots()[1]))
        // At 2x the 3 s part takes 1.5 s and ends at 2.5 s, and the 2 s clip moves to 2.5 to 4.5
        // s.
        EditViewModelFactory.viewModelProvider(activity).get(NormalSpeedViewModel::class.java).changeSpeed(2f, true)
        assertEquals(listOf(0L to 1_000_000L, 1_000_000L to 2_500_000L, 2_500_000L to 4_500_000L),
            mainSlots().map { it.startTime to it.endTime })
    }

    /** A filter picked in the clip's filter panel; a global adjustment, then deleted as the function bar does. */
    @Test
    fun filterAndAdjust() {
        val view = show(FilterFragment.newInstance(false))
        // The click on position 1 applies filterA to the selected clip, with the 0.8 intensity
        // checked below.
        view.findViewById<ResourceListView>(R.id.filter_list).recyclerView!!
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val filter = mainSlots()[0].getFilterByName(AdjustViewModel.FILTER_NAME).segment
        assertEquals("/res/filter_a" to 0.8f, filter.effectSDKFilter.resourceFile to filter.intensity)

        val adjust = AdjustViewModel.get(activity)
        // The global adjustment goes on an adjust track of its own, and adjustIntensity reads back
        // -0.3 for it.
        assertTrue(adjust.applyAdjust(brightness, -0.3f, true, CommitLevel.DONE))
        val slot = ctx.getNLEModel().adjustTrackSlotList().single()
        assertEquals(-0.3f, adjust.adjustIntensity(brightness, true), 0f)
        // Selecting the adjustment slot lets delete() remove it, which also clears the selection.
        ctx.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(ctx.getNLEModel().getTrackBySlot(slot), slot))
        adjust.delete()
        assertTrue(ctx.getNLEModel().adjustTrackSlotList().isEmpty())
        assertNull(ctx.selectedTrackSlot)
    }

    /** 1:1 picked in the ratio panel, then the original (the first clip's 16:9). */
    @Test
    fun canvasRatio() {
        val ratios = show(RatioFragment()).findViewById<LinearLayout>(R.id.ratio_container)
        // Six ratio entries are shown, child 0 being Original.
        assertEquals(6, ratios.childCount)
        // Child 3 is 1:1, so the canvas ratio becomes 1 and change_ratio_event carries the same
        // value.
        ratios.getChildAt(3).performClick()
        assertEquals(1f, ctx.getNLEModel().canvasRatio, 0f)
        assertEquals(1f, ctx.getVariable<Float>("change_ratio_event"))
        ratios.getChildAt(0).performClick()
        // Original goes back to the first clip's 16:9, about 1.78, and isOriginCanvas reports it.
        assertEquals(16f / 9f, ctx.getNLEModel().canvasRatio, 0.01f)
        assertTrue(ctx.editor.isOriginCanvas())
    }
}
