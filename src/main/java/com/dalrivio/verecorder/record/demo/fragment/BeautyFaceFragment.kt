/*
 * Shows one tab's composer items as a horizontal list and passes each tapped item to a callback
 * supplied by the caller. Call the chainable setters before the view is created, because
 * onViewCreated reads the tab only once to fill the adapter, and then installs the click listener.
 * getCurPageSelectedItem reads the isSelected flags from the tab's own items, not from the
 * adapter.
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
import com.dalrivio.verecorder.record.demo.adapter.EffectButtonViewRVAdapter
import com.dalrivio.verecorder.record.demo.adapter.OnItemClickListener
import com.volcengine.ck.res.bean.ComposerItem
import com.volcengine.ck.res.bean.ComposerTabItem

class BeautyFaceFragment : Fragment() {

    private var composerTabItem: ComposerTabItem? = null
    private var callBack: IBeautyCallBack? = null
    /**
     * The adapter is created with the fragment, so the same instance is reattached if the view is
     * recreated.
     */
    private val adapter: EffectButtonViewRVAdapter = EffectButtonViewRVAdapter()

    interface IBeautyCallBack {
        fun onBeautySelect(item: ComposerItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.recorder_fragment_beauty, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvBeauty = view.findViewById<RecyclerView>(R.id.rv_beauty)
        // If no tab has been set by this point, setItemList is skipped. A tab set later never
        // reaches the list.
        composerTabItem?.also {
            adapter.setItemList(it.items)
        }
        adapter.setListener(object : OnItemClickListener {
            override fun onItemClick(item: ComposerItem, position: Int) {
                // The callback is read at tap time, so one set after the view exists still gets
                // taps. While it is null, taps are dropped.
                callBack?.onBeautySelect(item)
            }
        })
        rvBeauty.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvBeauty.adapter = adapter
    }

    fun setComposerTabItem(composerTabItem: ComposerTabItem?): BeautyFaceFragment {
        this.composerTabItem = composerTabItem
        return this
    }

    fun setCallback(callback: IBeautyCallBack?): BeautyFaceFragment {
        callBack = callback
        return this
    }

    /**
     * Returns the first item whose isSelected is true. It is null when there is no tab, no item
     * list or no selected item.
     */
    fun getCurPageSelectedItem(): ComposerItem? =
        composerTabItem?.items?.firstOrNull { it.isSelected }

    fun getComposerTabItem() = composerTabItem
}
