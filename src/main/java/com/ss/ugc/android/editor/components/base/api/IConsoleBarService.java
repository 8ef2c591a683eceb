/*
 * init takes the activity and the IConsoleBarView to drive, getConsoleBar returns the ConsoleBar,
 * and onDestroy is the teardown call.
 */
package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.FragmentActivity;

import com.ss.ugc.android.editor.components.base.console.ConsoleBar;
import com.ss.ugc.android.editor.components.base.console.view.IConsoleBarView;

/** The play/undo/redo console bar of an editor activity. */
public interface IConsoleBarService {
    void init(FragmentActivity activity, IConsoleBarView consoleBarView);

    ConsoleBar getConsoleBar();

    void onDestroy();
}
