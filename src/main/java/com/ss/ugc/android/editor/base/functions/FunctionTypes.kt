package com.ss.ugc.android.editor.base.functions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * Builds a function handler for an activity and its panel container, when it has one to give.
 */
fun interface GenFunctionHandler {
    fun create(activity: FragmentActivity, containerId: Int): IFunctionHandler?
}

/**
 * Takes handler factories, builds each and adds the handler to the function bar.
 */
interface IFunctionHandlerRegister {
    fun onRegister(genFunctionHandler: GenFunctionHandler)
}

/**
 * The function bar's tree of entries, as its handlers and config change it.
 */
interface IFunctionManager {
    fun expandFuncItem(funcItem: FunctionItem)
    fun getDepthInFunctionTree(funcItem: FunctionItem): Int
    fun findFuncItemByType(type: String): FunctionItem?
    fun updateFuncItem(funcItem: FunctionItem)
    /** Changes the entry of this type, if there is one, and shows the change. */
    fun updateFuncItem(type: String, update: (FunctionItem) -> Unit) {
        findFuncItemByType(type)?.let { update(it); updateFuncItem(it) }
    }
    fun registerHandler(genFunctionHandler: GenFunctionHandler)

    fun expandFuncItemByType(type: String) {
        findFuncItemByType(type)?.let { expandFuncItem(it) }
    }

    fun enableFuncItem(type: String) = setFuncItemEnable(type, true)

    fun disableFuncItem(type: String) = setFuncItemEnable(type, false)

    private fun setFuncItemEnable(type: String, enable: Boolean) {
        findFuncItemByType(type)?.takeIf { it.enable != enable }?.let { it.enable = enable; updateFuncItem(it) }
    }
}

/**
 * The tag of the panel fragment open under the function bar (null when none).
 */
class ShowPanelFragmentEvent : ViewModel() {
    val showPanelFragmentEvent = MutableLiveData<String?>()

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): ShowPanelFragmentEvent =
            EditViewModelFactory.viewModelProvider(activity).get(ShowPanelFragmentEvent::class.java)
    }
}

/**
 * The function bar's per-session switches (entries hidden or disabled by type); cleared when the
 * bar goes.
 */
object FuncBarSettingsManager {
    private val disabled = HashSet<String>()

    @JvmStatic
    fun setDisabled(type: String, disabled: Boolean) {
        if (disabled) this.disabled.add(type) else this.disabled.remove(type)
    }

    @JvmStatic
    fun isDisabled(type: String): Boolean = type in disabled

    @JvmStatic
    fun clear() = disabled.clear()
}
