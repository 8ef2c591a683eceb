// Stand-in for the NLE SDK's SWIG vector com.bytedance.ies.nle.editor_jni.VecNLEPointSPtr (no registry serves it): a plain list of points.
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class VecNLEPointSPtr extends ArrayList<NLEPoint> {
  private transient long swigCPtr;

  public VecNLEPointSPtr() {}

  public VecNLEPointSPtr(long cPtr, boolean cMemoryOwn) { swigCPtr = cPtr; }

  public VecNLEPointSPtr(NLEPoint[] items) { super(Arrays.asList(items)); }

  public VecNLEPointSPtr(Collection<? extends NLEPoint> items) { super(items); }

  public static long getCPtr(VecNLEPointSPtr obj) { return obj == null ? 0 : obj.swigCPtr; }

  public void delete() {}
}
