/*
 * Keeps one FunctionBarController per activity in a map keyed by the activity's hashCode. init
 * returns that key as the service id, and callers pass it back to look the controller up or
 * destroy it. All three methods are synchronized on the service instance, so no call sees the map
 * while another call is changing it.
 */
package com.ss.ugc.android.editor.components.base.impl

import android.util.ArrayMap

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.bottom.FunctionBarController
import com.ss.ugc.android.editor.bottom.IFunctionBarController
import com.ss.ugc.android.editor.components.base.api.IFunctionBarService
import com.ss.ugc.android.editor.core.utils.DLog

internal class FunctionBarServiceImpl : IFunctionBarService {
    private var functionBarControllerMap = ArrayMap<Int, FunctionBarControllerHolder>()

    @Synchronized
    override fun init(
        activity: FragmentActivity,
        funcBarConfig: EditorConfig.IFunctionBarConfig?,
        funcBarContainerViewId: Int,
        optPanelContainerViewId: Int
    ): Int {
        val holder = FunctionBarControllerHolder()
        // The controller is built even when funcBarConfig is null; in that case only its
        // init(config) step is skipped.
        holder.functionBarController = FunctionBarController(
            activity,
            funcBarContainerViewId,
            optPanelContainerViewId
        ).apply {
            if (funcBarConfig != null) {
                init(funcBarConfig)
            }
        }
        // Calling init twice for the same activity gives the same id, so the second holder
        // replaces the first in the map.
        holder.serviceId = activity.hashCode()
        functionBarControllerMap[holder.serviceId] = holder
        DLog.d("FunctionBar init id:${holder.serviceId} size:${functionBarControllerMap.size}")
        return holder.serviceId
    }

    @Synchronized
    override fun getFuncBarController(serviceId: Int): IFunctionBarController? {
        val holder = functionBarControllerMap[serviceId]
        // An unknown id returns null. The throw happens only for a stored holder whose id equals
        // INVALID_SERVICE_ID.
        if (holder != null) {
            if (holder.serviceId == IFunctionBarService.INVALID_SERVICE_ID) {
                throw IllegalStateException("IFunctionBarService haven't init yet.")
            }
        }
        return holder?.functionBarController
    }

    @Synchronized
    override fun onDestroy(serviceId: Int) {
        DLog.d("FunctionBar destroy service id:$serviceId map:$functionBarControllerMap")
        // The holder is removed before it is cleared, so later lookups with this id return null
        // instead of throwing. An unknown id is ignored.
        val holder = functionBarControllerMap.remove(serviceId)
        if (holder != null) {
            if (holder.serviceId != IFunctionBarService.INVALID_SERVICE_ID) {
                holder.functionBarController = null
                holder.serviceId = IFunctionBarService.INVALID_SERVICE_ID
            }
        }
    }

    /**
     * Links a controller to the id it was stored under. On destroy, both are reset to null and
     * INVALID_SERVICE_ID.
     */
    private class FunctionBarControllerHolder {
        var functionBarController: FunctionBarController? = null
        var serviceId: Int = IFunctionBarService.INVALID_SERVICE_ID
    }
}
