/*
 * Optionally turns the target view into a hideable bottom sheet tied to a ViewPager and reports
 * its drag and close events. When drag-close is enabled, a ViewPagerBottomSheetBehavior is
 * attached through the target's CoordinatorLayout params. Its callbacks push DRAGGING, PRE_CLOSE
 * and CLOSED into a PublishSubject that callers can only read. The active property maps to the
 * expanded and hidden states.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectDragCloseView
import com.ss.android.ugc.tools.view.widget.ViewPagerBottomSheetBehavior
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

open class MediaSelectDragCloseView(target: View, viewPager: ViewPager, enableDragClose: Boolean) :
    IMediaSelectDragCloseView {
    private val eventSubject = PublishSubject.create<IMediaSelectDragCloseView.Event>()
    private val behavior: ViewPagerBottomSheetBehavior<View>?

    init {
        if (enableDragClose) {
            val realBehavior = ViewPagerBottomSheetBehavior<View>(target.context)
            (target.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = realBehavior
            behavior = realBehavior

            behavior?.let {
                //设置PeekHeight
                target.post {
                    behavior.peekHeight = target.measuredHeight
                }
                behavior.isHideable = true
                behavior.setupViewPager(viewPager)
                behavior.setBottomSheetCallback(object : ViewPagerBottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        //监听BottomSheetBehavior的事件：5 为隐藏，1 为拖动中
                        if (newState == 5) {
                            eventSubject.onNext(IMediaSelectDragCloseView.Event.CLOSED)
                        } else if (newState == 1) {
                            eventSubject.onNext(IMediaSelectDragCloseView.Event.DRAGGING)
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }

                    override fun onPreHiding(bottomSheet: View) {
                        //BottomSheetBehavior即将关闭的事件
                        eventSubject.onNext(IMediaSelectDragCloseView.Event.PRE_CLOSE)
                    }

                })
            }
        } else {
            behavior = null
        }
    }

    /**
     * With drag-close disabled, behavior is null, so the getter always returns true and the setter
     * does nothing.
     */
    override var active: Boolean
        // 5 为隐藏状态
        get() = behavior?.state != 5
        set(value) {
            // 3 为展开状态，5 为隐藏状态
            behavior?.state = if (value) 3 else 5
        }

    override fun observeBehavior(): Observable<IMediaSelectDragCloseView.Event> {
        // hide() stops callers from casting back to the subject to emit, and subscribers only see
        // events sent after they subscribe.
        return eventSubject.hide()
    }
}
