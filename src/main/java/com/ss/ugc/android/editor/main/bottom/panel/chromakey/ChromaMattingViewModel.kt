/*
 * Runs the chroma-key panel for the selected track slot. It keeps a panel mode and 0–100 intensity
 * and shadow slider values in LiveData for the UI. It reads and writes the slot's first chroma
 * channel through the editor context and commits after edits. A chroma resource is fetched in the
 * background at construction and cached; applying matting waits for that job and then either
 * updates an existing channel or builds a new one. show() records the channel's starting color,
 * intensity and shadow, and hide() compares against that baseline to decide whether to record a
 * done step.
 */
package com.ss.ugc.android.editor.main.bottom.panel.chromakey

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.ies.nle.editor_jni.NLEChromaChannel
import com.bytedance.ies.nle.editor_jni.NLEResTag
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentChromaChannel
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.listener.ExceptionResultData
import com.ss.ugc.android.editor.base.listener.ResourceDownloadListener
import com.ss.ugc.android.editor.base.listener.ResourceListListener
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.viewmodel.ScopeViewModel
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.doneWithMsg
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.event.PanelEvent
import com.ss.ugc.android.editor.main.R
import com.volcengine.ck.logkit.LogKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ChromaMattingViewModel(activity: FragmentActivity) : ScopeViewModel(activity) {

    companion object {
        const val TAG = "ChromaMattingViewModel"
    }

    /**
     * IDENTITY is the mode posted by switchToIntensity().
     */
    enum class ChromaMode {
        NONE, COLOR_PICKER, IDENTITY, SHADOW
    }

    /**
     * Null until show() or a switch method posts a value; addOrUpdateChromaColor treats null the
     * same as NONE.
     */
    val chromaMode = MutableLiveData<ChromaMode>()

    /**
     * 两个坐标 0-100; 0-100
     */
    private val _intensityValue = MutableLiveData<Int>()
    val intensityValue: LiveData<Int> = _intensityValue
    private val _shadowValue = MutableLiveData<Int>()
    val shadowValue: LiveData<Int> = _shadowValue

    /**
     * Baseline captured by show() and compared in hide(); zero when the slot had no chroma channel
     * on open.
     */
    private var initColor = 0;
    private var initIntensity = 0f;
    private var initShadow = 0f;

    /**
     * Set by switchToInit() so hide() still records a done step after the channel was cleared and
     * none remains.
     */
    private var hasResetAction = false

    /**
     * Null until a load succeeds; a failed or empty load leaves it null, so a later
     * preloadChromaResource() call can try again.
     */
    @Volatile
    private var chromaResCache: ResourceItem? = null
    private var preloadJob: Job? = null

    init {
        preloadChromaResource()
    }

    private fun hasChromaMatting(): Boolean {
        return getNleEditorContext().selectedTrackSlot?.chromaChannels?.isNotEmpty() == true
    }

    /** 预先准备资源，减少后续等待时间 */
    fun preloadChromaResource() {
        // These two checks let at most one preload run at a time and skip the work once a resource
        // is cached.
        if (chromaResCache != null) return
        if (preloadJob?.isActive == true) return
        preloadJob = viewModelScope.launch {
            try {
                // Failures delivered by the provider callbacks arrive here as exceptions and are
                // only logged.
                chromaResCache = loadChromaResource()
            } catch (e: Exception) {
                LogKit.e(TAG, "preloadChromaResource:", e)
            }
        }
    }

    private fun applyChromaMatting(color: Int? = null) {
        viewModelScope.launch {
            val current = chromaResCache
            // 等待预加载结束；进入时缓存为空则重新加载
            val resourceItem = try {
                preloadJob?.join()
                // A null resource (no provider, empty key or empty list) ends the coroutine
                // without touching the timeline.
                current ?: loadChromaResource() ?: return@launch
            } catch (e: Exception) {
                LogKit.e(TAG, "applyChromaMatting:", e)
                return@launch
            }
            // The channel may have been created while waiting for the resource; then only the
            // color is changed, and a null color makes updateChromaMatting return without
            // committing.
            if (hasChromaMatting()) {
                updateChromaMatting(color = color)
                return@launch
            }

            getNleEditorContext().selectedTrackSlot?.run {
                NLEChromaChannel().apply {
                    val chromaParam = NLESegmentChromaChannel().apply {
                        // A new channel starts with the given color or black, with intensity and
                        // shadow both zero.
                        color?.let {
                            this.color = it.toLong()
                        } ?: run {
                            this.color = Color.parseColor("#000000").toLong()
                        }
                        intensity = 0f
                        shadow = 0f
                        val resourceNode = NLEResourceNode().apply {
                            resourceType = NLEResType.CHROMA
                            resourceFile = resourceItem.path
                            resourceId = resourceItem.resourceId
                            resourceName = resourceItem.name
                            resourceTag = NLEResTag.AMAZING
                        }
                        // Attaches the resource as the effect the channel renders.
                        setEffectSDKChroma(resourceNode)
                    }
                    segment = chromaParam
                    addChromaChannel(this)
                }
            }
            // Runs even when no slot is selected.
            getNleEditorContext().commit()
        }
    }

    fun updateChromaMatting(
        intensity: Float? = null,
        shadow: Float? = null,
        color: Int? = null
    ) {
        // With nothing to change it returns before committing.
        if (intensity == null && shadow == null && color == null) return
        // Only the first channel is edited; if there is none, the field writes are skipped but the
        // keyframe sync and commit still run.
        val channel = getNleEditorContext().selectedTrackSlot?.chromaChannels?.firstOrNull()
        channel?.let { NLESegmentChromaChannel.dynamicCast(it.segment) }?.also { segment ->
            intensity?.also { segment.intensity = it }
            shadow?.also { segment.shadow = it }
            // The Int color is widened to Long; show() and hide() narrow it back with toInt(), so
            // the round trip keeps the same value for comparison.
            color?.also { segment.color = it.toLong() }
        }
        // 将变更同步到当前时间的关键帧（如果存在）
        if (shadow != null || intensity != null) {
            // Color-only changes do not touch keyframes.
            val keyframeEditor = getNleEditorContext().keyframeEditor
            if (keyframeEditor.hasKeyframe()) {
                keyframeEditor.addOrUpdateKeyframe()
            }
        }
        getNleEditorContext().commit()
    }

    fun addOrUpdateChromaColor(
        color: Int
    ) {
        // A nonzero color moves the panel out of NONE into COLOR_PICKER; a zero color leaves the
        // mode as it is.
        if (color != 0 && (chromaMode.value === ChromaMode.NONE || chromaMode.value == null)) {
            chromaMode.postValue(ChromaMode.COLOR_PICKER)
        }
        // applyChromaMatting repeats this check after waiting for the resource, so a channel is
        // not added twice.
        if (hasChromaMatting()) {
            updateChromaMatting(
                color = color
            )
        } else {
            applyChromaMatting(color)
        }
    }

    fun switchToColorPicker() {
        chromaMode.postValue(ChromaMode.COLOR_PICKER)
    }

    fun switchToIntensity() {
        chromaMode.postValue(ChromaMode.IDENTITY)
    }

    fun switchToShadow() {
        chromaMode.postValue(ChromaMode.SHADOW)
    }

    /**
     * Removes every chroma channel on the slot, commits at once and zeroes both sliders; the done
     * record is left to hide().
     */
    fun switchToInit() {
        chromaMode.postValue(ChromaMode.NONE)
        getNleEditorContext().selectedTrackSlot?.clearChromaChannel()
        getNleEditorContext().commit()
        hasResetAction = true
        _intensityValue.postValue(0)
        _shadowValue.postValue(0)
    }

    fun show() {
        getNleEditorContext().setVariable(
            "panel_operation_event",
            PanelEvent(PanelEvent.Panel.CHROMA_MATTING, PanelEvent.State.OPEN), true
        )
        // 进入时根据是否有抠色设置主面板模式
        if (hasChromaMatting()) {
            // An existing channel opens straight into the color picker; otherwise the panel starts
            // in NONE.
            chromaMode.postValue(ChromaMode.COLOR_PICKER)
        } else {
            chromaMode.postValue(ChromaMode.NONE)
        }
        // Baselines are zeroed first, so a slot without a channel keeps a zero baseline.
        initColor = 0
        initIntensity = 0.0f
        initShadow = 0.0f
        hasResetAction = false
        getNleEditorContext().selectedTrackSlot?.run {
            val segment =
                chromaChannels.firstOrNull()?.let { NLESegmentChromaChannel.dynamicCast(it.segment) }
            initColor = segment?.color?.toInt() ?: 0
            initIntensity = segment?.intensity ?: 0.0f
            initShadow = segment?.shadow ?: 0.0f
        }
        // Stored values are 0–1 floats; e.g. intensity 0.456 × 100 = 45.6, truncated to 45 for the
        // slider.
        _intensityValue.postValue((initIntensity * 100).toInt())
        _shadowValue.postValue((initShadow * 100).toInt())
    }

    /** 获取绿幕抠像资源，未就绪时先下载 */
    private suspend fun loadChromaResource(): ResourceItem? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; returns null for a missing provider, an empty key or an empty
        // list, and throws when a provider callback reports failure.
        val resourceProvider = EditorSDK.instance.resourceProvider()
        if (resourceProvider == null) {
            LogKit.e(TAG, "resourceProvider is null , chroma resource unavailable!")
            return@withContext null
        }

        val libKey = resourceProvider.resourceConfig.chromaResKey
        if (libKey.isNullOrEmpty()) {
            LogKit.e(TAG, "chroma key is invalid,")
            return@withContext null
        }

        // Wraps the callback-based list fetch; only the first item is used.
        val item = suspendCancellableCoroutine<ResourceItem?> { cont ->
            resourceProvider.fetchResourceList(libKey, false,
                object : ResourceListListener<ResourceItem> {
                    override fun onStart() = Unit

                    override fun onSuccess(dataList: MutableList<ResourceItem>) {
                        cont.resume(dataList.firstOrNull())
                    }

                    override fun onFailure(exceptionResult: ExceptionResultData, errorTips: String?) {
                        val cause = exceptionResult.cause
                            ?: RuntimeException(errorTips ?: "load chroma-resource failed!")
                        cont.resumeWithException(cause)
                    }
                })
        } ?: return@withContext null
        // A ready resource keeps the path from the list; otherwise it is downloaded and the item's
        // path is replaced with the downloaded file path.
        if (!resourceProvider.isResourceReady(item.resourceId)) {
            item.path = suspendCancellableCoroutine { cont ->
                resourceProvider.fetchResource(item.resourceId, object : ResourceDownloadListener {
                    override fun onProgress(resourceId: String, progress: Int, contentLength: Long) = Unit

                    override fun onSuccess(resourceId: String, filePath: String) {
                        cont.resume(filePath)
                    }

                    override fun onFailure(resourceId: String, exceptionResult: ExceptionResultData) {
                        val cause = exceptionResult.cause
                            ?: RuntimeException("load chroma-resource failed! $resourceId")
                        cont.resumeWithException(cause)
                    }
                })
            }
        }
        LogKit.i(
            TAG,
            "loadChromaResource: filePath:${item.path} resourceID:${item.resourceId}"
        );
        item
    }

    fun hide() {
        getNleEditorContext().setVariable(
            "panel_operation_event",
            PanelEvent(PanelEvent.Panel.CHROMA_MATTING, PanelEvent.State.CLOSE), true
        )
        getNleEditorContext().selectedTrackSlot?.run {
            val channel = chromaChannels.firstOrNull()
            val segment = channel?.let { NLESegmentChromaChannel.dynamicCast(it.segment) }
            // True when there is no segment or its color differs from the baseline. For example,
            // with baseline 0 and no channel it is true, but the channel check below decides what
            // happens.
            val colorChange = !(segment != null && initColor == segment.color.toInt())
            val intensityChange = initIntensity != segment?.intensity
            val shadowChange = initShadow != segment?.shadow
            // For example, if show() saw intensity 0.3 and the user left it at 0.5, a done step is
            // recorded; if nothing changed, none is.
            if (channel != null) {
                if (colorChange || intensityChange || shadowChange) {
                    getNleEditorContext().doneWithMsg(R.string.ck_chroma_keying)
                }
            } else if (hasResetAction) {
                // 当前无抠色但执行过清除时也需要产生 done 记录
                getNleEditorContext().doneWithMsg(
                    R.string.ck_chroma_keying
                )
            }
        }
        // Sliders are reset to 0 on close; show() restores them from the channel on the next open.
        _intensityValue.postValue(0)
        _shadowValue.postValue(0)
    }

}
