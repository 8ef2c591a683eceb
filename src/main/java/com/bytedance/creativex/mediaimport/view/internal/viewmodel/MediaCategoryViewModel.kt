/*
 * Loads the media category list from the repository off the main thread and publishes it through
 * read-only LiveData. Each loadMediaCategory call starts a new subscription that is collected in
 * one CompositeDisposable, which is cleared when the view model is cleared. Errors go to
 * ONLY_DEBUG_ERROR_CONSUMER, and the LiveData then keeps its previous value.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.creativex.mediaimport.repository.api.IMediaRepository
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.view.internal.IMediaCategoryViewModel
import com.ss.android.ugc.tools.utils.ONLY_DEBUG_ERROR_CONSUMER
import com.ss.android.ugc.tools.view.base.HumbleViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

internal class MediaCategoryViewModel(
    lifecycleOwner: LifecycleOwner,
    private val mediaRepository: IMediaRepository
) : HumbleViewModel(lifecycleOwner), IMediaCategoryViewModel {

    /**
     * Collects every subscription made by loadMediaCategory until onCleared.
     */
    private val disposable = CompositeDisposable()

    private val _mediaCategory = MutableLiveData<List<MediaCategory>>()

    override val mediaCategory: LiveData<List<MediaCategory>>
        get() = _mediaCategory

    override fun loadMediaCategory() {
        mediaRepository.categories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // setValue is allowed here only because observeOn delivers on the main thread.
                _mediaCategory.value = it
            }, ONLY_DEBUG_ERROR_CONSUMER)
            .addTo(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes pending loads but leaves the container usable, unlike dispose.
        disposable.clear()
    }
}
