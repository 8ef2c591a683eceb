/*
 * Collects tab entries as pairs of a title and a fragment factory. The local tab is added first
 * when the service is found; the music fetcher is then asked for collections, and one entry is
 * appended for each. Success and failure both hand the list to showPages through handler. So the
 * pager is built once the fetch ends, with only the local tab on failure.
 */
package com.ss.ugc.android.editor.components.music.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.android.material.tabs.TabLayout
import com.ss.ugc.android.editor.base.data.MusicCollectionsResponse
import com.ss.ugc.android.editor.base.fragment.BaseFragment
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.base.network.IFetchListener
import com.ss.ugc.android.editor.base.network.NetException
import com.ss.ugc.android.editor.base.view.CustomViewPager
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.api.IAudioEffectService
import com.ss.ugc.android.editor.components.music.MusicModule
import com.ss.ugc.android.editor.core.utils.DLog
import java.util.Locale

/**
 * The music page: a "local" tab (the device's audio, from the audio effect service) and one tab
 * per collection the music module's fetcher offers (MusicListFragment). "OK" closes it.
 */
class DefaultMusicFragment : BaseFragment() {

    override fun getContentView(): Int = R.layout.layout_music_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_ok)?.setOnClickListener { FragmentHelper().closeFragment(this) }
        val pages = mutableListOf<Pair<String, () -> Fragment>>()
        val audioEffectService = ServiceManager.getService(IAudioEffectService::class.java)
        if (audioEffectService != null) {
            // The factory runs only when the pager creates the page, not now.
            pages += getString(R.string.ck_local) to { audioEffectService.getLocalMusicFragment(requireActivity(), 1) }
        }
        MusicModule.instance.getMusicFetcher().fetchMusicCollections(object : IFetchListener<MusicCollectionsResponse> {
            override fun onSuccess(response: MusicCollectionsResponse) {
                handler.post {
                    // Chinese locales, or a collection without an English name, use name;
                    // otherwise nameEn is used, e.g. language en with nameEn Pop gives Pop.
                    val zh = TextUtils.equals(Locale.getDefault().language, "zh")
                    response.collections.forEach { collection ->
                        val title = if (zh || collection.nameEn.isNullOrEmpty()) collection.name else collection.nameEn
                        pages += title to { MusicListFragment.newInstance(collection, title) }
                    }
                    showPages(pages)
                }
            }

            override fun onFailure(ex: NetException) {
                DLog.e("DefaultMusicFragment", "fetchMusicCollections::onFailure, cause = ${ex.msg}")
                handler.post { showPages(pages) }
            }
        })
    }

    private fun showPages(pages: List<Pair<String, () -> Fragment>>) {
        // Gives up when the view is gone by the time the fetch ends, or when the layout lacks the
        // pager.
        val root = view ?: return
        val viewPager = root.findViewById<CustomViewPager>(R.id.viewpager) ?: return
        // Keeps every tab alive while off screen; with no tabs the limit is 1.
        viewPager.offscreenPageLimit = pages.size.coerceAtLeast(1)
        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // Calls the factory each time the pager needs a new fragment.
            override fun getItem(position: Int): Fragment = pages[position].second()

            override fun getCount(): Int = pages.size

            override fun getPageTitle(position: Int): CharSequence = pages[position].first
        }
        // Tab titles come from getPageTitle.
        root.findViewById<TabLayout>(R.id.tab_text)?.setupWithViewPager(viewPager)
    }
}
