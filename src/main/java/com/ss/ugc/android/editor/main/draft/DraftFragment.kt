/*
 * Shows the saved drafts in a vertical list where the user can open or delete each one, and keeps
 * a title showing the draft count. The list is fetched once from the draft manager and held in
 * `data`; the adapter reads from it and removes entries from it, while the title asks the manager
 * for a fresh count each time. Opening a draft first restores its data into an NLEEditor to check
 * that every resource file is still on disk. If they all are, the draft id is handed to the editor
 * screen; if not, the draft is deleted. The manager is flushed when the fragment is destroyed.
 */
package com.ss.ugc.android.editor.main.draft

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.ss.ugc.android.editor.base.fragment.BaseFragment
import com.ss.ugc.android.editor.base.imageloder.ImageLoader
import com.ss.ugc.android.editor.base.imageloder.ImageOption
import com.ss.ugc.android.editor.base.utils.CommonUtils
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.ss.ugc.android.editor.base.view.EditorDialog
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.draft.DraftItem
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.main.EditorHelper
import com.ss.ugc.android.editor.main.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class DraftFragment : BaseFragment() {
    private val draftManager by lazy { ContextProvider.get(this).draftManager }
    /**
     * Fetched on first access and kept afterwards; deletions here must remove the entry from this
     * list and also through the manager, or the list and the manager drift apart.
     */
    private val data by lazy { draftManager.onGetDrafts() }

    override fun getContentView(): Int = R.layout.fragment_draft

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the adapter is attached, so the lazy `data` is first read after the manager
        // has been initialised.
        draftManager.onInitDraft()
        requireView().findViewById<RecyclerView>(R.id.rcv_draft).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = object : RecyclerView.Adapter<DraftViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
                    val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_draft, parent, false)
                    return DraftViewHolder(view)
                }

                override fun onBindViewHolder(holder: DraftViewHolder, position: Int) {
                    // Captured once per bind and read later by both click listeners, so those
                    // listeners stay correct only if the rows are rebound after their positions
                    // shift.
                    val adapterPosition = holder.adapterPosition
                    ImageLoader.loadBitmap(holder.itemView.context, data[adapterPosition].icon,
                            holder.itemView.findViewById(R.id.icon), ImageOption.Builder().build())
                    holder.itemView.findViewById<TextView>(R.id.duration).text = FileUtil.stringForTime(data[adapterPosition].duration)
                    holder.itemView.findViewById<TextView>(R.id.time).text = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(data[adapterPosition].updateTime)
                    holder.itemView.setOnClickListener {
                        // Returns early on rapid repeated taps, so one tap cannot start the editor
                        // twice or delete two drafts.
                        if (CommonUtils.isFastClick()) {
                            return@setOnClickListener
                        }
                        activity?.let {
                            // A draft that fails the check is dropped rather than opened, since
                            // the editor would restore it with files missing.
                            if (checkAllResourcesExist(data[adapterPosition])) {
                                EditorHelper.onEditorWithDraftID(it, data[adapterPosition].id)
                                // 延迟关闭自己
                                handler.postDelayed({ pop() }, 2_000)
                            } else {
                                val tip = getString(R.string.ck_editor_draft_not_exise_tip)
                                Toaster.show(tip, 1)
                                // 删除草稿
                                draftManager.onDeleteDraft(data[adapterPosition].id)
                                // 从数组中删除
                                data.remove(data[adapterPosition])
                                // 刷新列表
                                adapter?.notifyItemRemoved(adapterPosition)
                                // rebind the shifted items so their listeners see the new positions
                                adapter?.notifyItemRangeChanged(adapterPosition, data.size - adapterPosition)
                                updateTitle()
                            }
                        }

                    }
                    holder.itemView.findViewById<TextView>(R.id.iv_delete).setOnClickListener {
                        EditorDialog.Builder(requireContext())
                                .setTitle(getString(R.string.ck_delete_draft_title))
                                .setContent(getString(R.string.ck_delete_draft_text))
                                .setCancelText(getString(R.string.ck_cancel))
                                .setConfirmText(getString(R.string.ck_confirm))
                                .setConfirmListener(object : EditorDialog.OnConfirmListener {
                                    override fun onClick() {
                                        // Deletes from the manager first, then from the local
                                        // list. A full refresh rebinds every row, so every
                                        // captured position is updated.
                                        draftManager.onDeleteDraft(data[adapterPosition].id)
                                        // 从数组中删除
                                        data.remove(data[adapterPosition])
                                        // 刷新列表
                                        adapter?.notifyDataSetChanged()
                                        updateTitle()
                                    }
                                }).build().show()
                    }
                }

                override fun getItemCount(): Int = data.size
            }
        }
        // Sets the count shown before any deletion; each later deletion calls this again.
        updateTitle()
        requireView().findViewById<ImageView>(R.id.cke_main_draft_close).setOnClickListener { pop() }
        // A tap on the root view, outside any row or button that handles its own clicks, also
        // closes the list.
        view.setOnClickListener { pop() }
    }

    fun updateTitle() {
        requireView().findViewById<TextView>(R.id.cke_main_draft_title).text =
                String.format(getString(R.string.ck_home_draft_size_format), draftManager.onGetDrafts().size)

    }

    /**
     * Builds a throwaway editor just to list the draft's resources, and returns false at the first
     * missing one.
     */
    private fun checkAllResourcesExist(draft: DraftItem): Boolean {
        val editor = NLEEditor()
        editor.restore(draft.draftData)
        editor.allResources.forEach {
            val resourceFile = it.resourceFile
            val file = File(resourceFile)
            // Any resource with an empty path, or of the AUTO_FILL_FRAME type, counts as present
            // without a disk check. Only other resources must have a file that exists.
            val exist = TextUtils.isEmpty(resourceFile) || it.resourceType == NLEResType.AUTO_FILL_FRAME || file.exists()
            if (!exist) {
                return false
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Flushed on destroy, after every delete this screen may have made.
        draftManager.onFlush()
    }

    class DraftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
