/*
 * Keeps a media picker's selection in step with its UI: select, cancel, multi-select, move and
 * clear requests pass through pre-select validators, change the selected state controller and the
 * ordered selection list controller, then run the post-select validators and publish the new list,
 * the confirm flag and per-category disable flags through LiveData. User actions start coroutines
 * on a main-thread scope owned by this view model, and that scope is cancelled in onCleared.
 * Single or multi mode is chosen per item from the configured MultiSelectStrategy. A confirmed
 * selection leaves through an Rx subject only after every confirm validator accepts it.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory.Type
import com.bytedance.creativex.mediaimport.view.internal.IConfirmValidator
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectedStateController
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListController
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IPostSelectValidator
import com.bytedance.creativex.mediaimport.view.internal.IPostSelectValidator.Result
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectorConfigure
import com.bytedance.creativex.mediaimport.view.internal.MultiSelectStrategy
import com.bytedance.creativex.mediaimport.view.internal.getSelectState
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.ktx.distinctUntilChanged
import com.ss.android.ugc.tools.view.base.HumbleViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

/**
 * Subclasses supply the two controllers and the category filter; the shared controllers must keep
 * the selected flag and the list membership in step, because most paths update both.
 */
abstract class BaseMaterialSelectorViewModel<DATA>(
    lifecycleOwner: LifecycleOwner
) : HumbleViewModel(lifecycleOwner),
    IMaterialSelectorViewModel<DATA>,
    IMaterialPropertyGetter<DATA>,
    CoroutineScope {

    /**
     * Every launch in this class runs in this scope, so callbacks and LiveData writes happen on
     * the main dispatcher.
     */
    private val mainScope = MainScope()
    override val coroutineContext: CoroutineContext = mainScope.coroutineContext

    /**
     * Replaced as a whole by preselect and read only by getPreselected; it does not mark anything
     * as selected.
     */
    private val preselectedList = mutableListOf<DATA>()

    protected abstract fun provideSelectedStateController(): IMaterialSelectedStateController<DATA>
    protected abstract fun provideSelectionListController(): IMaterialSelectionListController<DATA>

    /**
     * 单个实例状态控制器
     */
    protected val selectedStateController: IMaterialSelectedStateController<DATA> by lazy { provideSelectedStateController() }

    /**
     * 单个实例文件列表控制器
     */
    protected val selectionListController: IMaterialSelectionListController<DATA> by lazy { provideSelectionListController() }

    /**
     * Live view of the list controller, in selection order; code that publishes it copies it with
     * toList first.
     */
    protected val selectedList: List<DATA> get() = selectionListController.selectionList
    private val selectedImageList: List<DATA> get() = selectionListController.selectedImageList
    private val selectedVideoList: List<DATA> get() = selectionListController.selectedVideoList

    private val _selectedMaterials = MutableLiveData<List<DATA>>()
    override val selectedMaterials: LiveData<List<DATA>>
        get() = _selectedMaterials
    private val _confirmEnable = MutableLiveData<Boolean>()
    override val confirmEnable: LiveData<Boolean>
        get() = _confirmEnable
    private val _selectionChanged =
        MutableLiveData<Pair<List<DATA>, MaterialSelectedState>>()
    override val selectionChanged: LiveData<Pair<List<DATA>, MaterialSelectedState>>
        get() = _selectionChanged
    private val _multiSelectStrategyChanged =
        MutableLiveData<Pair<MultiSelectStrategy, MultiSelectStrategy?>>()
    override val multiSelectStrategyChanged: LiveData<Pair<MultiSelectStrategy, MultiSelectStrategy?>>
        get() = _multiSelectStrategyChanged
    private val _selectListChangedEvent = MutableLiveData<List<DATA>>()
    protected val selectListChangedEvent: LiveData<List<DATA>>
        get() = _selectListChangedEvent

    /**
     * Each call builds a new mapped LiveData that applies the subclass filter to every raw change
     * event for the given category.
     */
    override fun selectListChangedEvent(category: LocalMediaCategory.Type): LiveData<List<DATA>> {
        return Transformations.map(selectListChangedEvent) { filterChangedList(it, category) }
    }

    protected abstract fun filterChangedList(
        rawList: List<DATA>,
        category: LocalMediaCategory.Type
    ): List<DATA>

    /**
     * One disable flag per category, created on first request and reused afterwards, so observers
     * and dispatchers share the same instance.
     */
    private val selectEnableEventMap =
        mutableMapOf<LocalMediaCategory.Type, MutableLiveData<Boolean>>()
    override fun selectDisabledEvent(category: LocalMediaCategory.Type): LiveData<Boolean> {
        return selectDisabledMutableEvent(category).distinctUntilChanged()
    }

    private fun selectDisabledMutableEvent(category: LocalMediaCategory.Type): MutableLiveData<Boolean> {
        return selectEnableEventMap.getOrPut(category) {
            MutableLiveData()
        }
    }

    private val selectAllAvailableEventMap = mutableMapOf<Type, MutableLiveData<Boolean>>()

    private val selectionConfirmSubject: Subject<List<DATA>> = PublishSubject.create()

    /**
     * A validator can sit in both pre-select lists, since addPreSelectValidator tests its two
     * support flags separately.
     */
    private val selectPreValidators = mutableListOf<IPreSelectValidator<DATA>>()
    private val selectableValidators = mutableListOf<IPreSelectValidator<DATA>>()
    private val selectPostValidators = mutableListOf<IPostSelectValidator<DATA>>()
    private val confirmValidators = mutableListOf<IConfirmValidator<DATA>>()

    /**
     * Negative indices are ignored. With isReleased the list is assumed to be moved already and
     * only the events are sent; otherwise the item is taken out at from and put back at to, e.g.
     * [a,b,c] with from=0,to=2 becomes [b,c,a].
     */
    override fun moveSelection(
        from: Int,
        to: Int,
        isReleased: Boolean,
        dispatchChangeOnMoved: Boolean
    ) {
        if (from < 0 || to < 0) return
        if (isReleased) {
            dispatchSelectedListLiveData()
            dispatchSelectionMovedChange(from, to)
        } else {
            val selection = selectionListController.removeAt(from)
            selectionListController.add(selection, to)
            dispatchSelectedListLiveData()
            if (dispatchChangeOnMoved) {
                dispatchSelectionMovedChange(from, to)
            }
        }
    }

    private fun dispatchSelectedListLiveData() {
        _selectedMaterials.value = selectedList.toList()
    }

    /**
     * Sends a change event only when the subclass reports affected items; the default hook returns
     * null, so no event goes out.
     */
    private fun dispatchSelectionMovedChange(from: Int, to: Int) {
        getChangedSelectionsOnMoved(from, to)?.run {
            _selectListChangedEvent.value = this
        }
    }

    protected open fun getChangedSelectionsOnMoved(from: Int, to: Int): List<DATA>? {
        return null
    }

    private var selectorConfigure = MaterialSelectorConfigure()
    /**
     * The previous strategy is read before the builder changes the shared configure object in
     * place, since afterwards it could not be compared.
     */
    override fun updateSelectorConfigure(
        clearPrevious: Boolean,
        builder: MaterialSelectorConfigure.() -> Unit
    ) {
        val previous = selectorConfigure.multiSelectStrategy
        selectorConfigure.builder()
        updateMultiSelectStrategyActual(previous, selectorConfigure.multiSelectStrategy, clearPrevious)
    }

    private fun updateMultiSelectStrategyActual(
        previous: MultiSelectStrategy,
        strategy: MultiSelectStrategy,
        clearPrevious: Boolean
    ) {
        // Nothing is sent when the strategy did not change; with clearPrevious the pair carries
        // null in place of the old strategy.
        if (previous == strategy) return
        if (!clearPrevious) {
            _multiSelectStrategyChanged.value = previous to strategy
        } else {
            _multiSelectStrategyChanged.value = strategy to null
        }
    }

    override fun preselect(list: List<DATA>) {
        preselectedList.clear()
        preselectedList.addAll(list)
    }

    /**
     * The returned flow emits just one value, the number of newly selected items, from
     * onCompletion. Items already selected are skipped. Items that fail a validator are passed
     * over, and a validator flagged as force-interrupt ends the whole loop.
     */
    override fun selectMultiple(list: List<DATA>): Flow<Int> {
        val newSelection = mutableListOf<DATA>()
        return flow<Int> {
            for (data in list) {
                if (!coroutineContext.isActive) break
                if (selectedStateController.getSelectState(data).isSelected) continue
                // 当前判断的 Data 如果提供强制打断 SelectMultiple 行为，那么在判断到当前 Data 的时候就直接中断
                val results = isAllValidatesCheckingForceInterrupt(selectPreValidators, data, false, true)
                // Index 1 is false only for a force-interrupt failure, so the rest of the list is
                // not checked.
                if (!results[1]) {
                    break
                }
                // Index 0 is true only when all pre-validators passed; the item is appended, so
                // new selections sit at the end of the list.
                if (results[0]) {
                    updateSelectState(data, MaterialSelectedState.SELECTED)
                    addToSelectedList(data)
                    newSelection.add(data)
                }
            }
        }.onCompletion { cause ->
            if (cause != null) {
                clearMultipleSelectedIfInterrupted(newSelection)
            }
            // Post-validation and the batch event run only when something changed, but the count
            // is emitted either way, e.g. 0 when every item was skipped.
            if (newSelection.isNotEmpty()) {
                dispatchChangesAfterPostValidations(newSelection)
                _selectionChanged.value = newSelection to MaterialSelectedState.SELECTED
            }
            emit(newSelection.size)
        }
    }

    /**
     * Works because this batch was appended at the tail: with [a,b] already selected and new
     * [c,d], it removes index 3 and then index 2, leaving [a,b].
     */
    private fun clearMultipleSelectedIfInterrupted(newSelection: MutableList<DATA>) {
        if (!selectorConfigure.selectMultipleBehavior.cancelSelectedIfSelectMultipleInterrupted) {
            return
        }
        for (i in 0 until newSelection.size) {
            updateSelectState(newSelection[i], MaterialSelectedState.NON_SELECTED)
            removeFromSelectedList(selectedList.size - 1)
        }
        newSelection.clear()
    }

    /**
     * Mirror of selectMultiple without validators or rollback: items that are not selected are
     * skipped and the rest are removed by value.
     */
    override fun cancelMultiple(list: List<DATA>): Flow<Int> {
        val canceledList = mutableListOf<DATA>()
        return flow<Int> {
            for (data in list) {
                if (!coroutineContext.isActive) break
                if (!selectedStateController.getSelectState(data).isSelected) continue
                updateSelectState(data, MaterialSelectedState.NON_SELECTED)
                removeFromSelectedList(data)
                canceledList.add(data)
            }
        }.onCompletion {
            if (canceledList.isNotEmpty()) {
                dispatchChangesAfterPostValidations(canceledList)
                _selectionChanged.value = canceledList to MaterialSelectedState.NON_SELECTED
            }
            emit(canceledList.size)
        }
    }

    /**
     * Already selected items return at once; otherwise the pre-validators run with visible=true
     * before the single-select path.
     */
    override fun selectSingle(data: DATA) {
        if (isSelected(data)) return
        launch {
            if (!isAllValidates(selectPreValidators, data, true)) {
                return@launch
            }
            selectSingleActual(data)
        }
    }

    /**
     * The next state comes from an overridable hook that by default toggles the given state, then
     * goes through the guarded select or cancel path.
     */
    override fun changeSelectState(data: DATA, currentState: MaterialSelectedState) {
        val nextState = getChangedState(data, currentState)
        if (nextState.isSelected) {
            select(data)
        } else {
            cancel(data)
        }
    }

    protected open fun getChangedState(
        data: DATA,
        currentState: MaterialSelectedState
    ): MaterialSelectedState {
        return currentState.toggle()
    }

    /**
     * The controller's cancelable check runs first; then the item's multi-select support picks the
     * single or indexed removal path.
     */
    override fun cancel(data: DATA) {
        if (!selectedStateController.checkCancelable(data)) return
        launch {
            if (!supportMultiSelectActual(data)) {
                cancelSingleActual(data)
            } else {
                tryChangeSelectState(data, MaterialSelectedState.NON_SELECTED)
            }
        }
    }


    /**
     * Unlike selectSingle, this path checks the controller's selectable flag and then the
     * pre-validators.
     */
    override fun select(data: DATA) {
        if (!selectedStateController.checkSelectable(data)) return
        launch {
            if (!isAllValidates(selectPreValidators, data, true)) {
                return@launch
            }
            if (!supportMultiSelectActual(data)) {
                selectSingleActual(data)
            } else {
                tryChangeSelectState(data, MaterialSelectedState.SELECTED)
            }
        }
    }

    @MainThread
    internal suspend fun selectSingleActual(data: DATA) {
        if (selectorConfigure.singleSelectBehavior.selectable) {
            val previous = if (selectedList.isNotEmpty()) {
                val previous = removeFromSelectedList(0)
                previous
            } else null

            val list = mutableListOf<DATA>()
            previous?.run {
                updateSelectState(this, MaterialSelectedState.NON_SELECTED)
                list.add(this)
            }
            updateSelectState(data, MaterialSelectedState.SELECTED)
            list.add(data)
            addToSelectedList(data)
            dispatchChangesAfterPostValidations(list)
        }
        requestConfirmActual(listOf(data))
    }


    /**
     * Assumes the single selection lives at index 0, so it removes that position and clears the
     * state of data without checking that they match.
     */
    internal suspend fun cancelSingleActual(data: DATA) {
        if (!selectorConfigure.singleSelectBehavior.cancelable) return
        removeFromSelectedList(0)
        updateSelectState(data, MaterialSelectedState.NON_SELECTED)
        dispatchChangesAfterPostValidations(listOf(data))
    }

    @MainThread
    internal suspend fun tryChangeSelectState(data: DATA, targetState: MaterialSelectedState) {
        val changedSelections =
            getChangedSelectionsIndexed(targetState.isSelected, data) { selection, previousIndex ->
                selection?.run {
                    addToSelectedList(first, second)
                }
                if (previousIndex >= 0) {
                    removeFromSelectedList(previousIndex)
                }
            }
        updateSelectState(data, targetState)
        dispatchChangesAfterPostValidations(changedSelections)
        _selectionChanged.value = listOf(data) to targetState
    }

    /**
     * 执行用户的 [selectPostValidators]
     */
    @MainThread
    internal suspend fun dispatchChangesAfterPostValidations(list: List<DATA>) {
        // 记录每个用户提供的 [IPostSelectValidator.Result] 的计算结果
        var r = Result.ENABLE
        for (validator in selectPostValidators) {
            val newResult =
                validator.postCheck(selectedList, selectedImageList, selectedVideoList)
            r = Result(
                r.confirmEnable && newResult.confirmEnable,
                r.videoSelectEnable && newResult.videoSelectEnable,
                r.imageSelectEnable && newResult.imageSelectEnable
            )
        }
        // The confirm flag and list events go out before the disable flags, so observers of the
        // list see confirmEnable already updated.
        dispatchSelectListChanged(list, r.confirmEnable)
        dispatchPostValidatorResult(r)
    }

    /**
     * 分发用户提供的 [IPostSelectValidator.Result]
     */
    private fun dispatchPostValidatorResult(result: Result) {
        // Each category flag changes only when the new value differs from the stored one, or when
        // a stored null meets true.
        val vDisable = !result.videoSelectEnable
        val vDisableEvent = selectDisabledMutableEvent(Type.VIDEO)
        val vDisableNewState = vDisableEvent.tryUpdateDisableState(vDisable)
        val iDisable = !result.imageSelectEnable
        val iDisableEvent = selectDisabledMutableEvent(Type.IMAGE)
        val iDisableNewState = iDisableEvent.tryUpdateDisableState(iDisable)
        // 如果 VM 单独的 IMAGE 和 VIDEO 的分类状态有变化，那么我们修改 ALL 的状态分发出去，这样 VM 的绑定者可以根据这个 EVENT 同步修改 ALL 的状态
        if (vDisableNewState || iDisableNewState) {
            val allMutableEvent =
                selectDisabledMutableEvent(Type.ALL).run {
                    val current = this.value
                    this to (current != null && current)
                }
            selectDisabledMutableEvent(Type.ALL).value = !allMutableEvent.second
        }
    }

    /**
     * 尝试更新多选限制状态
     */
    private fun MutableLiveData<Boolean>.tryUpdateDisableState(newValue: Boolean): Boolean {
        // A null value with newValue false counts as no change, so the flag stays null; the return
        // tells the caller whether a new value was written.
        var canChange = false
        value.run {
            if (this == null && newValue) {
                canChange = true
            }
            if (this != null && this != newValue) {
                canChange = true
            }
        }
        if (canChange) {
            value = newValue
        }
        return canChange
    }

    private fun dispatchSelectListChanged(list: List<DATA>, confirmAvailable: Boolean) {
        _confirmEnable.value = confirmAvailable
        _selectListChangedEvent.value = list
        dispatchSelectedListLiveData()
    }

    /**
     * Returns the launched Job so callers can wait for the clear or cancel it.
     */
    override fun clearSelections(category: LocalMediaCategory.Type): Job {
        return launch {
            clearSelectionsActual(category)
        }
    }

    @MainThread
    internal suspend fun clearSelectionsActual(category: LocalMediaCategory.Type) {
        val cancels = clearSelectedList(category)
        dispatchChangesAfterPostValidations(cancels)
        _selectionChanged.value = (cancels to MaterialSelectedState.NON_SELECTED)
    }

    /**
     * Selected states are cleared before the list, and the items the list controller removes for
     * the category are what gets reported as cancelled.
     */
    private fun clearSelectedList(category: LocalMediaCategory.Type): List<DATA> {
        selectedStateController.clearSelectState(category)
        return selectionListController.clearSelectionList(category)
    }

    /**
     * A negative index means append at the end; any other index inserts at that position.
     */
    private fun addToSelectedList(data: DATA, index: Int = -1) {
        if (index < 0) {
            selectionListController.add(data)
        } else {
            selectionListController.add(data, index)
        }
    }

    private fun removeFromSelectedList(index: Int): DATA {
        return selectionListController.removeAt(index)
    }

    private fun removeFromSelectedList(data: DATA): Boolean {
        return selectionListController.remove(data)
    }

    /**
     * Default result is just data, or nothing when a cancelled item is not in the list; in that
     * case the callback is not called, yet tryChangeSelectState still updates the state and
     * dispatches. Subclasses may report more affected items.
     */
    protected open fun getChangedSelectionsIndexed(
        isSelected: Boolean,
        data: DATA,
        addWithPosition: (Pair<DATA, Int>?, Int) -> Unit
    ): List<DATA> {
        val changedSelections = mutableListOf<DATA>()
        if (isSelected) {
            changedSelections.add(data)
            addWithPosition(data to -1, -1)
        } else {
            val selectIndex = selectionListController.getSelectIndex(data)
            if (selectIndex >= 0) {
                changedSelections.add(selectedList[selectIndex])
                addWithPosition(null, selectIndex)
            }
        }
        return changedSelections
    }

    override fun requestConfirm() {
        launch {
            // A copy is passed so the confirmed list does not follow later edits to the live
            // selection list.
            requestConfirmActual(selectedList.toList())
        }
    }

    /**
     * The first confirm validator that rejects stops the call without any event; the image and
     * video lists given are the current selection, not a filtered list.
     */
    internal suspend fun requestConfirmActual(list: List<DATA>) {
        for (validator in confirmValidators) {
            if (!validator.check(list, selectedImageList, selectedVideoList)) {
                return
            }
        }
        selectionConfirmSubject.onNext(list)
    }

    override fun observeSelectionConfirmed(): Observable<List<DATA>> {
        // hide exposes only the Observable side, so outside code cannot push into the subject.
        return selectionConfirmSubject.hide()
    }

    override fun getSelectState(data: DATA): MaterialSelectedState {
        return selectedStateController.getSelectState(data)
    }

    override fun getPreselected(data: DATA): Boolean {
        return preselectedList.contains(data)
    }

    override fun getSelectIndex(data: DATA): Int {
        return selectionListController.getSelectIndex(data)
    }

    /**
     * With selectable validators present they run synchronously through runBlocking on the
     * caller's thread with visible=false. Otherwise the item's category disable flag decides, and
     * a null flag counts as selectable.
     */
    override fun getSelectable(data: DATA): Boolean {
        if (selectableValidators.isNotEmpty()) {
            return runBlocking {
                isAllValidates(selectableValidators, data, false)
            }
        }
        return if (isVideo(data)) {
            selectDisabledMutableEvent(LocalMediaCategory.VIDEO).value != true
        } else {
            selectDisabledMutableEvent(LocalMediaCategory.IMAGE).value != true
        }
    }

    override fun getSupportMultiSelect(data: DATA): Boolean {
        return supportMultiSelectActual(data)
    }

    /**
     * For example, with strategy VIDEO a video item takes the multi-select path and an image item
     * takes the single-select path.
     */
    private fun supportMultiSelectActual(data: DATA): Boolean {
        return when(selectorConfigure.multiSelectStrategy) {
            MultiSelectStrategy.NON -> false
            MultiSelectStrategy.ALL -> true
            MultiSelectStrategy.VIDEO -> isVideo(data)
            MultiSelectStrategy.IMAGE -> !isVideo(data)
        }
    }

    /**
     * Index of the last selected item, or -1 when nothing is selected.
     */
    override val selectionScrollPosition: Int
        get() = selectedList.size - 1

    /**
     * The callback fires asynchronously from the main scope, after every pre-validator has run.
     */
    override fun preCheckValid(incoming: DATA, visible: Boolean, onChecked: (Boolean) -> Unit) {
        launch {
            val valid = isAllValidates(selectPreValidators, incoming, visible)
            onChecked.invoke(valid)
        }
    }

    internal suspend fun isAllValidates(
        validators: List<IPreSelectValidator<DATA>>,
        incoming: DATA,
        visible: Boolean
    ): Boolean {
        return isAllValidatesCheckingForceInterrupt(
            validators = validators,
            incoming = incoming,
            visible = visible,
            checkingForceInterrupt = false
        ).first()
    }

    /**
     * Returns [passed, keepGoing] from the first rejecting validator: [false,false] when force
     * interrupt is being checked and that validator asks for it, else [false,true]; an empty or
     * all-passing list gives [true,true]. The arrays are shared constants, so callers only read
     * them.
     */
    internal suspend fun isAllValidatesCheckingForceInterrupt(
        validators: List<IPreSelectValidator<DATA>>,
        incoming: DATA,
        visible: Boolean,
        checkingForceInterrupt: Boolean
    ): BooleanArray {
        for (validator in validators) {
            if (!validator.preCheck(
                    incoming,
                    selectedList,
                    selectedImageList,
                    selectedVideoList,
                    visible
                )
            ) {
                if (checkingForceInterrupt && validator.isForceInterruptSelectMultiple) {
                    return SELECT_MULTIPLE_INTERRUPT_RESULT
                } else {
                    return validatedFailedResult
                }
            }
        }
        return validatedResult
    }

    /**
     * A validator lacking pre-select support is still added to the selectable list if it supports
     * that check; adding the same validator twice stores it twice.
     */
    override fun addPreSelectValidator(validator: IPreSelectValidator<DATA>) {
        if (validator.isSelectableCheckSupport) {
            selectableValidators.add(validator)
        }
        if (!validator.isPreSelectCheckSupport) return
        selectPreValidators.add(validator)
    }

    override fun removePreSelectValidator(validator: IPreSelectValidator<DATA>) {
        if (validator.isSelectableCheckSupport) {
            selectableValidators.remove(validator)
        }
        if (!validator.isPreSelectCheckSupport) return
        selectPreValidators.remove(validator)
    }

    override fun addPostSelectValidator(validator: IPostSelectValidator<DATA>) {
        selectPostValidators.add(validator)
    }

    override fun removePostSelectValidator(validator: IPostSelectValidator<DATA>) {
        selectPostValidators.remove(validator)
    }

    override fun addConfirmValidator(validator: IConfirmValidator<DATA>) {
        confirmValidators.add(validator)
    }

    override fun removeConfirmValidator(validator: IConfirmValidator<DATA>) {
        confirmValidators.remove(validator)
    }

    /**
     * Returns whatever the controller gives back; the callers in this class ignore it.
     */
    private fun updateSelectState(data: DATA, targetState: MaterialSelectedState) =
        if (targetState.isSelected) {
            selectedStateController.selectAndGetState(data)
        } else {
            selectedStateController.cancelAndGetState(data)
        }

    protected fun isSelected(data: DATA) = getSelectState(data).isSelected
    /**
     * Cancelling the scope drops any pending select, cancel, clear or confirm coroutine.
     */
    override fun onCleared() {
        super.onCleared()
        coroutineContext.cancel()
    }
}

/**
 * Shared results of the validation helper: index 0 says whether the item passed, index 1 whether
 * selectMultiple may go on.
 */
private val validatedResult = booleanArrayOf(true, true)
private val validatedFailedResult = booleanArrayOf(false, true)
private val SELECT_MULTIPLE_INTERRUPT_RESULT = booleanArrayOf(false, false)
