/*
 * Shows the sound effect panel by asking a service for sound effect collections and then showing
 * either a tabbed pager or a retryable error view. The request runs in a coroutine on the main
 * dispatcher, so the views can be updated directly from it. Each collection gets one pager page,
 * and the service also builds that page's fragment. Tab titles depend on the device language. The
 * scope's job is cancelled in onDestroy, and selecting a tab sends a report with its title.
 */
package com.ss.ugc.android.editor.main.bottom.panel.soundeffect

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.android.material.tabs.TabLayout
import com.ss.ugc.android.editor.base.data.MusicCollection
import com.ss.ugc.android.editor.base.fragment.BasePanelFragment
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.view.CustomViewPager
import com.ss.ugc.android.editor.components.base.api.IAudioEffectService
import com.ss.ugc.android.editor.main.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AudioEffectFragment : BasePanelFragment(), CoroutineScope {

    /**
     * The dedicated Job is what onDestroy cancels, stopping any request launched from requestData.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override fun getContentViewLayoutId() = R.layout.btm_panel_audio_effect
    /**
     * Resolved once on first use. If it is null, requestData falls through to the error state.
     */
    private val localMusicService by lazy {
        ServiceManager.getService(IAudioEffectService::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPanelName(getString(R.string.ck_sound_effect))
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancel()
    }

    /**
     * A null result and an empty list both show the error view. Only a non-empty list builds the
     * pager. Each retry click launches a new coroutine.
     */
    private fun requestData(){
        launch {
            val soundCollections = localMusicService?.getSoundEffectsCollection()
            if (soundCollections != null){
                if (soundCollections.isEmpty()){
                    setViewState(false)
                }else{
                    setupViewPager(soundCollections)
                    setViewState(true)
                }
            }else{
                setViewState(false)
            }
        }
    }

    /**
     * The view is null before creation or after destruction, and the safe calls then skip every
     * update.
     */
    private fun setViewState(isSuccess:Boolean){
        if (isSuccess){
            view?.findViewById<LinearLayout>(R.id.soundsTab)?.visibility = View.VISIBLE
            view?.findViewById<CustomViewPager>(R.id.viewpager)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.soundsError)?.visibility = View.GONE
        }else{
            view?.findViewById<LinearLayout>(R.id.soundsTab)?.visibility = View.GONE
            view?.findViewById<CustomViewPager>(R.id.viewpager)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.soundsError)?.visibility = View.VISIBLE
            // Setting the listener again on each failure replaces the earlier one, so a click
            // starts one retry.
            view?.findViewById<LinearLayout>(R.id.soundsError)?.setOnClickListener {
                requestData()
            }
        }
    }

    private fun setupViewPager(collections: List<MusicCollection>) {
        if (localMusicService == null) {
            return
        }
        // A detached fragment has no usable childFragmentManager, so setup stops here.
        if (!isAdded) {
            return
        }
        val viewPager = view?.findViewById<CustomViewPager>(R.id.viewpager)
        if (viewPager != null){
            // Pages are child fragments of this panel. Each one receives its collection and the
            // title computed below.
            viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return localMusicService!!.getAudioEffectListFragment(
                        collections[position],
                        getPageTitle(position)?.toString()
                    )
                }

                override fun getCount(): Int = collections.size

                // Chinese locale or missing English name falls back to the default name
                override fun getPageTitle(position: Int): CharSequence? {
                    // For example, language "zh" gives name. Language "en" with an empty nameEn
                    // gives name. Language "en" with nameEn "Rain" gives "Rain".
                    val language = Locale.getDefault().language
                    val isZh = TextUtils.equals(language, "zh")
                    return if (isZh || TextUtils.isEmpty(collections[position].nameEn)) collections[position].name else
                        collections[position].nameEn
                }
            }
            val pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // A null title is reported as an empty tab_name.
                    ReportUtils.doReport(
                        "video_edit_audio_tab_enter",
                        mutableMapOf("tab_name" to (viewPager.adapter.let { (it as FragmentStatePagerAdapter).getPageTitle(position)?.toString() ?: "" }))
                    )
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }
            viewPager.addOnPageChangeListener(pageChangeListener)
            // Calling this directly reports the first tab at setup, alongside later user
            // selections.
            pageChangeListener.onPageSelected(0)

            // The tab labels come from the adapter's getPageTitle.
            view?.findViewById<TabLayout>(R.id.tab_text)?.setupWithViewPager(viewPager)
        }

    }
}
