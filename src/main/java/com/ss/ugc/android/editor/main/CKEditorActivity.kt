/*
 * Hosts CKEditorFragment in R.id.container and keeps the result listeners that panels register.
 * Each activity result is offered to those listeners in order, stopping at the first one that
 * returns true. Only when none takes it does the fragment's onHostActivityResult get it. A back
 * press also goes to the fragment first, and the activity's default runs only when the fragment
 * returns false.
 */
package com.ss.ugc.android.editor.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ss.ugc.android.editor.base.listener.IActivityBehaviorRegistry
import com.ss.ugc.android.editor.base.listener.IActivityResultListener
import com.ss.ugc.android.editor.main.ui.main.CKEditorFragment

/**
 * The editor's activity (EditorHelper starts it for request 20001): it holds CKEditorFragment and hands
 * each result to the registered panels first, then to the screen.
 */
class CKEditorActivity : AppCompatActivity(), IActivityBehaviorRegistry {

    private val resultListeners = ArrayList<IActivityResultListener>()

    /**
     * The fragment is looked up on each use, so after recreation this is the restored instance; it
     * is null when the container holds no CKEditorFragment.
     */
    private val editorFragment: CKEditorFragment?
        get() = supportFragmentManager.findFragmentById(R.id.container) as? CKEditorFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ck_editor)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second one in the container. commitNow makes it findable at once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, CKEditorFragment()).commitNow()
        }
    }

    override fun registerActivityResultListener(listener: IActivityResultListener) {
        // A listener already in the list is not added again, so it is offered each result only
        // once.
        if (!resultListeners.contains(listener)) resultListeners.add(listener)
    }

    override fun unregisterActivityResultListener(listener: IActivityResultListener) {
        resultListeners.remove(listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The copy lets a listener unregister itself inside handleActivityResult without breaking
        // the iteration; any stops at the first true.
        if (ArrayList(resultListeners).any { it.handleActivityResult(requestCode, resultCode, data) }) return
        editorFragment?.onHostActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (editorFragment?.onBackPressed() == true) return
        super.onBackPressed()
    }
}
