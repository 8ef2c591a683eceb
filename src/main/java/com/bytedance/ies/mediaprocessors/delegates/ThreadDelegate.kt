/*
 * Runs work handed over through IThreadDelegate on RxJava io threads and records each subscription
 * in taskMap under an id from nextId, so the work can be cancelled later. commit and postDelayed
 * each wrap one function, and commitGroupTask merges one observable per task and runs a single
 * completion. cancel and cancelAll only dispose and never run anything.
 */
package com.bytedance.ies.mediaprocessors.delegates

import com.bytedance.ies.mediaprocessors.delegates_jni.GroupTaskList
import com.bytedance.ies.mediaprocessors.delegates_jni.IThreadDelegate
import com.bytedance.ies.mediaprocessors.delegates_jni.VoidVoidFunc
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Ids handed out are the wall-clock milliseconds at submit time, raised past the last id handed out
 * so each is unique; cancel and cancelAll reach tasks only through taskMap.
 */
class ThreadDelegate : IThreadDelegate() {
    private val taskMap = ConcurrentHashMap<Long, Disposable>()
    private val lastId = AtomicLong()

    private fun nextId(): Long {
        while (true) {
            val last = lastId.get()
            // Example: last 1000 with clock 1000 gives 1001, and clock 1005 gives 1005; if the
            // clock steps back, ids keep climbing from last.
            val id = maxOf(System.currentTimeMillis(), last + 1)
            // A failed compare-and-set means another thread moved lastId after the read, so the
            // loop recomputes from the new value.
            if (lastId.compareAndSet(last, id)) return id
        }
    }

    override fun commit(executable: VoidVoidFunc?): Long {
        val timeMillis = nextId()
        // Each submission gets its own id, so cancel reaches exactly this task.
        taskMap[timeMillis] = Observable.create<Void> {
            // subscribeOn puts this block on an io thread, so commit returns without waiting for
            // the work.
            executable?.execute()
        }.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    executable?.execute()
                }, {
                    (it as java.lang.Throwable).printStackTrace()
                })
        return timeMillis
    }

    override fun cancel(execId: Long) {
        // An unknown id does nothing; disposing a postDelayed task before its timer fires keeps it
        // from running.
        taskMap[execId]?.dispose()
    }

    override fun postDelayed(executable: VoidVoidFunc?, delayMillis: Long): Long {
        val timeMillis = nextId()
        // The timer counts delayMillis on its own scheduler, and observeOn then delivers the tick
        // to an io thread.
        taskMap[timeMillis] = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    executable?.execute()
                }, {
                    (it as java.lang.Throwable).printStackTrace()
                })
        return timeMillis
    }

    override fun commitGroupTask(tasks: GroupTaskList?, completion: VoidVoidFunc?): Long {
        val list = ArrayList<VoidVoidFunc>()
        // A null list registers nothing and never calls completion, so cancelling the returned id
        // has no effect.
        if (tasks == null) {
            return nextId()
        }
        val collection: MutableCollection<Observable<Boolean>> = ArrayList()
        tasks.forEach {
            // Each task gets a callback, and calling it emits true and completes that task's
            // observable.
            collection.add(Observable.create<Boolean> { emitter ->
                val callback = object : VoidVoidFunc() {
                    override fun execute() {
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                }
                list.add(callback)
                it.execute(callback)

            })
        }

        // An empty task list makes merge complete at once, so completion runs before the id is
        // returned.
        val timeMillis = nextId()
        // completion runs once all tasks have signalled, or on the first error
        taskMap[timeMillis] =
                Observable.merge(collection)
                        .subscribe({

                        }, {
                            completion?.execute()
                            list.clear()
                        }, {
                            completion?.execute()
                            list.clear()
                        })
        return timeMillis
    }

    override fun cancelAll() {
         taskMap.forEach {
            it.value?.dispose()
        }
    }
}
