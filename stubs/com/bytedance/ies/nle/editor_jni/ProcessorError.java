// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.ProcessorError (no registry serves
// it): a processor's error: code, message and domain. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class ProcessorError {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ProcessorError(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ProcessorError obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_ProcessorError(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ProcessorError() { this(NLEProcessorJniJNI.new_ProcessorError__SWIG_0(), true); }

  public ProcessorError(int code, String message, String domain) { this(NLEProcessorJniJNI.new_ProcessorError__SWIG_1(code, message, domain), true); }

  public static ProcessorError build(int code, String message, String domain) {
    long p = NLEProcessorJniJNI.ProcessorError_build(code, message, domain);
    return p == 0 ? null : new ProcessorError(p, true);
  }

  public int getCode() { return NLEProcessorJniJNI.ProcessorError_code_get(swigCPtr, this); }
  public void setCode(int v) { NLEProcessorJniJNI.ProcessorError_code_set(swigCPtr, this, v); }
  public String getMessage() { return NLEProcessorJniJNI.ProcessorError_message_get(swigCPtr, this); }
  public void setMessage(String v) { NLEProcessorJniJNI.ProcessorError_message_set(swigCPtr, this, v); }
  public String getDomain() { return NLEProcessorJniJNI.ProcessorError_domain_get(swigCPtr, this); }
  public void setDomain(String v) { NLEProcessorJniJNI.ProcessorError_domain_set(swigCPtr, this, v); }
}
