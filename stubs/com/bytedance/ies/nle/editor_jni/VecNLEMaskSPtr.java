// Stand-in for the NLE SDK's SWIG vector com.bytedance.ies.nle.editor_jni.VecNLEMaskSPtr (no registry serves
// it): a slot's masks, read through size(), get(i) and iteration.
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.List;

public class VecNLEMaskSPtr implements Iterable<NLEMask> {
  private final List<NLEMask> items;

  public VecNLEMaskSPtr() { items = new ArrayList<>(); }

  VecNLEMaskSPtr(List<NLEMask> items) { this.items = items; }

  public long size() { return items.size(); }

  public boolean isEmpty() { return items.isEmpty(); }

  public NLEMask get(int i) { return items.get(i); }

  public void add(NLEMask m) { items.add(m); }

  @Override public java.util.Iterator<NLEMask> iterator() { return items.iterator(); }
}
