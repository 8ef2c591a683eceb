// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentAudio (no registry serves it): an audio clip, and the base of the video segment.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentAudio extends NLESegmentAV {
  public NLESegmentAudio() {}

  public NLESegmentAudio(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentAudio dynamicCast(NLENode node) { return cast(node, NLESegmentAudio.class); }
}
