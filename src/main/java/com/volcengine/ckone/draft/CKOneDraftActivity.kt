/*
 * Shows saved editing drafts in a two-column grid, opens a tapped draft in the editor, and offers
 * a manage mode in which selected drafts are deleted after a confirmation dialog. Each onResume
 * reloads drafts from the view model on the IO dispatcher, then onDraftChanged rebuilds the
 * adapter items and switches between the list and the empty-state layout. Before a draft is
 * opened, its data is restored into an NLEEditor to check that its referenced files are still on
 * disk; if one is missing, the draft is deleted instead. A successful editor result carrying an
 * exported video path triggers a media scan and a preview.
 */
package com.volcengine.ckone.draft

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.gyf.immersionbar.ImmersionBar
import com.ss.ugc.android.editor.core.draft.DraftItem
import com.ss.ugc.android.editor.main.EditorHelper
import com.ss.ugc.android.editor.main.draft.DraftViewModel
import com.volcengine.ckbase.base.ActivityRequestCode
import com.volcengine.ckbase.utils.PreviewUtils
import com.volcengine.ckbase.widget.CKCommonDialog
import com.volcengine.ckone.draft.coroutine.CKOneCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class CKOneDraftActivity : AppCompatActivity() {

    /**
     * Built lazily with the application factory, so it is first created on first use (the onResume
     * refresh or a click), after onCreate has run.
     */
    private val ckDraftModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(
            DraftViewModel::class.java
        )
    }
    /**
     * Coroutines are launched on this scope in onResume, and it is closed in onDestroy.
     */
    private val scope = CKOneCoroutineScope()
    private lateinit var recyclerView: RecyclerView
    private lateinit var draftAdapter: CKDraftAdapter
    private lateinit var optimizeButton: TextView
    private lateinit var deleteButton: View
    private lateinit var draftTitle: TextView
    private lateinit var notDraftLayout: ConstraintLayout
    private lateinit var divideView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColor(R.color.black)
            .statusBarDarkFont(false)
            .init()

        window?.decorView?.apply {
            setBackgroundColor(Color.BLACK)
        }
        setContentView(R.layout.activity_ckone_draft)
        deleteButton = findViewById(R.id.ckone_draft_delete)
        // Works on the adapter's current selection. An empty selection shows no dialog, and
        // nothing is deleted until the user confirms.
        deleteButton.setOnClickListener {
            val list = draftAdapter.getSelectedItem()
            if (list.isNotEmpty()) {
                CKCommonDialog.Builder(this).setTitle(getString(R.string.ck_delete_draft_title))
                    .setContent(getString(R.string.ck_delete_draft_text))
                    .setConfirmText(getString(R.string.ck_delete))
                    .setConfirmListener(object : CKCommonDialog.OnConfirmListener {
                        override fun onClick() {
                            list.forEach {
                                ckDraftModel.deleteDraft(it.draftItem)
                            }
                            // Rebuilds the list from the view model's drafts after the deletions,
                            // so removed drafts disappear and the empty state can appear.
                            onDraftChanged()
                        }

                    }).setCancelText(getString(R.string.ck_cancel)).show()
            }
        }
        findViewById<View>(R.id.ckone_draft_back).setOnClickListener {
            this.finish()
        }
        optimizeButton = findViewById(R.id.ckone_info_optimize_button)
        optimizeButton.setOnClickListener {
            // The button's own text holds the mode. The manage label means normal mode, so a tap
            // enters delete mode and reveals the delete button. Any other text returns to normal
            // mode.
            if (optimizeButton.text == getString(R.string.ck_editor_draft_manage)) {
                optimizeButton.text = resources.getString(R.string.ck_cancel)
                draftAdapter.setIsDeleteMode(true)
                deleteButton.visibility = View.VISIBLE
            } else {
                optimizeButton.text = getString(R.string.ck_editor_draft_manage)
                draftAdapter.setIsDeleteMode(false)
                deleteButton.visibility = View.GONE
            }
        }
        draftTitle = findViewById(R.id.ckone_draft_title)

        val adapter = CKDraftAdapter()
        // If any referenced file is missing, the draft is deleted from the model and removed from
        // the adapter at that position. The title and empty-state views are not updated here; they
        // change on the next onDraftChanged.
        adapter.addOnClickListener { position, ckOneDraftItem ->
            if (checkAllResourcesExist(ckOneDraftItem.draftItem)) {
                EditorHelper.onEditorWithDraftID(this, ckOneDraftItem.draftItem.id)
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.ck_editor_draft_not_exise_tip),
                    Toast.LENGTH_LONG
                ).show()
                ckDraftModel.deleteDraft(ckOneDraftItem.draftItem)
                adapter.removeItem(position, ckOneDraftItem)
            }
        }
        draftAdapter = adapter
        recyclerView = findViewById(R.id.ckone_draft_list_view)
        recyclerView.setHasFixedSize(true)
        // Two columns, scrolling vertically.
        recyclerView.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        recyclerView.adapter = draftAdapter
        recyclerView.addItemDecoration(DraftItemDecoration())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any vertical movement shows the divider under the header.
                if (dy != 0) {
                    divideView.visibility = View.VISIBLE
                }
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                // When the scroll state changes while the list cannot scroll further up (it is
                // back at the top), the divider is hidden again.
                if (!recyclerView.canScrollVertically(-1)) {
                    divideView.visibility = View.INVISIBLE
                }
            }
        })
        notDraftLayout = findViewById(R.id.ckone_not_draft_layout)
        // Assigned after the scroll listener is registered; the listener only reads it once
        // scrolling happens, after onCreate returns.
        divideView = findViewById(R.id.divide_view)
    }

    override fun onResume() {
        super.onResume()
        scope.launch {
            // The refresh runs off the scope's dispatcher. withContext returns to the scope's
            // dispatcher before onDraftChanged touches the views.
            withContext(Dispatchers.IO) {
                ckDraftModel.refreshDraft()
            }
            onDraftChanged()
        }
    }

    /**
     * With zero drafts, the manage button, delete button and title are hidden and the empty layout
     * is shown. With one or more drafts, the delete button's visibility is left alone, so the
     * current manage mode decides it.
     */
    fun onDraftChanged() {
        val drafts = ckDraftModel.drafts
        draftAdapter.updateDataWithDiff(drafts.map {
            CKOneDraftItem(it, false)
        })
        draftTitle.text = if (drafts.isEmpty()) {
            draftTitle.resources.getString(R.string.ck_editor_draft_no_draft_title)
        } else {
            draftTitle.resources.getString(R.string.ck_home_drafts)
        }
        if (drafts.isEmpty()) {
            optimizeButton.visibility = View.GONE
            deleteButton.visibility = View.GONE
            notDraftLayout.visibility = View.VISIBLE
            draftTitle.visibility = View.GONE
        } else {
            optimizeButton.visibility = View.VISIBLE
            notDraftLayout.visibility = View.GONE
            draftTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Returns false at the first resource whose path is non-empty, whose type is not
     * AUTO_FILL_FRAME, and whose file does not exist. Resources with an empty path are skipped,
     * and a draft with no resources counts as complete.
     */
    private fun checkAllResourcesExist(draft: DraftItem): Boolean {
        val editor = NLEEditor()
        editor.restore(draft.draftData)

        val nleModel = editor
        for (resource in nleModel.allResources) {
            val filePath = resource.resourceFile
            val file = File(filePath)
            if (!TextUtils.isEmpty(filePath) && resource.resourceType != NLEResType.AUTO_FILL_FRAME &&
                !file.exists()
            ) {
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without result data there is no video path to read, so nothing is done.
        if (data == null) {
            return
        }
        // Only a successful result for request CKEDITOR_ACTIVITY is handled.
        if (requestCode == ActivityRequestCode.CKEDITOR_ACTIVITY && resultCode == Activity.RESULT_OK) {
            // A missing extra becomes an empty string, which skips the scan and the preview.
            val compileVideoPath = data.getStringExtra("extra_compile_video_path") ?: ""
            if (compileVideoPath.isNotEmpty()) {
                // The media scanner broadcast makes the exported file visible to other media apps
                // before it is previewed.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(File(compileVideoPath))
                sendBroadcast(intent)
                PreviewUtils.previewExportVideo(this, compileVideoPath)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closed here to pair with the launches made in onResume.
        scope.close()
    }
}
