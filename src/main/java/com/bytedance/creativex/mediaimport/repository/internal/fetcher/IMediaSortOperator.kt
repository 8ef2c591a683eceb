/*
 * Contract for reordering a fetched batch; callers here keep their list when it returns null.
 */
package com.bytedance.creativex.mediaimport.repository.internal.fetcher

interface IMediaSortOperator<DATA> {
    /**
     * 对传入的数据排序。
     * @return 返回值是经过排序的数据。
     */
    fun sort(list: List<DATA>): List<DATA>?
}
