/*
 * Lets users reorder a RecyclerView's items by drag and reports each step as a
 * SelectionItemTouchEvent through one PublishSubject. The outer class builds an
 * ItemTouchHelper.Callback once, on first request, for a caller to attach. That callback emits
 * ItemDrag when a holder is picked up and ItemMoved for each swap. When the drag is cleared, it
 * emits ItemReleased with the overall start and end positions. Swiping is off. Optionally, dragged
 * items scale up on pickup and back on release through replaceable animator providers.
 */
package com.bytedance.creativex.mediaimport.view.internal.selector

import android.graphics.Canvas
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionItemMovedCallback
import com.bytedance.creativex.mediaimport.view.internal.SelectionItemTouchEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class MaterialSelectionItemMovedCallback(
        private val supportDragAnimator: Boolean = false,
        dragStartAnimatorProvider: ((ViewHolder, Long) -> ViewPropertyAnimator?)? = null,
        dragEndAnimatorProvider: ((ViewHolder, Long) -> ViewPropertyAnimator?)? = null
) : IMaterialSelectionItemMovedCallback {

    private val itemTouchSubject = PublishSubject.create<SelectionItemTouchEvent>()

    /**
     * The default pickup animation grows the item by a quarter, the size the bounds clamp in
     * onChildDraw assumes.
     */
    private val dragStartAnimatorProvider: (ViewHolder, Long) -> ViewPropertyAnimator? =
            dragStartAnimatorProvider ?: { viewHolder, duration ->
                viewHolder.itemView.animate().scaleX(1.25f).scaleY(1.25f).setDuration(duration)
            }
    private val dragEndAnimatorProvider: (ViewHolder, Long) -> ViewPropertyAnimator? =
            dragEndAnimatorProvider ?: { viewHolder, duration ->
                viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(duration)
            }

    /**
     * Created on first request and then reused, so every caller shares one drag state.
     */
    private val itemTouchCallback by lazy { MaterialSelectorItemTouchCallback() }

    override fun provideItemTouchCallback(): ItemTouchHelper.Callback {
        return itemTouchCallback
    }

    private fun onItemMoved(from: Int, to: Int) {
        itemTouchSubject.onNext(SelectionItemTouchEvent.ItemMoved(from, to))
    }

    private fun onItemReleased(from: Int, to: Int) {
        itemTouchSubject.onNext(SelectionItemTouchEvent.ItemReleased(from, to))
    }

    private fun onItemDrag(position: Int) {
        itemTouchSubject.onNext(SelectionItemTouchEvent.ItemDrag(position))
    }

    override fun observeItemTouchEvent(): Observable<SelectionItemTouchEvent> {
        return itemTouchSubject.hide()
    }

    inner class MaterialSelectorItemTouchCallback : ItemTouchHelper.Callback() {

        /**
         * True after the pickup animation starts and until the release animation starts, so each
         * runs once per drag.
         */
        private var recoverAnimateEnable = false
        /**
         * -1 means no swap recorded in this drag; from and to span the whole drag, not single
         * swaps.
         */
        private var fromPosition = -1
        private var toPosition = -1

        override fun getMovementFlags(
                recyclerView: RecyclerView,
                holder: ViewHolder
        ): Int {
            // All four directions, so items can move in a grid; swipe flags are 0.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(recyclerView: RecyclerView, from: ViewHolder, to: ViewHolder): Boolean {
            val fromPositionTmp = from.adapterPosition
            val toPositionTmp = to.adapterPosition

            // The first swap records both ends, and a later swap extends the range only if it
            // starts where the last ended. Example: swaps 2→3 then 3→4 give from=2, to=3, then
            // to=4, so release reports 2→4.
            if (fromPosition == -1) {
                fromPosition = fromPositionTmp
                toPosition = toPositionTmp
            } else if (fromPositionTmp == toPosition) {
                toPosition = toPositionTmp
            }

            // Every swap is emitted; returning true tells ItemTouchHelper the move happened,
            // though nothing here changes the adapter.
            onItemMoved(fromPositionTmp, toPositionTmp)
            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            //no-op
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            viewHolder?.let {
                // Only a holder entering a non-idle state, i.e. being picked up, emits ItemDrag.
                if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){
                    onItemDrag(it.adapterPosition)
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            // A drag with no swap emits nothing, and neither does one that ends where it began;
            // both reset tracking for the next drag.
            if (fromPosition != -1 && toPosition != -1) {
                if (fromPosition != toPosition) {
                    onItemReleased(fromPosition, toPosition)
                }
                fromPosition = -1
                toPosition = -1
            }
            super.clearView(recyclerView, viewHolder)
        }

        override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
        ) {
            // Keep the dragged item (scaled up by a quarter) inside the list bounds
            var fixDY = dY
            // Scaling by 1.25 about the centre adds an eighth of the height on each side; a 200px
            // item gets 25px.
            val topExtraOffset = viewHolder.itemView.height * 0.25 / 2
            val maxScrollUp = viewHolder.itemView.top - topExtraOffset + fixDY
            val maxScrollDown = viewHolder.itemView.height * 1.25f + maxScrollUp
            // Example: top 100, offset 25, dY -90 gives -15, so fixDY becomes -75 and the scaled
            // top sits at 0.
            if (maxScrollUp < 0) {
                fixDY = -(viewHolder.itemView.top - topExtraOffset).toFloat()
            } else if (maxScrollDown > recyclerView.height) {
                // Moves the item so its scaled bottom sits on the list's bottom edge.
                fixDY = (recyclerView.height - (viewHolder.itemView.bottom + topExtraOffset)).toFloat()
            }
            if (supportDragAnimator) {
                // The first active drag frame starts the grow animation once.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive && !recoverAnimateEnable) {
                    recoverAnimateEnable = true
                    val duration = getAnimationDuration(
                            recyclerView,
                            ItemTouchHelper.ANIMATION_TYPE_DRAG,
                            dX,
                            fixDY
                    )
                    dragStartAnimatorProvider.invoke(viewHolder, duration)?.start()
                } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !isCurrentlyActive) {
                    if (recoverAnimateEnable) {
                        recoverAnimateEnable = false
                        val duration = getAnimationDuration(
                                recyclerView,
                                ItemTouchHelper.ANIMATION_TYPE_DRAG,
                                dX,
                                fixDY
                        )
                        dragEndAnimatorProvider.invoke(viewHolder, duration)?.start()
                    }
                } else {
                    // Other frames draw through super with the clamped dY.
                    super.onChildDraw(
                            c,
                            recyclerView,
                            viewHolder,
                            dX,
                            fixDY,
                            actionState,
                            isCurrentlyActive
                    )
                }
            } else {
                super.onChildDraw(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        fixDY,
                        actionState,
                        isCurrentlyActive
                )
            }
        }
    }
}
