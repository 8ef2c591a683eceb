/*
 * A scroller handle reduced to a single read-write visibility flag.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IListScrollerHandleView {
    var visible: Boolean
}
