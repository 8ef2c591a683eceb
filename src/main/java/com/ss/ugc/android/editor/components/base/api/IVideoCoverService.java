/*
 * Opens the cover screen for an NLEEditor with a type string, and edits a cover image given by
 * file path, with a replace flag.
 */
package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ies.nle.editor_jni.NLEEditor;

/** The video cover screen. */
public interface IVideoCoverService {
    void startVideoCoverActivity(NLEEditor editor, FragmentActivity activity, String type);

    void editCoverImage(FragmentActivity activity, String imagePath, boolean replace);
}
