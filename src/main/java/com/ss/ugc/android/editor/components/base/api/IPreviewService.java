/*
 * init binds the preview to an activity and an NLEEditor, getPreviewPanel returns the panel, and
 * onDestroy tears it down.
 */
package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ies.nle.editor_jni.NLEEditor;
import com.ss.ugc.android.editor.preview.PreviewPanel;

/** The editor's preview panel. */
public interface IPreviewService {
    void init(FragmentActivity activity, NLEEditor nleEditor);

    PreviewPanel getPreviewPanel();

    void onDestroy();
}
