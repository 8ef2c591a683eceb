// Stand-in for the NLE SDK's SWIG vector com.bytedance.ies.nle.editor_jni.VecString (no registry serves it): a plain list of strings.
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class VecString extends ArrayList<String> {
  private transient long swigCPtr;

  public VecString() {}

  public VecString(long cPtr, boolean cMemoryOwn) { swigCPtr = cPtr; }

  public VecString(String[] items) { super(Arrays.asList(items)); }

  public VecString(Collection<? extends String> items) { super(items); }

  public static long getCPtr(VecString obj) { return obj == null ? 0 : obj.swigCPtr; }

  public void delete() {}
}
