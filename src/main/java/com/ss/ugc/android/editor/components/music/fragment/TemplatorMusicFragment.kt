/*
 * Shows a music picker with two tabs, local and online, each a MusicSubFragment page in a view
 * pager linked to a tab bar. A loading dialog opens once the view exists and closes through the
 * ILoadMusicListState callbacks, on either success or failure. The confirm icon closes this
 * fragment through FragmentHelper.
 */
package com.ss.ugc.android.editor.components.music.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.ss.ugc.android.editor.base.fragment.BaseFragment
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.base.network.NetException
import com.ss.ugc.android.editor.base.view.CustomViewPager
import com.ss.ugc.android.editor.components.R
import com.volcengine.ckbase.widget.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class TemplatorMusicFragment : BaseFragment(), CoroutineScope, ILoadMusicListState {

    private var loadingDialog: LoadingDialog? = null

    /**
     * Coroutines launched in this scope run on the main thread as children of this one Job,
     * created with the fragment.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVP()
        showLoading()
    }

    private fun showLoading() {
        // Built only on first use, once the view exists and requireContext() can succeed; later
        // calls reuse the same dialog.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), false)
        }
        loadingDialog?.show()
    }

    override fun getContentView(): Int {
        return R.layout.layout_music_fragment
    }

    private fun initVP() {
        view?.findViewById<ImageView>(R.id.iv_ok)?.setOnClickListener {
            FragmentHelper().closeFragment(this)
        }

        // 1 = local music, 2 = online music
        val localMusic = MusicSubFragment.newInstance(1)
        val onlineMusic = MusicSubFragment.newInstance(2)

        val viewPager = view?.findViewById<CustomViewPager>(R.id.viewpager)
        // With only two pages, a limit of 2 keeps both sub-fragments alive while the user swipes
        // between tabs.
        viewPager?.offscreenPageLimit = 2
        viewPager?.setDisableSwiping(false)

        val localString = requireContext().getString(R.string.ck_local)
        val onlineString = requireContext().getString(R.string.ck_online_music_search_music)

        // The adapter maps the same index into both lists (0 is local, 1 is online), so they must
        // keep the same length and order.
        val subFragments = arrayListOf<Fragment>(localMusic, onlineMusic)
        val subTitles = arrayListOf(localString, onlineString)
        viewPager?.adapter =
                object : FragmentStatePagerAdapter(childFragmentManager) {
                    override fun getItem(position: Int): Fragment {
                        return subFragments[position]
                    }

                    override fun getCount(): Int {
                        return subFragments.size
                    }

                    override fun getPageTitle(position: Int): CharSequence {
                        return subTitles[position]
                    }
                }

        val tabText = view?.findViewById<TabLayout>(R.id.tab_text)

        // Tab labels come from getPageTitle, so this must run after the adapter is set.
        tabText?.setupWithViewPager(viewPager)
    }

    override fun onFetchMusicListCompleted() {
        loadingDialog?.dismiss()
    }

    /**
     * The exception is ignored; dismissing here keeps the dialog from staying open after a failed
     * fetch.
     */
    override fun onFetchMusicListFailed(ex: NetException) {
        loadingDialog?.dismiss()
    }
}
