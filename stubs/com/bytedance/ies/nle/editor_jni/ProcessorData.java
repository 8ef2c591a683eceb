// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.ProcessorData (no registry serves
// it): one processor job's data: type, id, URI, dependencies and the slots it works on. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class ProcessorData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ProcessorData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ProcessorData obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_ProcessorData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A VecString filled in Java has pointer 0 in this stub, so the natives get 0 for it. A SWIG
   * vector made in Java owns native storage.
   */
  public ProcessorData(String type, VecString dependIds, UnorderedMapStrStr params) {
    this(NLEProcessorJniJNI.new_ProcessorData__SWIG_0(type, VecString.getCPtr(dependIds), dependIds, UnorderedMapStrStr.getCPtr(params), params), true);
  }

  public ProcessorData(String type, VecString dependIds) { this(NLEProcessorJniJNI.new_ProcessorData__SWIG_1(type, VecString.getCPtr(dependIds), dependIds), true); }

  public ProcessorData(String type) { this(NLEProcessorJniJNI.new_ProcessorData__SWIG_2(type), true); }

  public String getType() { return NLEProcessorJniJNI.ProcessorData_type_get(swigCPtr, this); }
  public void setType(String v) { NLEProcessorJniJNI.ProcessorData_type_set(swigCPtr, this, v); }
  public String getId() { return NLEProcessorJniJNI.ProcessorData_id_get(swigCPtr, this); }
  public void setId(String v) { NLEProcessorJniJNI.ProcessorData_id_set(swigCPtr, this, v); }
  /**
   * In this stub, a VecString built on a pointer is an empty list, unlike a SWIG vector, which
   * reads the native one.
   */
  public VecString getDependIds() { long p = NLEProcessorJniJNI.ProcessorData_dependIds_get(swigCPtr, this); return p == 0 ? null : new VecString(p, false); }
  public void setDependIds(VecString v) { NLEProcessorJniJNI.ProcessorData_dependIds_set(swigCPtr, this, VecString.getCPtr(v), v); }
  public URI get_uri() { long p = NLEProcessorJniJNI.ProcessorData__uri_get(swigCPtr, this); return p == 0 ? null : new URI(p, false); }
  public void set_uri(URI v) { NLEProcessorJniJNI.ProcessorData__uri_set(swigCPtr, this, URI.getCPtr(v), v); }
  public VecString getSlotUUIDs() { long p = NLEProcessorJniJNI.ProcessorData_slotUUIDs_get(swigCPtr, this); return p == 0 ? null : new VecString(p, false); }
  public void setSlotUUIDs(VecString v) { NLEProcessorJniJNI.ProcessorData_slotUUIDs_set(swigCPtr, this, VecString.getCPtr(v), v); }
  public void depend(ProcessorData other) { NLEProcessorJniJNI.ProcessorData_depend__SWIG_1(swigCPtr, this, getCPtr(other), other); }
  public void depend(PVecProcessorData others) { NLEProcessorJniJNI.ProcessorData_depend__SWIG_0(swigCPtr, this, PVecProcessorData.getCPtr(others), others); }
  public void reGenerateUri() { NLEProcessorJniJNI.ProcessorData_reGenerateUri(swigCPtr, this); }
  public String originUri() { return NLEProcessorJniJNI.ProcessorData_originUri(swigCPtr, this); }
}
