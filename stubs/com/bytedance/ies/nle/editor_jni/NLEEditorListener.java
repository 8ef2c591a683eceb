// Stand-in for the NLE editor SDK's director class com.bytedance.ies.nle.editor_jni.NLEEditorListener (no
// registry serves it): NLEEditor calls onChanged after every commit, undo, redo and restore.
package com.bytedance.ies.nle.editor_jni;

public class NLEEditorListener {
  public void onChanged() {}
}
