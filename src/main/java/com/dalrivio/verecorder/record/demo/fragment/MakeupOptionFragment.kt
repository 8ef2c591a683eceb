/*
 * Shows the child options of one makeup composer item as a horizontal list. A tap publishes an
 * (item, position) pair to makeUpOptionSelectEvent on the effect view model, which is fetched in
 * onCreate. The content is pushed in through setItem instead of being read in onViewCreated, and
 * the adapter lives as long as the fragment. So setItem may run before or after the view exists.
 */
package com.dalrivio.verecorder.record.demo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrivio.verecorder.R
import com.dalrivio.verecorder.record.demo.PreviewEffectViewModel
import com.dalrivio.verecorder.record.demo.adapter.EffectButtonViewRVAdapter
import com.dalrivio.verecorder.record.demo.adapter.OnItemClickListener
import com.dalrivio.verecorder.record.demo.getPreviewEffectViewModel
import com.volcengine.ck.res.bean.ComposerItem

class MakeupOptionFragment : Fragment() {

    private lateinit var previewEffectViewModel: PreviewEffectViewModel
    /**
     * Created with the fragment, so setItem can fill it before the RecyclerView is attached.
     */
    private var adapter: EffectButtonViewRVAdapter = EffectButtonViewRVAdapter()
    private var composerItem: ComposerItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        previewEffectViewModel = getPreviewEffectViewModel(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.recorder_fragment_makeup_option, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvMakeupOption: RecyclerView = view.findViewById(R.id.rv_makeup_option)
        rvMakeupOption.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter.setListener(object : OnItemClickListener {
            override fun onItemClick(item: ComposerItem, position: Int) {
                // The position travels with the item so observers know which entry was tapped.
                previewEffectViewModel.makeUpOptionSelectEvent.value = Pair(item, position)
            }
        })
        rvMakeupOption.adapter = adapter
    }

    fun setItem(item: ComposerItem?) {
        // A null item, or one with no children, returns early and keeps the list currently shown.
        item ?: return
        val children = item.items ?: return
        adapter.setItemList(children)
        // The whole list is replaced, so a full refresh redraws every row.
        adapter.notifyDataSetChanged()
    }
}
