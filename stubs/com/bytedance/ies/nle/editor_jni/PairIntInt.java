// Stand-in for the NLE SDK's SWIG pair com.bytedance.ies.nle.editor_jni.PairIntInt (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public class PairIntInt {
  private int first;
  private int second;

  public PairIntInt() {}

  public PairIntInt(int first, int second) { this.first = first; this.second = second; }

  public int getFirst() { return first; }
  public void setFirst(int v) { first = v; }
  public int getSecond() { return second; }
  public void setSecond(int v) { second = v; }
}
