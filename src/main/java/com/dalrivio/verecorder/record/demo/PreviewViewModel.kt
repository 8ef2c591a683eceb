package com.dalrivio.verecorder.record.demo

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalrivio.verecorder.record.demo.struct.DuetConfig
import com.dalrivio.verecorder.record.demo.struct.RecordMode
import com.volcengine.ck.res.bean.ComposerNode
import java.io.File

/** What the panels choose, for the preview to hand to the recorder; shared across the activity. */
class PreviewViewModel : ViewModel() {
    private val mode = MutableLiveData(RecordMode.VIDEO)
    val recordMode: LiveData<RecordMode> = mode

    /** true from a panel's OK button, false from its record button; either closes the panel. */
    val panelCloseEvent = MutableLiveData<Boolean>()
    val updateComposeNodesEvent = MutableLiveData<Array<String?>>()
    val updateComposeNodeIntensityEvent = MutableLiveData<ComposerNode>()

    /** The filter's resource, null for none. */
    val filterSelectedEvent = MutableLiveData<File?>()
    val filterValueChangedEvent = MutableLiveData<Float>()

    /** The sticker's resource, null for none. */
    val stickerSelectedEvent = MutableLiveData<File?>()
    var duetConfig: DuetConfig? = null
}

/**
 * The context must be a FragmentActivity. The instance is shared across that activity.
 */
fun getPreviewViewModel(context: Context): PreviewViewModel =
    ViewModelProvider(context as FragmentActivity)[PreviewViewModel::class.java]

fun FragmentActivity.getPreviewViewModel(): PreviewViewModel = getPreviewViewModel(this as Context)
