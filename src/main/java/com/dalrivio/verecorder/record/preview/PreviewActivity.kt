/*
 * Hosts the recording preview screen. A caller starts it for a result with optional extras.
 * onCreate copies the duet flag and media paths from those extras into PreviewViewModel, then
 * attaches PreviewFragment once. Back presses go to the fragment first, and an editor result is
 * passed back to the caller, which closes this screen.
 */
package com.dalrivio.verecorder.record.preview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.dalrivio.verecorder.R
import com.dalrivio.verecorder.record.PreviewFragment
import com.dalrivio.verecorder.record.demo.PreviewViewModel
import com.dalrivio.verecorder.record.demo.getPreviewViewModel
import com.dalrivio.verecorder.record.demo.struct.DuetConfig
import com.volcengine.ckbase.base.ActivityRequestCode

class PreviewActivity : AppCompatActivity() {
    companion object{
        private const val TAG = "PreviewActivity"

        fun startPreviewActivity(activity: Activity, extra:Bundle?){
            val intent = Intent(activity,PreviewActivity::class.java)
            extra?.let {
                intent.putExtras(it)
            }
            // The caller gets this screen's result back under the PREVIEW_ACTIVITY request code.
            activity.startActivityForResult(intent,ActivityRequestCode.PREVIEW_ACTIVITY)
        }
    }

    private lateinit var previewViewModel:PreviewViewModel
    private val previewFragment by lazy { PreviewFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.black)
            statusBarDarkFont(false)
            fitsSystemWindows(true)
        }.init()
        setContentView(R.layout.recorder_activity_preview)
        val isDuet = intent.getBooleanExtra("isDuet",false)
        val duetVideoPath = intent.getStringExtra("duetVideoPath")
        val duetAudioPath = intent.getStringExtra("duetAudioPath")
        previewViewModel = this.getPreviewViewModel()
        if(isDuet){
            // When isDuet is true, both path extras must be present, or the non-null assertion
            // throws here.
            previewViewModel.duetConfig = DuetConfig(duetVideoPath!!,duetAudioPath!!)
        }else{
            // A launch without a duet sets the config to null instead of keeping whatever value it
            // held before.
            previewViewModel.duetConfig = null
        }
        // The tag check keeps a second fragment from being added if one with TAG is already
        // attached; the commit runs at once rather than being queued.
        if(supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, previewFragment, TAG)
                .commitNowAllowingStateLoss()
        }
    }

    // Instance state is intentionally not saved.
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An editor (CKEDITOR_ACTIVITY) result is passed up with its data to this screen's caller, which then closes.
        if(requestCode == ActivityRequestCode.CKEDITOR_ACTIVITY){
            setResult(RESULT_OK,data)
            finish()
        }
    }

    override fun onBackPressed() {
        // A true return means the fragment handled the press; otherwise the default back behaviour
        // runs.
        if(previewFragment.backPressed()){
        }else{
            super.onBackPressed()
        }
    }
}
