// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEResourceNode (no registry serves it): a media or effect resource (file, id, type, duration).
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEResourceNode extends NLENode {
  public NLEResourceNode() {}

  public NLEResourceNode(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEResourceNode dynamicCast(NLENode node) { return cast(node, NLEResourceNode.class); }

  public String getResourceFile() { return s("resourceFile"); }
  public void setResourceFile(String v) { p("resourceFile", v); }
  public String getResourceId() { return s("resourceId"); }
  public void setResourceId(String v) { p("resourceId", v); }
  public String getResourceName() { return s("resourceName"); }
  public void setResourceName(String v) { p("resourceName", v); }
  public NLEResType getResourceType() { return e("resourceType", NLEResType.NONE); }
  public void setResourceType(NLEResType v) { pe("resourceType", v); }
  public NLEResTag getResourceTag() { return e("resourceTag", NLEResTag.NORMAL); }
  public void setResourceTag(NLEResTag v) { pe("resourceTag", v); }
  public long getDuration() { return l("duration"); }
  public void setDuration(long v) { p("duration", v); }
  public long getWidth() { return l("width"); }
  public void setWidth(long v) { p("width", v); }
  public long getHeight() { return l("height"); }
  public void setHeight(long v) { p("height", v); }
}
