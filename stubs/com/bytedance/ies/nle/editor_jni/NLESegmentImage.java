// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentImage (no registry serves it): a still image on a video track.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentImage extends NLESegmentVideo {
  public NLESegmentImage() {}

  public NLESegmentImage(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentImage dynamicCast(NLENode node) { return cast(node, NLESegmentImage.class); }
}
