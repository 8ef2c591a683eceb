// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentAIMatting (no registry serves it): an AI matting job's clip range, strategy and work folder.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentAIMatting extends NLESegment {
  public NLESegmentAIMatting() {}

  public NLESegmentAIMatting(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentAIMatting dynamicCast(NLENode node) { return cast(node, NLESegmentAIMatting.class); }

  public long getAiMattingCilpStart() { return l("clipStart"); }
  public void setAiMattingCilpStart(long v) { p("clipStart", v); }
  public long getAiMattingCilpEnd() { return l("clipEnd"); }
  public void setAiMattingCilpEnd(long v) { p("clipEnd", v); }
  public int getArcherStrategy() { return i("archerStrategy"); }
  public void setArcherStrategy(int v) { p("archerStrategy", v); }
  public String getWorkSpace() { return s("workSpace"); }
  public void setWorkSpace(String v) { p("workSpace", v); }
}
