/*
 * Builds and shows a drop-down popup for choosing the export resolution and frame rate, and
 * estimates the exported file size from that choice. showResolutionPopupWindow inflates the layout
 * and lets handleResolutionFps mark the current choice and attach click handlers before showing
 * the window under the given view. The chosen resolution and fps live in two fields that outlast
 * each popup. changeDefaultResolution and changeDefaultFps can seed them from strings, and they
 * feed calculatorVideoSize. Each click updates a field, publishes it to the editor context and
 * refreshes the size label.
 */
package com.ss.ugc.android.editor.components.base.topfunctionbar

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.VECompileBpsConfig

class ResolutionFpsPopupManager (val context: FragmentActivity) {
    /**
     * Replaced by a new window on every call to showResolutionPopupWindow.
     */
    private var resolutionFpsPopWindow: CustomPopWindow? = null

    /**
     * Kept between popups, so a reopened popup highlights the last choice. 2160 stands for the 4K
     * button.
     */
    var selectedResolutionValue: Int = 720
    var selectedFpsValue: Int = 30

    fun showResolutionPopupWindow(
        context: FragmentActivity,
        topFunctionBarController: TopFunctionBarController,
        positionView: View
    ) {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.pop_resolution_fps, null)
          // Selection state and the size label are set on the inflated view before the window is
          // created and shown.
          handleResolutionFps(context, topFunctionBarController, contentView)
        resolutionFpsPopWindow =
            CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .setFocusable(true)
                .size(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setOutsideTouchable(true)
                .setOnDissmissListener {
                    // Dismissal, including an outside touch, hands control back to the controller.
                    topFunctionBarController.disableResolutionFpsView()
                }
                .create()
        resolutionFpsPopWindow?.showAsDropDown(positionView)
    }

    /**
     * Example: "60" gives 60, while a non-numeric string such as "abc" falls back to 30.
     */
    fun changeDefaultFps(value:String) {
        value.toIntOrNull()?.let {
            selectedFpsValue = it
        } ?: run {
            selectedFpsValue = 30
        }
    }

    fun changeDefaultResolution(valueString: String) {
        // Example: "1080P" splits to "1080" and gives 1080. A first part that is not a number
        // falls back to 720.
        valueString.split("P")[0].toIntOrNull()?.let {
            selectedResolutionValue = it
        } ?: run {
            selectedResolutionValue = 720
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleResolutionFps(context: FragmentActivity, topFunctionBarController: TopFunctionBarController, contentView:View) {
        val viewModel = topFunctionBarController.viewModel
        initDefaultFpsResolution(context,contentView)
        val onClickListener = View.OnClickListener { view ->
            val id = view.id
            // Assumes each button sits directly in a ConstraintLayout. That parent's id decides
            // whether the click is a resolution or an fps choice.
            val layout = view.parent as ConstraintLayout
            if (layout.id == R.id.resolution_list) {
                val childCount = layout.childCount
                if (childCount > 0) {
                    // Clearing every sibling first keeps exactly one button selected in the group.
                    for (i in 0 until childCount) {
                        layout.getChildAt(i).isSelected = false
                    }
                }
                if (id == R.id.resolution_540p) {
                    selectedResolutionValue = 540
                    viewModel.changeResolutionValue.value = "540P"
                    view.isSelected = true
                } else if (id == R.id.resolution_720p) {
                    selectedResolutionValue = 720
                    viewModel.changeResolutionValue.value = "720P"
                    view.isSelected = true
                } else if (id == R.id.resolution_1080p) {
                    selectedResolutionValue = 1080
                    viewModel.changeResolutionValue.value = "1080P"
                    view.isSelected = true
                } else if (id == R.id.resolution_4k) {
                    selectedResolutionValue = 2160
                    viewModel.changeResolutionValue.value = "4K"
                    view.isSelected = true
                }
                // Resolution is published both to the view model's changeResolutionValue and to
                // the editor context under this key.
                ContextProvider.get(context).setVariable(
                    "change_resolution_event",
                    selectedResolutionValue,
                    false
                )

            } else if (layout.id == R.id.fps_list) {
                val childCount = layout.childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        layout.getChildAt(i).isSelected = false
                    }
                }
                if (id == R.id.fps_25) {
                    selectedFpsValue = 25
                    view.isSelected = true
                } else if (id == R.id.fps_30) {
                    selectedFpsValue = 30
                    view.isSelected = true
                } else if (id == R.id.fps_50) {
                    selectedFpsValue = 50
                    view.isSelected = true
                } else if (id == R.id.fps_60) {
                    selectedFpsValue = 60
                    view.isSelected = true
                }
                // The fps choice goes only to the editor context, not to the view model.
                ContextProvider.get(context).setVariable(
                    "change_fps_event",
                    selectedFpsValue,
                    false
                )
            }

            // The label is recomputed after every click, so it follows the new resolution or fps.
            val fileSizeView: TextView =
                contentView.findViewById(R.id.file_size_tv)
            val videoSize: Long = calculatorVideoSize(ContextProvider.get(context))
            fileSizeView.text = context.getString(
                R.string.ck_export_file_size,
                videoSize.toFloat()
            )
        }

        contentView.findViewById<View>(R.id.resolution_540p).setOnClickListener(onClickListener)
        contentView.findViewById<View>(R.id.resolution_720p).setOnClickListener(onClickListener)
        contentView.findViewById<View>(R.id.resolution_1080p).setOnClickListener(onClickListener)
        contentView.findViewById<View>(R.id.resolution_4k).setOnClickListener(onClickListener)
        contentView.findViewById<View>(R.id.fps_25).setOnClickListener(onClickListener)
        contentView.findViewById<View>(R.id.fps_30).setOnClickListener(onClickListener)
        contentView.findViewById<View>(R.id.fps_50).setOnClickListener(onClickListener)
        contentView.findViewById<View>(R.id.fps_60).setOnClickListener(onClickListener)
    }

