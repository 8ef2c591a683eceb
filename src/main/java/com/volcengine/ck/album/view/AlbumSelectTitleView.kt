package com.volcengine.ck.album.view

import android.view.View
import android.view.ViewGroup
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectTitleView
import com.bytedance.creativex.setVisibleOrGone
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The album's title bar, already in its layout: its close button reports a close. Call init() first. */
class AlbumSelectTitleView(
    private val root: ViewGroup,
    private val showCloseView: Boolean
) : IMediaSelectTitleView {
    private val closeSubject = PublishSubject.create<Unit>()

    fun init() {
        root.findViewById<View>(R.id.btn_close)?.apply {
            setVisibleOrGone(showCloseView)
            setOnClickListener { closeSubject.onNext(Unit) }
        }
    }

    override fun observeCloseEvent(): Observable<Unit> = closeSubject.hide()
}
