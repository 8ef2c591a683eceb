/*
 * Declares the JNI boundary between Java wrapper classes and native objects, which cross as long
 * addresses. Calls into native code pass an object's address, usually followed by its Java
 * wrapper, and return either plain values or raw addresses that the caller still has to wrap.
 * Calls out of native code arrive at the static SwigDirector_ methods, which turn incoming
 * addresses into Java wrappers (or null for zero) and forward to the overridable Java methods of
 * the delegate and callback classes. The static initializer calls swig_module_init once when the
 * class loads, so the native library must be available by then.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class MediaDelegatesJNI {
  /**
   * Each instance method passes the object's address in jarg1 and its Java wrapper in jarg1_.
   * Holding the wrapper as an argument keeps it reachable, so it cannot be collected while the
   * native call runs.
   */
  public final static native long GroupTaskList_capacity(long jarg1, GroupTaskList jarg1_);
  public final static native void GroupTaskList_clear(long jarg1, GroupTaskList jarg1_);
  /**
   * The two doAdd overloads differ by suffix: the first takes only the element, and the second
   * takes an int position before it. Elements travel as an address plus their wrapper.
   */
  public final static native void GroupTaskList_doAdd__SWIG_0(long jarg1, GroupTaskList jarg1_, long jarg2, IGroupTaskFunc jarg2_);
  public final static native void GroupTaskList_doAdd__SWIG_1(long jarg1, GroupTaskList jarg1_, int jarg2, long jarg3, IGroupTaskFunc jarg3_);
  /**
   * doGet, doRemove and doSet return an element as a raw address rather than a wrapper, leaving
   * the caller to wrap it and settle who owns it.
   */
  public final static native long GroupTaskList_doGet(long jarg1, GroupTaskList jarg1_, int jarg2);
  public final static native long GroupTaskList_doRemove(long jarg1, GroupTaskList jarg1_, int jarg2);
  /**
   * doRemoveRange takes two int bounds. Note that capacity and reserve use long while doSize uses
   * int.
   */
  public final static native void GroupTaskList_doRemoveRange(long jarg1, GroupTaskList jarg1_, int jarg2, int jarg3);
  public final static native long GroupTaskList_doSet(long jarg1, GroupTaskList jarg1_, int jarg2, long jarg3, IGroupTaskFunc jarg3_);
  public final static native int GroupTaskList_doSize(long jarg1, GroupTaskList jarg1_);
  public final static native boolean GroupTaskList_isEmpty(long jarg1, GroupTaskList jarg1_);
  public final static native void GroupTaskList_reserve(long jarg1, GroupTaskList jarg1_, long jarg2);
  /**
   * There are three constructors: one takes nothing, one takes an existing list's address and
   * wrapper, and one takes an int count with an element. Each returns the new native object's
   * address.
   */
  public final static native long new_GroupTaskList__SWIG_0();
  public final static native long new_GroupTaskList__SWIG_1(long jarg1, GroupTaskList jarg1_);
  public final static native long new_GroupTaskList__SWIG_2(int jarg1, long jarg2, IGroupTaskFunc jarg2_);
  /**
   * Frees the native list at jarg1; that address must not be used afterwards.
   */
  public final static native void delete_GroupTaskList(long jarg1);
  /**
   * Links the Java object to its native counterpart, so native calls to its virtual methods come
   * back through SwigDirector_RequestCallBack_onResult below. The mem_own and weak_global flags
   * control how the link holds the Java object.
   */
  public final static native void RequestCallBack_director_connect(RequestCallBack obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Moves ownership between the two sides. The wrapper updates its own swigCMemOwn before calling
   * this.
   */
  public final static native void RequestCallBack_change_ownership(RequestCallBack obj, long cptr, boolean take_or_release);
  public final static native long new_RequestCallBack();
  public final static native void delete_RequestCallBack(long jarg1);
  /**
   * Calls the native onResult with the body's address and wrapper, which then dispatches to
   * whichever implementation the native object carries.
   */
  public final static native void RequestCallBack_onResult(long jarg1, RequestCallBack jarg1_, long jarg2, ResponseBody jarg2_);
  /**
   * This list has the same shape as GroupTaskList, but its elements cross as Java String values.
   * As a result, get, remove and set return the string itself and no element address needs
   * wrapping.
   */
  public final static native long VecString_capacity(long jarg1, VecString jarg1_);
  public final static native void VecString_clear(long jarg1, VecString jarg1_);
  public final static native void VecString_doAdd__SWIG_0(long jarg1, VecString jarg1_, String jarg2);
  public final static native void VecString_doAdd__SWIG_1(long jarg1, VecString jarg1_, int jarg2, String jarg3);
  public final static native String VecString_doGet(long jarg1, VecString jarg1_, int jarg2);
  public final static native String VecString_doRemove(long jarg1, VecString jarg1_, int jarg2);
  public final static native void VecString_doRemoveRange(long jarg1, VecString jarg1_, int jarg2, int jarg3);
  public final static native String VecString_doSet(long jarg1, VecString jarg1_, int jarg2, String jarg3);
  public final static native int VecString_doSize(long jarg1, VecString jarg1_);
  public final static native boolean VecString_isEmpty(long jarg1, VecString jarg1_);
  public final static native void VecString_reserve(long jarg1, VecString jarg1_, long jarg2);
  public final static native long new_VecString__SWIG_0();
  public final static native long new_VecString__SWIG_1(long jarg1, VecString jarg1_);
  public final static native long new_VecString__SWIG_2(int jarg1, String jarg2);
  public final static native void delete_VecString(long jarg1);
  /**
   * Maps String keys to int values. containsImpl and sizeImpl answer membership and size directly,
   * while walking the entries goes through iterator objects that have their own native lifetime.
   */
  public final static native boolean MapStrRequest_containsImpl(long jarg1, MapStrRequest jarg1_, String jarg2);
  public final static native int MapStrRequest_sizeImpl(long jarg1, MapStrRequest jarg1_);
  /**
   * Iteration works on iterator addresses: begin and end give the bounds, isNot compares two
   * iterators, and getNextUnchecked returns the following iterator's address. getKey, getValue and
   * setValue act on the entry the iterator points at.
   */
  public final static native long MapStrRequest_Iterator_getNextUnchecked(long jarg1, MapStrRequest.Iterator jarg1_);
  public final static native boolean MapStrRequest_Iterator_isNot(long jarg1, MapStrRequest.Iterator jarg1_, long jarg2, MapStrRequest.Iterator jarg2_);
  public final static native String MapStrRequest_Iterator_getKey(long jarg1, MapStrRequest.Iterator jarg1_);
  public final static native int MapStrRequest_Iterator_getValue(long jarg1, MapStrRequest.Iterator jarg1_);
  public final static native void MapStrRequest_Iterator_setValue(long jarg1, MapStrRequest.Iterator jarg1_, int jarg2);
  public final static native void MapStrRequest_clear(long jarg1, MapStrRequest jarg1_);
  /**
   * find returns an iterator address, not a value.
   */
  public final static native long MapStrRequest_find(long jarg1, MapStrRequest jarg1_, String jarg2);
  public final static native boolean MapStrRequest_isEmpty(long jarg1, MapStrRequest jarg1_);
  public final static native void MapStrRequest_putUnchecked(long jarg1, MapStrRequest jarg1_, String jarg2, int jarg3);
  public final static native long MapStrRequest_begin(long jarg1, MapStrRequest jarg1_);
  public final static native long MapStrRequest_end(long jarg1, MapStrRequest jarg1_);
  public final static native void MapStrRequest_removeUnchecked(long jarg1, MapStrRequest jarg1_, long jarg2, MapStrRequest.Iterator jarg2_);
  public final static native long new_MapStrRequest__SWIG_0();
  public final static native long new_MapStrRequest__SWIG_1(long jarg1, MapStrRequest jarg1_);
  /**
   * Iterator addresses are freed through delete_MapStrRequest_Iterator, separately from the map
   * they came from.
   */
  public final static native void delete_MapStrRequest_Iterator(long jarg1);
  public final static native void delete_MapStrRequest(long jarg1);
  /**
   * Has the same map and iterator shape as MapStrRequest, but its values are Strings, so getValue
   * and setValue carry text instead of an int.
   */
  public final static native boolean MapStrStr_containsImpl(long jarg1, MapStrStr jarg1_, String jarg2);
  public final static native int MapStrStr_sizeImpl(long jarg1, MapStrStr jarg1_);
  public final static native long MapStrStr_Iterator_getNextUnchecked(long jarg1, MapStrStr.Iterator jarg1_);
  public final static native boolean MapStrStr_Iterator_isNot(long jarg1, MapStrStr.Iterator jarg1_, long jarg2, MapStrStr.Iterator jarg2_);
  public final static native String MapStrStr_Iterator_getKey(long jarg1, MapStrStr.Iterator jarg1_);
  public final static native String MapStrStr_Iterator_getValue(long jarg1, MapStrStr.Iterator jarg1_);
  public final static native void MapStrStr_Iterator_setValue(long jarg1, MapStrStr.Iterator jarg1_, String jarg2);
  public final static native void MapStrStr_clear(long jarg1, MapStrStr jarg1_);
  public final static native long MapStrStr_find(long jarg1, MapStrStr jarg1_, String jarg2);
  public final static native boolean MapStrStr_isEmpty(long jarg1, MapStrStr jarg1_);
  public final static native void MapStrStr_putUnchecked(long jarg1, MapStrStr jarg1_, String jarg2, String jarg3);
  public final static native long MapStrStr_begin(long jarg1, MapStrStr jarg1_);
  public final static native long MapStrStr_end(long jarg1, MapStrStr jarg1_);
  public final static native void MapStrStr_removeUnchecked(long jarg1, MapStrStr jarg1_, long jarg2, MapStrStr.Iterator jarg2_);
  public final static native long new_MapStrStr__SWIG_0();
  public final static native long new_MapStrStr__SWIG_1(long jarg1, MapStrStr jarg1_);
  public final static native void delete_MapStrStr_Iterator(long jarg1);
  public final static native void delete_MapStrStr(long jarg1);
  /**
   * A list of form parts with the same operations as GroupTaskList; elements cross as an address
   * plus a RequestMultiFormPart wrapper.
   */
  public final static native long RequestMultiFormPartList_capacity(long jarg1, RequestMultiFormPartList jarg1_);
  public final static native void RequestMultiFormPartList_clear(long jarg1, RequestMultiFormPartList jarg1_);
  public final static native void RequestMultiFormPartList_doAdd__SWIG_0(long jarg1, RequestMultiFormPartList jarg1_, long jarg2, RequestMultiFormPart jarg2_);
  public final static native void RequestMultiFormPartList_doAdd__SWIG_1(long jarg1, RequestMultiFormPartList jarg1_, int jarg2, long jarg3, RequestMultiFormPart jarg3_);
  public final static native long RequestMultiFormPartList_doGet(long jarg1, RequestMultiFormPartList jarg1_, int jarg2);
  public final static native long RequestMultiFormPartList_doRemove(long jarg1, RequestMultiFormPartList jarg1_, int jarg2);
  public final static native void RequestMultiFormPartList_doRemoveRange(long jarg1, RequestMultiFormPartList jarg1_, int jarg2, int jarg3);
  public final static native long RequestMultiFormPartList_doSet(long jarg1, RequestMultiFormPartList jarg1_, int jarg2, long jarg3, RequestMultiFormPart jarg3_);
  public final static native int RequestMultiFormPartList_doSize(long jarg1, RequestMultiFormPartList jarg1_);
  public final static native boolean RequestMultiFormPartList_isEmpty(long jarg1, RequestMultiFormPartList jarg1_);
  public final static native void RequestMultiFormPartList_reserve(long jarg1, RequestMultiFormPartList jarg1_, long jarg2);
  public final static native long new_RequestMultiFormPartList__SWIG_0();
  public final static native long new_RequestMultiFormPartList__SWIG_1(long jarg1, RequestMultiFormPartList jarg1_);
  public final static native long new_RequestMultiFormPartList__SWIG_2(int jarg1, long jarg2, RequestMultiFormPart jarg2_);
  public final static native void delete_RequestMultiFormPartList(long jarg1);
  /**
   * Struct fields are reached through paired set and get natives; all three form part fields are
   * Strings.
   */
  public final static native void RequestMultiFormPart_fieldName_set(long jarg1, RequestMultiFormPart jarg1_, String jarg2);
  public final static native String RequestMultiFormPart_fieldName_get(long jarg1, RequestMultiFormPart jarg1_);
  public final static native void RequestMultiFormPart_filename_set(long jarg1, RequestMultiFormPart jarg1_, String jarg2);
  public final static native String RequestMultiFormPart_filename_get(long jarg1, RequestMultiFormPart jarg1_);
  public final static native void RequestMultiFormPart_path_set(long jarg1, RequestMultiFormPart jarg1_, String jarg2);
  public final static native String RequestMultiFormPart_path_get(long jarg1, RequestMultiFormPart jarg1_);
  public final static native long new_RequestMultiFormPart();
  public final static native void delete_RequestMultiFormPart(long jarg1);
  /**
   * requestId crosses as a long, url, body and extra as Strings, and httpType as an int.
   */
  public final static native void RequestParams_requestId_set(long jarg1, RequestParams jarg1_, long jarg2);
  public final static native long RequestParams_requestId_get(long jarg1, RequestParams jarg1_);
  public final static native void RequestParams_url_set(long jarg1, RequestParams jarg1_, String jarg2);
  public final static native String RequestParams_url_get(long jarg1, RequestParams jarg1_);
  public final static native void RequestParams_httpType_set(long jarg1, RequestParams jarg1_, int jarg2);
  public final static native int RequestParams_httpType_get(long jarg1, RequestParams jarg1_);
  /**
   * Map and list fields are set by passing another object's address and wrapper. They are read
   * back as a raw address that the caller must wrap.
   */
  public final static native void RequestParams_params_set(long jarg1, RequestParams jarg1_, long jarg2, MapStrStr jarg2_);
  public final static native long RequestParams_params_get(long jarg1, RequestParams jarg1_);
  public final static native void RequestParams_headMap_set(long jarg1, RequestParams jarg1_, long jarg2, MapStrStr jarg2_);
  public final static native long RequestParams_headMap_get(long jarg1, RequestParams jarg1_);
  public final static native void RequestParams_multiForm_set(long jarg1, RequestParams jarg1_, long jarg2, RequestMultiFormPartList jarg2_);
  public final static native long RequestParams_multiForm_get(long jarg1, RequestParams jarg1_);
  /**
   * bodySize is a long stored separately from the body String, so each is set on its own.
   */
  public final static native void RequestParams_bodySize_set(long jarg1, RequestParams jarg1_, long jarg2);
  public final static native long RequestParams_bodySize_get(long jarg1, RequestParams jarg1_);
  public final static native void RequestParams_body_set(long jarg1, RequestParams jarg1_, String jarg2);
  public final static native String RequestParams_body_get(long jarg1, RequestParams jarg1_);
  /**
   * paramDataTypeMap uses the String-to-int MapStrRequest type, whereas params and headMap map
   * String to String.
   */
  public final static native void RequestParams_paramDataTypeMap_set(long jarg1, RequestParams jarg1_, long jarg2, MapStrRequest jarg2_);
  public final static native long RequestParams_paramDataTypeMap_get(long jarg1, RequestParams jarg1_);
  public final static native void RequestParams_extra_set(long jarg1, RequestParams jarg1_, String jarg2);
  public final static native String RequestParams_extra_get(long jarg1, RequestParams jarg1_);
  public final static native long new_RequestParams();
  public final static native void delete_RequestParams(long jarg1);
  /**
   * In the response, errorCode and requestAction are ints, while errorMsg, response and extra are
   * Strings.
   */
  public final static native void ResponseBody_errorCode_set(long jarg1, ResponseBody jarg1_, int jarg2);
  public final static native int ResponseBody_errorCode_get(long jarg1, ResponseBody jarg1_);
  public final static native void ResponseBody_errorMsg_set(long jarg1, ResponseBody jarg1_, String jarg2);
  public final static native String ResponseBody_errorMsg_get(long jarg1, ResponseBody jarg1_);
  public final static native void ResponseBody_requestAction_set(long jarg1, ResponseBody jarg1_, int jarg2);
  public final static native int ResponseBody_requestAction_get(long jarg1, ResponseBody jarg1_);
  public final static native void ResponseBody_response_set(long jarg1, ResponseBody jarg1_, String jarg2);
  public final static native String ResponseBody_response_get(long jarg1, ResponseBody jarg1_);
  public final static native void ResponseBody_extra_set(long jarg1, ResponseBody jarg1_, String jarg2);
  public final static native String ResponseBody_extra_get(long jarg1, ResponseBody jarg1_);
  public final static native long new_ResponseBody();
  public final static native void delete_ResponseBody(long jarg1);
  /**
   * Director hookup and calls for the network delegate. The two request overloads differ only in
   * whether a RequestCallBack address follows the params.
   */
  public final static native void INetworkDelegate_director_connect(INetworkDelegate obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void INetworkDelegate_change_ownership(INetworkDelegate obj, long cptr, boolean take_or_release);
  public final static native long new_INetworkDelegate();
  public final static native void INetworkDelegate_request__SWIG_0(long jarg1, INetworkDelegate jarg1_, long jarg2, RequestParams jarg2_, long jarg3, RequestCallBack jarg3_);
  public final static native void INetworkDelegate_request__SWIG_1(long jarg1, INetworkDelegate jarg1_, long jarg2, RequestParams jarg2_);
  /**
   * cancel takes a long id, the same type as RequestParams.requestId.
   */
  public final static native void INetworkDelegate_cancel(long jarg1, INetworkDelegate jarg1_, long jarg2);
  public final static native void delete_INetworkDelegate(long jarg1);
  /**
   * A callable with no arguments and no result. For a connected Java object, native calls to
   * execute come back through SwigDirector_VoidVoidFunc_execute.
   */
  public final static native void VoidVoidFunc_director_connect(VoidVoidFunc obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VoidVoidFunc_change_ownership(VoidVoidFunc obj, long cptr, boolean take_or_release);
  public final static native long new_VoidVoidFunc();
  public final static native void VoidVoidFunc_execute(long jarg1, VoidVoidFunc jarg1_);
  public final static native void delete_VoidVoidFunc(long jarg1);
  /**
   * Same shape as VoidVoidFunc, except that execute carries one float.
   */
  public final static native void VoidFloatFunc_director_connect(VoidFloatFunc obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VoidFloatFunc_change_ownership(VoidFloatFunc obj, long cptr, boolean take_or_release);
  public final static native long new_VoidFloatFunc();
  public final static native void VoidFloatFunc_execute(long jarg1, VoidFloatFunc jarg1_, float jarg2);
  public final static native void delete_VoidFloatFunc(long jarg1);
  /**
   * Its execute receives a VoidVoidFunc by address, so each group task call is handed a task
   * object.
   */
  public final static native void IGroupTaskFunc_director_connect(IGroupTaskFunc obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGroupTaskFunc_change_ownership(IGroupTaskFunc obj, long cptr, boolean take_or_release);
  public final static native long new_IGroupTaskFunc();
  public final static native void IGroupTaskFunc_execute(long jarg1, IGroupTaskFunc jarg1_, long jarg2, VoidVoidFunc jarg2_);
  public final static native void delete_IGroupTaskFunc(long jarg1);
  /**
   * commit, postDelayed and commitGroupTask each return a long. postDelayed adds a long delay
   * after the task, cancel takes one long, and cancelAll takes none.
   */
  public final static native void IThreadDelegate_director_connect(IThreadDelegate obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IThreadDelegate_change_ownership(IThreadDelegate obj, long cptr, boolean take_or_release);
  public final static native long new_IThreadDelegate();
  public final static native long IThreadDelegate_commit(long jarg1, IThreadDelegate jarg1_, long jarg2, VoidVoidFunc jarg2_);
  public final static native long IThreadDelegate_postDelayed(long jarg1, IThreadDelegate jarg1_, long jarg2, VoidVoidFunc jarg2_, long jarg3);
  public final static native long IThreadDelegate_commitGroupTask(long jarg1, IThreadDelegate jarg1_, long jarg2, GroupTaskList jarg2_, long jarg3, VoidVoidFunc jarg3_);
  public final static native void IThreadDelegate_cancel(long jarg1, IThreadDelegate jarg1_, long jarg2);
  public final static native void IThreadDelegate_cancelAll(long jarg1, IThreadDelegate jarg1_);
  public final static native void delete_IThreadDelegate(long jarg1);
  /**
   * TosCallBack delivers a single String result to onResult.
   */
  public final static native void TosCallBack_director_connect(TosCallBack obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void TosCallBack_change_ownership(TosCallBack obj, long cptr, boolean take_or_release);
  public final static native long new_TosCallBack();
  public final static native void delete_TosCallBack(long jarg1);
  public final static native void TosCallBack_onResult(long jarg1, TosCallBack jarg1_, String jarg2);
  /**
   * The file delegate entries mirror its Java methods: booleans for checks, unzip and writes,
   * Strings for the compress and readBase64DataByPath results, and getTosUrl with or without a
   * TosCallBack.
   */
  public final static native void IFileDelegate_director_connect(IFileDelegate obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IFileDelegate_change_ownership(IFileDelegate obj, long cptr, boolean take_or_release);
  public final static native void IFileDelegate_getTosUrl__SWIG_0(long jarg1, IFileDelegate jarg1_, String jarg2, long jarg3, TosCallBack jarg3_);
  public final static native void IFileDelegate_getTosUrl__SWIG_1(long jarg1, IFileDelegate jarg1_, String jarg2);
  public final static native boolean IFileDelegate_isExist(long jarg1, IFileDelegate jarg1_, String jarg2);
  public final static native String IFileDelegate_compress(long jarg1, IFileDelegate jarg1_, String jarg2, String jarg3);
  public final static native boolean IFileDelegate_unZip(long jarg1, IFileDelegate jarg1_, String jarg2, String jarg3, boolean jarg4);
  public final static native boolean IFileDelegate_writeBase64ToFile(long jarg1, IFileDelegate jarg1_, String jarg2, String jarg3);
  public final static native String IFileDelegate_readBase64DataByPath(long jarg1, IFileDelegate jarg1_, String jarg2);
  public final static native boolean IFileDelegate_createDirectoryIfNotExist(long jarg1, IFileDelegate jarg1_, String jarg2);
  public final static native long new_IFileDelegate();
  public final static native void delete_IFileDelegate(long jarg1);
  /**
   * The container accessors take no container address. Setters pass a delegate's address and
   * wrapper, and getters return a raw address.
   */
  public final static native long MediaDelegateContainer_getInstance();
  public final static native void MediaDelegateContainer_setNetworkDelegate(long jarg1, INetworkDelegate jarg1_);
  public final static native long MediaDelegateContainer_getNetworkDelegate();
  public final static native long MediaDelegateContainer_getThreadDelegate();
  public final static native void MediaDelegateContainer_setThreadDelegate(long jarg1, IThreadDelegate jarg1_);
  public final static native long MediaDelegateContainer_getFileDelegate();
  public final static native void MediaDelegateContainer_setFileDelegate(long jarg1, IFileDelegate jarg1_);

  /**
   * Reached from native code when a connected RequestCallBack's onResult runs. Address 0 becomes
   * null, so jbodyPtr 0 gives onResult(null); any other address becomes a new ResponseBody built
   * with the ownership flag true.
   */
  public static void SwigDirector_RequestCallBack_onResult(RequestCallBack jself, long jbodyPtr) {
    jself.onResult((jbodyPtr == 0) ? null : new ResponseBody(jbodyPtr, true));
  }

  /**
   * Each address argument is mapped on its own: for example, params 0 with a nonzero callback
   * yields request(null, callback).
   */
  public static void SwigDirector_INetworkDelegate_request__SWIG_0(INetworkDelegate jself, long jrequestParamsPtr, long jrequestCallBackPtr) {
    jself.request((jrequestParamsPtr == 0) ? null : new RequestParams(jrequestParamsPtr, true), (jrequestCallBackPtr == 0) ? null : new RequestCallBack(jrequestCallBackPtr, true));
  }

  /**
   * The callback-free overload forwards just the params, again mapping 0 to null.
   */
  public static void SwigDirector_INetworkDelegate_request__SWIG_1(INetworkDelegate jself, long jrequestParamsPtr) {
    jself.request((jrequestParamsPtr == 0) ? null : new RequestParams(jrequestParamsPtr, true));
  }

  /**
   * Primitive arguments such as the request id pass through unchanged.
   */
  public static void SwigDirector_INetworkDelegate_cancel(INetworkDelegate jself, long jrequestId) {
    jself.cancel(jrequestId);
  }

  public static void SwigDirector_VoidVoidFunc_execute(VoidVoidFunc jself) {
    jself.execute();
  }

  public static void SwigDirector_VoidFloatFunc_execute(VoidFloatFunc jself, float jpercent) {
    jself.execute(jpercent);
  }

  /**
   * The task handed to IGroupTaskFunc is wrapped as a VoidVoidFunc with the ownership flag true,
   * or passed as null for 0.
   */
  public static void SwigDirector_IGroupTaskFunc_execute(IGroupTaskFunc jself, long jtaskPtr) {
    jself.execute((jtaskPtr == 0) ? null : new VoidVoidFunc(jtaskPtr, true));
  }

  /**
   * The Java method's long result is returned straight to the native caller.
   */
  public static long SwigDirector_IThreadDelegate_commit(IThreadDelegate jself, long jtaskPtr) {
    return jself.commit((jtaskPtr == 0) ? null : new VoidVoidFunc(jtaskPtr, true));
  }

  /**
   * jdelayMs is forwarded unchanged alongside the wrapped task.
   */
  public static long SwigDirector_IThreadDelegate_postDelayed(IThreadDelegate jself, long jtaskPtr, long jdelayMs) {
    return jself.postDelayed((jtaskPtr == 0) ? null : new VoidVoidFunc(jtaskPtr, true), jdelayMs);
  }

  /**
   * Unlike the other address arguments, jgroupTasksPtr is not mapped to null for 0 and is wrapped
   * with the ownership flag false. The end task follows the usual rule: 0 becomes null, and
   * anything else gets an owning wrapper.
   */
  public static long SwigDirector_IThreadDelegate_commitGroupTask(IThreadDelegate jself, long jgroupTasksPtr, long jgroupEndTaskPtr) {
    return jself.commitGroupTask(new GroupTaskList(jgroupTasksPtr, false), (jgroupEndTaskPtr == 0) ? null : new VoidVoidFunc(jgroupEndTaskPtr, true));
  }

  public static void SwigDirector_IThreadDelegate_cancel(IThreadDelegate jself, long jtaskId) {
    jself.cancel(jtaskId);
  }

  public static void SwigDirector_IThreadDelegate_cancelAll(IThreadDelegate jself) {
    jself.cancelAll();
  }

  /**
   * Strings from native code arrive as Java Strings and are forwarded as-is; the same holds in the
   * file delegate methods below.
   */
  public static void SwigDirector_TosCallBack_onResult(TosCallBack jself, String jtosUrl) {
    jself.onResult(jtosUrl);
  }

  /**
   * Only the callback address is converted; the file path passes through unchanged.
   */
  public static void SwigDirector_IFileDelegate_getTosUrl__SWIG_0(IFileDelegate jself, String jfilePath, long jtosCallBackPtr) {
    jself.getTosUrl(jfilePath, (jtosCallBackPtr == 0) ? null : new TosCallBack(jtosCallBackPtr, true));
  }

  public static void SwigDirector_IFileDelegate_getTosUrl__SWIG_1(IFileDelegate jself, String jfilePath) {
    jself.getTosUrl(jfilePath);
  }

  public static boolean SwigDirector_IFileDelegate_isExist(IFileDelegate jself, String jfilePath) {
    return jself.isExist(jfilePath);
  }

  public static String SwigDirector_IFileDelegate_compress(IFileDelegate jself, String jtargetPath, String jtmpPath) {
    return jself.compress(jtargetPath, jtmpPath);
  }

  /**
   * The Java method's boolean or String result returns directly to native code.
   */
  public static boolean SwigDirector_IFileDelegate_unZip(IFileDelegate jself, String jzipPath, String jtargetPath, boolean jcopyToResFsRoot) {
    return jself.unZip(jzipPath, jtargetPath, jcopyToResFsRoot);
  }

  public static boolean SwigDirector_IFileDelegate_writeBase64ToFile(IFileDelegate jself, String jbase64, String jpath) {
    return jself.writeBase64ToFile(jbase64, jpath);
  }

  public static String SwigDirector_IFileDelegate_readBase64DataByPath(IFileDelegate jself, String jpath) {
    return jself.readBase64DataByPath(jpath);
  }

  public static boolean SwigDirector_IFileDelegate_createDirectoryIfNotExist(IFileDelegate jself, String jdirPath) {
    return jself.createDirectoryIfNotExist(jdirPath);
  }

  static {
    // Runs once at class initialization, before any other native in this class is used. If the
    // native library is not loaded by then, this call throws UnsatisfiedLinkError.
    swig_module_init();
  }
  private final static native void swig_module_init();
}
