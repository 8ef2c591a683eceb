// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLERhythmPointRuntime (no registry serves it):
// a session's music beat detection (nothing calls into it).
package com.bytedance.ies.nle.editor_jni;

public interface INLERhythmPointRuntime {
}
