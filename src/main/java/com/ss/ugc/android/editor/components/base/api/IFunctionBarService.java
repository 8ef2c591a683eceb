package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.FragmentActivity;

import com.ss.ugc.android.editor.base.EditorConfig;
import com.ss.ugc.android.editor.bottom.IFunctionBarController;

/** Function bars, one per activity; init answers the id that the other calls take. */
public interface IFunctionBarService {
    int INVALID_SERVICE_ID = -1;

    int init(FragmentActivity activity, EditorConfig.IFunctionBarConfig funcBarConfig,
             int funcBarContainerViewId, int optPanelContainerViewId);

    IFunctionBarController getFuncBarController(int serviceId);

    void onDestroy(int serviceId);
}
