/*
 * Shows one page of stickers in a six-column grid. When a cell is tapped, it asks ResManager's
 * sticker fetcher for that item and refreshes the tapped cell as progress and success arrive. The
 * tapped position is held in refreshMap, keyed by item, between the tap and the fetcher callbacks.
 * On success, the item's resource path is wrapped in a File and passed, together with this
 * fragment, to adapterStickerSelectedAction. setData must fill dataList before the view is
 * created, because the adapter is built over that list in onViewCreated.
 */
package com.dalrivio.verecorder.record.demo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrivio.verecorder.R
import com.dalrivio.verecorder.record.demo.adapter.StickerRVAdapter
import com.dalrivio.verecorder.record.utils.ToastUtils
import com.volcengine.ck.res.ResManager
import com.volcengine.ck.res.bean.StickerItem
import com.volcengine.ck.res.sticker.ResourceListener
import java.io.File

class StickerListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    /**
     * Backing list handed to the adapter; setData only swaps its contents and does not notify the
     * adapter itself.
     */
    private val dataList = mutableListOf<StickerItem>()
    private lateinit var adapter: StickerRVAdapter
    /**
     * Maps an item being fetched to the grid position that was tapped, because the fetcher
     * callbacks receive only the item; an entry is removed on success only.
     */
    private val refreshMap = mutableMapOf<StickerItem, Int>()

    /**
     * Set by the owning fragment; receives the fetched resource as a File plus the fragment that
     * produced it.
     */
    var adapterStickerSelectedAction: ((File?, StickerListFragment) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout's root must itself be the RecyclerView for this cast to hold.
        recyclerView = inflater.inflate(R.layout.recorder_fragment_sticker, container, false) as RecyclerView
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = StickerRVAdapter(dataList) { i: Int, item: StickerItem ->
            refreshMap[item] = i

            ResManager.getStickerFetcher().getStickerItem(item, object :
                ResourceListener<StickerItem> {
                override fun onSuccess(item: StickerItem) {
                    // An item with no recorded tap falls back to refreshing position 0.
                    val position = refreshMap[item] ?: 0
                    val tips = item.tips
                    // Tips are shown only when the item carries non-empty text.
                    if (tips.isNotEmpty()) {
                        ToastUtils.show(tips)
                    }
                    refreshMap.remove(item)
                    adapter.notifyItemChanged(position)

                    resReady(item.resPath)
                }

                override fun onFailed(errorCode: Int, msg: String) {
                    // Only these five codes show a message; any other code shows nothing, and the
                    // refreshMap entry stays in place.
                    when (errorCode) {
                        -3 -> ToastUtils.show(
                            requireContext().getString(
                                R.string.file_check_fail
                            )
                        )
                        -1 -> ToastUtils.show(
                            requireContext().getString(
                                R.string.resource_download_fail
                            )
                        )
                        -4 -> ToastUtils.show(
                            requireContext().getString(
                                R.string.unzip_fail
                            )
                        )
                        -6 -> ToastUtils.show(
                            requireContext().getString(
                                R.string.file_not_prepared
                            )
                        )
                        -2 -> ToastUtils.show(
                            requireContext().getString(
                                R.string.network_needed
                            )
                        )
                    }
                }

                override fun onProgress(item: StickerItem, progress: Float) {
                    // Progress for an item not tapped in this fragment is ignored, since there is
                    // no cell to refresh.
                    val position = refreshMap[item] ?: return
                    adapter.notifyItemChanged(position)
                }
            })
        }
        recyclerView.layoutManager = GridLayoutManager(context, 6)
        recyclerView.adapter = adapter
    }

    fun resReady(path: String) {
        adapterStickerSelectedAction?.invoke(File(path), this)
    }

    fun resetStatus() {
        // Callable only after onViewCreated, since adapter is lateinit and is assigned there.
        adapter.setSelect(-1)
    }

    fun setData(data: List<StickerItem>) {
        dataList.clear()
        dataList.addAll(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fetcher comes from the same static ResManager call every sticker page uses, so
        // destroying any one page clears it for all of them.
        ResManager.getStickerFetcher().clear()
    }
}