    @SuppressLint("SetTextI18n")
    private fun initDefaultFpsResolution(context: FragmentActivity, contentView : View) {
        // A resolution matching no case highlights the 1080p button.
        var id = R.id.resolution_1080p
        when (selectedResolutionValue) {
            540 -> {
                id = R.id.resolution_540p
            }
            720 -> {
                id = R.id.resolution_720p
            }
            1080 -> {
                id = R.id.resolution_1080p
            }
            2160 -> {
                id = R.id.resolution_4k
            }
        }
        contentView.findViewById<View>(id).isSelected = true

        // An fps other than 25, 30 or 50 highlights the 60 button.
        val fpsId = when (selectedFpsValue) {
            25 -> {
                R.id.fps_25
            }
            30 -> {
                R.id.fps_30
            }
            50 -> {
                R.id.fps_50
            }
            else -> {
                R.id.fps_60
            }
        }
        contentView.findViewById<View>(fpsId).isSelected = true

        val fileSizeView: TextView =
            contentView.findViewById(R.id.file_size_tv)
        val videoSize: Long = calculatorVideoSize(ContextProvider.get(context))
        fileSizeView.text = context.getString(
            R.string.ck_export_file_size,
            videoSize.toFloat()
        )
    }

    /**
     * Returns whole megabytes and truncates the fraction, so an estimate under 1 MB shows as 0.
     */
    fun calculatorVideoSize(nleEditorContext: NLEEditorContext): Long {

       // Worked example: at 60 fps the factor is 1 + 0.4 × (30/30) = 1.4, and at 25 fps it is 1 +
       // 0.4 × (-5/30) ≈ 0.933. A maxTargetEnd of 10,000,000 gives 10 seconds, so the size is bps
       // × 1.4 × 10 / 8 / 1,048,576.
       val bps = when(selectedResolutionValue){
            540 -> {
                VECompileBpsConfig.getBpsFor540p()
            }
            720 -> {
                VECompileBpsConfig.getBpsFor720p()
            }
            1080 -> {
                VECompileBpsConfig.getBpsFor1080p()
            }
            2160 -> {
                // The 2160 value selects the bitrate from getBpsFor2K.
                VECompileBpsConfig.getBpsFor2K()
            }
            else ->{
                // An unmatched resolution is sized with the 720p bitrate.
                VECompileBpsConfig.getBpsFor720p()
            }
        }
        // size in MB: duration (s) * bps, scaled by 40% per 30 fps above 30, bits to bytes
        return (( bps * ( 1 + ( 0.4 * ((selectedFpsValue - 30) / 30.0)))
                * (nleEditorContext.getNLEModel().maxTargetEnd / 1000.0 / 1000.0)) / 8 / 1024.0 / 1024.0).toLong()
    }
}
