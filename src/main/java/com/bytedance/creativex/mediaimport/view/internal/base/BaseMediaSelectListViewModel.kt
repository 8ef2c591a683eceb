/*
 * Loads a list at most once and exposes it through listData and pageState LiveData. requestData
 * guards against repeated loads, sets LOADING, and subscribes to the subclass's requestDataActual
 * on the main thread. The result becomes the list plus EMPTY or NONE, and a failure becomes ERROR.
 * Pending subscriptions are disposed in onCleared.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.creativex.mediaimport.view.internal.IMediaCoreListViewModel
import com.ss.android.ugc.tools.view.base.HumbleViewModel
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * 素材选择的ViewModel的基类
 */
abstract class BaseMediaSelectListViewModel<DATA>(
    lifecycleOwner: LifecycleOwner,
) : HumbleViewModel(lifecycleOwner),
    IMediaCoreListViewModel<DATA> {

    private val _listData = MutableLiveData<List<DATA>>()

    private val _pageState = MutableLiveData<CommonUiState>()

    private val disposable = CompositeDisposable()

    override val listData: LiveData<List<DATA>> = _listData

    override val pageState: LiveData<CommonUiState> = _pageState

    override fun requestData() {
        if (isDestroyed) return
        // Returns early while a load is running, when the list is known to be empty, or when data
        // is already present. After an ERROR, or when pageState is NONE with no data, a new call
        // retries the load.
        if (pageState.value in listOf(CommonUiState.EMPTY, CommonUiState.LOADING)
            || listData.value?.isNotEmpty() == true
        ) return
        _pageState.value = CommonUiState.LOADING

        // Results are delivered on the main thread because the LiveData value setters must run
        // there.
        requestDataActual().observeOn(AndroidSchedulers.mainThread()).subscribe({
            _listData.value = it
            // Example: an empty list gives EMPTY, and a list of three items gives NONE.
            _pageState.value = when (it.isEmpty()) {
                true -> CommonUiState.EMPTY
                else -> CommonUiState.NONE
            }
        }, {
            _pageState.value = CommonUiState.ERROR
        }).addTo(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes of pending loads, so results that arrive after clearing never reach the
        // LiveData.
        disposable.clear()
    }

    protected abstract fun requestDataActual(): Observable<List<DATA>>
}
