package com.ss.ugc.android.editor.main.init.config

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.EditorConfig
import com.volcengine.ckbase.base.ExtraConstants

/**
 * After an export, closes the editor with RESULT_OK and hands the video path
 * (extra_compile_video_path) and the audio names (music_name) back to the screen that started it
 * with request code 20001.
 */
class FinishWithResultCompilerConfig : EditorConfig.ICompileActionConfig {
    override fun onVideoCompileDone(path: String, audioName: String, activity: FragmentActivity) {
        activity.setResult(
            Activity.RESULT_OK,
            Intent().putExtra(ExtraConstants.EXTRA_COMPILE_VIDEO_PATH, path).putExtra("music_name", audioName)
        )
        activity.finish()
    }
}
