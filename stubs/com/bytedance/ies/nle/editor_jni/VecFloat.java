// Stand-in for the NLE SDK's SWIG vector com.bytedance.ies.nle.editor_jni.VecFloat (no registry serves it): a plain list of floats.
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class VecFloat extends ArrayList<Float> {
  private transient long swigCPtr;

  public VecFloat() {}

  public VecFloat(long cPtr, boolean cMemoryOwn) { swigCPtr = cPtr; }

  public VecFloat(Float[] items) { super(Arrays.asList(items)); }

  public VecFloat(Collection<? extends Float> items) { super(items); }

  public static long getCPtr(VecFloat obj) { return obj == null ? 0 : obj.swigCPtr; }

  public void delete() {}
}
