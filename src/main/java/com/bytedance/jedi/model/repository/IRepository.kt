/*
 * Gives repositories a default sync method that builds a SynckerImpl from the two sources and
 * merge strategy, then runs it once per call.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.datasource.IDataSource
import com.bytedance.jedi.model.merge.MergeStrategy
import com.bytedance.jedi.model.sync.ISyncReceipt
import com.bytedance.jedi.model.sync.SynckerImpl

interface IRepository {

    fun <K, V, K1, V1> sync(
        from: IDataSource<K, V>,
        to: IDataSource<K1, V1>,
        mergeStrategy: MergeStrategy<K, V, K1, V1> = MergeStrategy.keyMerge { _, events, _ -> events }
    ): ISyncReceipt {
        return SynckerImpl(from, to, mergeStrategy).sync()
    }
}
