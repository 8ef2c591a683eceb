/*
 * Hosts the local album fragment in an activity that slides up from the bottom on open and down on
 * finish, and tints the system bars with the album background. The launch intent's extras,
 * including any album configuration, become the fragment's arguments. Registered listeners get the
 * first chance at activity results and key presses in registration order, and the first one to
 * return true stops the dispatch.
 */
package com.volcengine.ck.album

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.ss.android.ugc.tools.view.activity.AVActivityOnKeyDownListener
import com.ss.android.ugc.tools.view.activity.AVActivityResultListener
import com.ss.android.ugc.tools.view.activity.AVListenableActivityRegistry
import com.volcengine.ck.album.init.AlbumInit

class LocalAlbumActivity : AppCompatActivity(), AVListenableActivityRegistry {

    private val activityResultListeners = arrayListOf<AVActivityResultListener>()
    private val activityOnKeyDownListeners = arrayListOf<AVActivityOnKeyDownListener>()

    /**
     * Created lazily, so a fragment instance is built only when none is found under the tag.
     */
    private val localAlbumFragment: LocalAlbumFragment by lazy {
        LocalAlbumFragment().apply {
            arguments = intent.extras
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.bottom_in, 0)
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.album_bg)
            fitsSystemWindows(true)
            navigationBarColor(R.color.album_bg)
        }.init()
        // Runs on every creation of this activity, before the fragment is attached.
        AlbumInit.init(this.application)

        // After recreation the restored fragment is already present under the tag, so skipping the
        // replace avoids adding a second copy. The commit runs synchronously.
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, localAlbumFragment, TAG)
                .commitNowAllowingStateLoss()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Iterates in registration order, and the default handling runs only when no listener
        // handles the result.
        activityResultListeners.forEach {
            if (it.onActivityResult(requestCode, resultCode, data)) {
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        activityOnKeyDownListeners.forEach {
            if (it.onKeyDown(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        super.finish()
        // Set after super.finish() so the slide-down exit replaces the default close transition.
        overridePendingTransition(0, R.anim.bottom_out)
    }

    override fun registerActivityResultListener(listener: AVActivityResultListener) {
        activityResultListeners.add(listener)
    }

    override fun unRegisterActivityResultListener(listener: AVActivityResultListener) {
        activityResultListeners.remove(listener)
    }

    override fun registerActivityOnKeyDownListener(listener: AVActivityOnKeyDownListener) {
        activityOnKeyDownListeners.add(listener)
    }

    override fun registerActivityOnKeyDownListenerHead(listener: AVActivityOnKeyDownListener) {

    }

    override fun unRegisterActivityOnKeyDownListener(listener: AVActivityOnKeyDownListener) {
        activityOnKeyDownListeners.remove(listener)
    }

    companion object {
        private const val TAG = "AlbumActivity"
    }
}
