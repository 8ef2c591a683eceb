// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.URI (no registry serves
// it): a processor URI (scheme, path, query). Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class URI {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public URI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(URI obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_URI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public URI(String uri) { this(NLEProcessorJniJNI.new_URI__SWIG_0(uri), true); }

  public URI(String scheme, String path, String query) { this(NLEProcessorJniJNI.new_URI__SWIG_1(scheme, path, query), true); }

  public URI(String scheme, String path) { this(NLEProcessorJniJNI.new_URI__SWIG_2(scheme, path), true); }

  public String scheme() { return NLEProcessorJniJNI.URI_scheme(swigCPtr, this); }

  public String path() { return NLEProcessorJniJNI.URI_path(swigCPtr, this); }

  public String query() { return NLEProcessorJniJNI.URI_query(swigCPtr, this); }

  public UnorderedMapStrStr queryMap() { return new UnorderedMapStrStr(NLEProcessorJniJNI.URI_queryMap(swigCPtr, this), true); }

  public void appendQuery(String key, String value) { NLEProcessorJniJNI.URI_appendQuery(swigCPtr, this, key, value); }

  public String toString() { return NLEProcessorJniJNI.URI_toString(swigCPtr, this); }

  public boolean isValid() { return NLEProcessorJniJNI.URI_isValid(swigCPtr, this); }
}
