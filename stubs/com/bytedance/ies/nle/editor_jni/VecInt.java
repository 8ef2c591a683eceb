// Stand-in for the NLE SDK's SWIG vector com.bytedance.ies.nle.editor_jni.VecInt (no registry serves it): a plain list of ints.
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class VecInt extends ArrayList<Integer> {
  private transient long swigCPtr;

  public VecInt() {}

  public VecInt(long cPtr, boolean cMemoryOwn) { swigCPtr = cPtr; }

  public VecInt(Integer[] items) { super(Arrays.asList(items)); }

  public VecInt(Collection<? extends Integer> items) { super(items); }

  public static long getCPtr(VecInt obj) { return obj == null ? 0 : obj.swigCPtr; }

  public void delete() {}
}
