/*
 * Lets the user pick a video cover frame by scrolling a thumbnail track bound to the main track's
 * sorted slots. The view models come from the activity scope and the editor context from
 * ContextProvider, all set in onViewCreated. Each scroll seeks the player, writes the frame time
 * into the model's cover in microseconds and publishes it as "video_position_event" for preview.
 * After layout the track scrolls back to the stored cover time. onDestroyView unbinds the track
 * and onDestroy releases the shared frame cache job.
 */
package com.ss.ugc.android.editor.components.cover

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.ss.ugc.android.editor.base.fragment.BaseUndoRedoFragment
import com.ss.ugc.android.editor.base.viewmodel.PreviewStickerViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.toMicro
import com.ss.ugc.android.editor.core.toMilli
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.track.viewmodels.FrameCacheViewModel
import com.ss.ugc.android.editor.track.widget.videoFrameView.FrameHorizontalScrollView

class FrameCoverFragment :  BaseUndoRedoFragment<FrameCoverViewModel>(){
    private lateinit var previewStickerViewModel: PreviewStickerViewModel
    private lateinit var frameTrack: FrameHorizontalScrollView
    private lateinit var editorContext: NLEEditorContext
    private lateinit var frameCacheViewModel: FrameCacheViewModel
    private lateinit var nleModel: NLEModel
    private lateinit var videoCoverViewModel: VideoCoverViewModel
    override fun getContentViewLayoutId(): Int {
        return R.layout.editor_component_fragment_frame_cover
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideBottomBar()
         activity?.let {
            previewStickerViewModel = PreviewStickerViewModel.get(it)
        }
        frameCacheViewModel = ViewModelProvider(requireActivity()).get(FrameCacheViewModel::class.java)
        videoCoverViewModel = ViewModelProvider(requireActivity()).get(VideoCoverViewModel::class.java)
        editorContext = ContextProvider.get(this)
        nleModel = editorContext.getNLEModel()
        frameTrack = view.findViewById(R.id.frame_track)
        //需要绑定slot列表
        frameTrack.bindSlots(editorContext.mainTrack!!.sortedSlots, frameCacheViewModel.frameCache)
        //处理track的scrollChangeListener
        frameTrack.setScrollXListener { _ ->
            val nowPos = frameTrack.getCurTimePosition()
            // getCurTimePosition gives the track's millisecond position; the cover keeps
            // microseconds, so the value is converted here and converted back with toMilli when it
            // is restored.
            editorContext.player.seek(nowPos)
            // The cover is changed in place on the model with no commit, so the chosen frame is
            // stored only if a cover already exists.
            nleModel.cover?.videoFrameTime = nowPos.toMicro()
            //视频变化，预览
            editorContext.setVariable("video_position_event", nowPos.toMicro())
        }
        // Posted so the scroll runs after the track view is laid out; if there is no cover or no
        // stored time, the track scrolls to 0.
        frameTrack.post {
            val videoCoverGetVideoFrameTime = nleModel.cover?.videoFrameTime ?: 0L
            frameTrack.scrollToTimeStamp(videoCoverGetVideoFrameTime.toMilli())
        }
    }

    override fun provideEditorViewModel(): FrameCoverViewModel {
         return EditViewModelFactory.viewModelProvider(this).get(FrameCoverViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds the slots bound in onViewCreated, since the track view is torn down here while
        // the fragment may remain.
        frameTrack.releaseBind()
    }

    override fun onUpdateUI() {
    }

    fun seekToOriginalPosition(){
        // Calls made while the fragment is not attached are ignored.
        if (isAdded)
        frameTrack.smoothScrollTo(0, 0)
    }

    fun updateTrack(){
        if (isAdded)
        frameTrack.forceInvalidateTrack()
    }

    override fun onDestroy() {
        // The frame cache view model is scoped to the activity and outlives this fragment, so its
        // job is released here before super.onDestroy.
        frameCacheViewModel.releaseJob()
        super.onDestroy()
    }


}
