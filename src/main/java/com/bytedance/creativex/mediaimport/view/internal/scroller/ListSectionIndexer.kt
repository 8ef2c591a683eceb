/*
 * Reports a section label for the list's first visible item as the RecyclerView scrolls. It
 * registers itself as a scroll listener on construction. On every onScrolled it maps the top
 * position through sectionTextMapper. Observers get the labels with repeats of the same text
 * dropped.
 */
package com.bytedance.creativex.mediaimport.view.internal.scroller

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.creativex.mediaimport.view.internal.IListSectionIndexer
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class ListSectionIndexer(
        recyclerView: RecyclerView,
        private val sectionTextMapper: (Int) -> CharSequence
) : RecyclerView.OnScrollListener(), IListSectionIndexer {

    private val sectionTextSubject = PublishSubject.create<CharSequence>()

    init {
        recyclerView.addOnScrollListener(this)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val firstVisibleItemPosition = findFirstVisibleItemPosition(recyclerView.layoutManager)
        val sectionText = sectionTextMapper(firstVisibleItemPosition)
        sectionTextSubject.onNext(sectionText)
    }

    private fun findFirstVisibleItemPosition(layoutManager: LayoutManager?): Int {
        // LinearLayoutManager gives RecyclerView.NO_POSITION (-1) when nothing is visible, and
        // that value reaches sectionTextMapper unchanged.
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> layoutManager.findFirstVisibleItemPositions(null)[0]

            else -> {
                // Any other or missing layout manager falls back to position 0.
                0
            }
        }
    }

    override fun observeSectionText(): Observable<CharSequence> {
        // distinctUntilChanged makes many scroll steps within one section emit once.
        return sectionTextSubject.hide().distinctUntilChanged()
    }
}
