/*
 * Checks that removing one SyncReceipt from a CompositeReceipt disposes only that receipt's
 * subscription. It then checks that release disposes the remaining ones.
 */
package com.bytedance.jedi.model.sync

import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompositeReceiptTest {
    @Test
    fun releaseDisposesEverySubscriptionAndRemoveDisposesOnlyItsOwn() {
        val first = PublishSubject.create<Int>().subscribe()
        val second = PublishSubject.create<Int>().subscribe()
        val kept = PublishSubject.create<Int>().subscribe()
        val composite = CompositeReceipt()
        val removed = SyncReceipt(kept)
        composite.add(SyncReceipt(first))
        composite.add(SyncReceipt(second))
        composite.add(removed)

        composite.remove(removed)
        assertTrue(kept.isDisposed)
        assertFalse(first.isDisposed)

        composite.release()
        assertTrue(first.isDisposed && second.isDisposed)
        // A second release on a composite that is already released must not throw.
        composite.release()
    }
}
