// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.Any (no registry serves
// it): a value of any type that processors pass around. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class Any {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Any(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Any obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_Any(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Any() { this(NLEProcessorJniJNI.new_Any__SWIG_0(), true); }

  public Any(Any other) { this(NLEProcessorJniJNI.new_Any__SWIG_2(getCPtr(other), other), true); }

  public void print() { NLEProcessorJniJNI.Any_print(swigCPtr, this); }

  public boolean isNull() { return NLEProcessorJniJNI.Any_isNull(swigCPtr, this); }

  public static class IHolder {
    private transient long swigCPtr;

    public IHolder(long cPtr, boolean cMemoryOwn) { swigCPtr = cPtr; }

    public static long getCPtr(IHolder obj) { return obj == null ? 0 : obj.swigCPtr; }

    public void print() { NLEProcessorJniJNI.Any_IHolder_print(swigCPtr, this); }

    public IHolder clone() { long p = NLEProcessorJniJNI.Any_IHolder_clone(swigCPtr, this); return p == 0 ? null : new IHolder(p, false); }
  }
}
