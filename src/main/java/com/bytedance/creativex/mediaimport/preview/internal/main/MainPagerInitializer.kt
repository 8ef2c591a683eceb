/*
 * Connects each new preview page to the PreviewView. The page's file-missing, gesture and monitor
 * event streams go to the matching PreviewView handlers. Pages that can act on exit are kept in
 * PreviewView.exitActions while they live.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import com.bytedance.creativex.mediaimport.preview.api.IPreviewExitAction
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPageView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.ss.android.ugc.tools.utils.ONLY_DEBUG_ERROR_CONSUMER

import io.reactivex.functions.Consumer

internal class MainPagerInitializer(private val previewView: PreviewView) : (IPreviewPageView<MediaItem>) -> Unit {
    override fun invoke(view: IPreviewPageView<MediaItem>) {
        view.observePreviewFileNotExist()
            .subscribe(Consumer(previewView::onPreviewFileNotExist), ONLY_DEBUG_ERROR_CONSUMER)
        view.observeGestureEvent()
            .subscribe(Consumer(previewView::onPreviewGestureEvent), ONLY_DEBUG_ERROR_CONSUMER)
        view.observeMonitorEvent()
            .subscribe(Consumer(previewView::onPreviewMonitorEvent), ONLY_DEBUG_ERROR_CONSUMER)
        // Removing the page on destroy keeps exitActions from holding pages that no longer exist.
        if (view is IPreviewExitAction) {
            previewView.exitActions += view
            view.doOnDestroy {
                previewView.exitActions -=  view
            }
        }
    }

}
