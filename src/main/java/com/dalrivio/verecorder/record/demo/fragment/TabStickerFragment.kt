/*
 * Hosts the sticker panel. It loads the sticker page list from ResManager's fetcher, builds one
 * StickerListFragment per page inside a tabbed ViewPager, and forwards each chosen sticker file to
 * the shared PreviewViewModel through stickerSelectedEvent. It mirrors the view model's recordMode
 * on the start button and writes panelCloseEvent from both the OK and start buttons. The start
 * button also posts "start" on LiveDataBus. lastSelectFragment tracks the page holding the current
 * selection, so a pick on another page clears the old one, while the reset icon clears every page
 * and sends null.
 */
package com.dalrivio.verecorder.record.demo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dalrivio.verecorder.R
import com.dalrivio.verecorder.record.LiveDataBus
import com.dalrivio.verecorder.record.demo.PreviewViewModel
import com.dalrivio.verecorder.record.demo.adapter.FragmentVPAdapter
import com.dalrivio.verecorder.record.demo.getPreviewViewModel
import com.dalrivio.verecorder.record.demo.struct.RecordMode
import com.dalrivio.verecorder.record.utils.ToastUtils
import com.volcengine.ck.res.ResManager
import com.volcengine.ck.res.bean.StickerPageInfo

class TabStickerFragment : Fragment() {
    private lateinit var previewViewModel: PreviewViewModel
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var bottomStart: View
    private lateinit var icStickerReset: ImageView

    private var lastSelectFragment: StickerListFragment? = null // 当前所选择的fragment

    /**
     * Filled in page order by initViewPager; the same list backs the pager adapter and the reset
     * loop.
     */
    private val mFragments = mutableListOf<StickerListFragment>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.recorder_fragment_identify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setBackgroundColor(ActivityCompat.getColor(requireContext(), R.color.transparent))
        val activity = requireActivity()
        previewViewModel = activity.getPreviewViewModel()

        // LiveData delivers only once viewLifecycleOwner is started, which is after onViewCreated
        // returns, so bottomStart is assigned by then; modes other than VIDEO and PIC leave the
        // background as it is.
        previewViewModel.recordMode.observe(viewLifecycleOwner, Observer {
            if (it == RecordMode.VIDEO) {
                bottomStart.setBackgroundResource(R.drawable.bt_video_selector)
            } else if (it == RecordMode.PIC) {
                bottomStart.setBackgroundResource(R.drawable.bt_pic_selector)
            }
        })
        viewPager = view.findViewById(R.id.vp_identify)
        tabLayout = view.findViewById(R.id.tl_identify)
        icStickerReset = view.findViewById(R.id.ic_sticker_reset)
        // The text reset control is hidden; resetting goes through icStickerReset instead.
        view.findViewById<View>(R.id.tv_reset).visibility = View.GONE

        // Sends true, whereas the start button below sends false before posting its start message.
        view.findViewById<View>(R.id.iv_ok).setOnClickListener { previewViewModel.panelCloseEvent.value = true }
        bottomStart = view.findViewById(R.id.bottom_start)
        bottomStart.setOnClickListener {
            previewViewModel.panelCloseEvent.value = false
            LiveDataBus.getInstance().with("start", String::class.java).postValue("start")
        }

        // 获取贴纸列表
        ResManager.getStickerFetcher().getStickerList({ list ->
            initViewPager(list)
        }) { errorCode, _ ->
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
    }

    /**
     * Runs from the fetcher's list callback; for pages A and B it creates two fragments and the
     * titles A and B in that order, and the two lists must stay index-aligned for
     * FragmentVPAdapter.
     */
    private fun initViewPager(list: List<StickerPageInfo>) {
        val titles = mutableListOf<String>()
        list.forEach {
            titles.add(it.title)
            val fragment = StickerListFragment()
            // Publishes the file first, then, if the pick came from a different page than the
            // previous one, resets that earlier page so only one page shows a selection.
            fragment.adapterStickerSelectedAction = { file, selectedFragment ->
                previewViewModel.stickerSelectedEvent.value = file
                // 取消当前所选的fragment
                if (lastSelectFragment != selectedFragment) {
                    lastSelectFragment?.resetStatus()
                    lastSelectFragment = selectedFragment
                }
            }
            // Data is set before the fragment is attached, so its onViewCreated builds the adapter
            // over an already filled list.
            fragment.setData(it.list)
            mFragments.add(fragment)
        }

        val adapter = FragmentVPAdapter(childFragmentManager, mFragments, titles)
        viewPager.apply {
            this.adapter = adapter
            // With the limit equal to the page count, every page is retained once created rather
            // than torn down while swiping, keeping each page's adapter available to resetStatus.
            offscreenPageLimit = mFragments.size
        }
        // Tabs take their labels from the titles given to the pager adapter.
        tabLayout.setupWithViewPager(viewPager)

        icStickerReset.setOnClickListener {
            // Publishes null in place of a file; lastSelectFragment is left unchanged, so a later
            // pick from that same page resets no other page.
            previewViewModel.stickerSelectedEvent.value = null

            // 取消当前所选的fragment
            mFragments.forEach {
                it.resetStatus()
            }
        }
    }

}
