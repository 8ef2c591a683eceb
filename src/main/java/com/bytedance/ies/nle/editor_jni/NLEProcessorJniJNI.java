/*
 * Declares the Java entry points into a native processing library, with one static native method
 * per native operation. Proxy classes in the same package call these methods, passing the raw
 * address of the native object they wrap. Most instance operations take that address as a long
 * followed by the proxy object itself. Native objects come back as bare long addresses, which the
 * caller wraps in a proxy. In the other direction, native code calls the public static
 * SwigDirector_ methods when a Java subclass overrides a processor or callback method; each turns
 * incoming addresses back into proxies before dispatching. Class initialization calls
 * swig_module_init once, so the backing native library must be loaded before this class is first
 * used.
 */
package com.bytedance.ies.nle.editor_jni;

import com.bytedance.ies.mediaprocessors.delegates_jni.IFileDelegate;
import com.bytedance.ies.mediaprocessors.delegates_jni.INetworkDelegate;
import com.bytedance.ies.mediaprocessors.delegates_jni.IThreadDelegate;

/**
 * Every member is static and the class declares no fields. All state therefore lives in native
 * objects, reached only through the long addresses passed in and returned.
 */
public class NLEProcessorJniJNI {
  /**
   * IOData field access: each _set/_get pair reads or writes the native field on every call, so
   * nothing is cached on the Java side. The type field crosses the boundary as a plain int, not as
   * a Java enum.
   */
  public final static native void IOData_type_set(long jarg1, IOData jarg1_, int jarg2);
  public final static native int IOData_type_get(long jarg1, IOData jarg1_);
  public final static native void IOData_isVector_set(long jarg1, IOData jarg1_, boolean jarg2);
  public final static native boolean IOData_isVector_get(long jarg1, IOData jarg1_);
  /**
   * Data is stored as an Any, passed as its address plus its proxy. data_get returns only an
   * address, which the caller must wrap to get a usable Any.
   */
  public final static native void IOData_data_set(long jarg1, IOData jarg1_, long jarg2, Any jarg2_);
  public final static native long IOData_data_get(long jarg1, IOData jarg1_);
  /**
   * isNull and isError answer directly as booleans. asStringList and asError return addresses
   * rather than Java objects, so the calling proxy decides what type to wrap each one in.
   */
  public final static native boolean IOData_isNull(long jarg1, IOData jarg1_);
  public final static native long IOData_asStringList(long jarg1, IOData jarg1_);
  public final static native boolean IOData_isError(long jarg1, IOData jarg1_);
  public final static native long IOData_asError(long jarg1, IOData jarg1_);
  /**
   * new_ returns the address of a freshly created native object. delete_ takes only the address,
   * with no proxy, because it runs while the proxy itself is being torn down.
   */
  public final static native long new_IOData();
  public final static native void delete_IOData(long jarg1);
  public final static native void delete_IProcessor(long jarg1);
  /**
   * ProcessorError carries three fields: domain and message as strings, and code as an int. Each
   * getter and setter crosses into native code, so repeated reads go back to the native object
   * each time.
   */
  public final static native void ProcessorError_domain_set(long jarg1, ProcessorError jarg1_, String jarg2);
  public final static native String ProcessorError_domain_get(long jarg1, ProcessorError jarg1_);
  public final static native void ProcessorError_message_set(long jarg1, ProcessorError jarg1_, String jarg2);
  public final static native String ProcessorError_message_get(long jarg1, ProcessorError jarg1_);
  public final static native void ProcessorError_code_set(long jarg1, ProcessorError jarg1_, int jarg2);
  public final static native int ProcessorError_code_get(long jarg1, ProcessorError jarg1_);
  /**
   * Two constructors and the static build factory. SWIG_1 and build take the same (int, String,
   * String) shape, and build needs no existing instance because it has no address argument.
   */
  public final static native long new_ProcessorError__SWIG_0();
  public final static native long new_ProcessorError__SWIG_1(int jarg1, String jarg2, String jarg3);
  public final static native long ProcessorError_build(int jarg1, String jarg2, String jarg3);
  public final static native void delete_ProcessorError(long jarg1);
  /**
   * IODataList exposes a native list through index-based primitives (doGet, doSet, doAdd,
   * doRemove, doSize, doRemoveRange). Indexes and sizes are int, while reserve and capacity carry
   * long counts.
   */
  public final static native void IODataList_clear(long jarg1, IODataList jarg1_);
  public final static native long new_IODataList__SWIG_0();
  /**
   * SWIG_1 builds a new list from an existing list's address. SWIG_2 takes an int count and a
   * single IOData element to repeat.
   */
  public final static native long new_IODataList__SWIG_1(long jarg1, IODataList jarg1_);
  public final static native long new_IODataList__SWIG_2(int jarg1, long jarg2, IOData jarg2_);
  /**
   * doRemove and doSet return the element they displace as an address, not as an IOData proxy.
   * doGet likewise returns only an address.
   */
  public final static native long IODataList_doRemove(long jarg1, IODataList jarg1_, int jarg2);
  public final static native long IODataList_doGet(long jarg1, IODataList jarg1_, int jarg2);
  public final static native long IODataList_doSet(long jarg1, IODataList jarg1_, int jarg2, long jarg3, IOData jarg3_);
  /**
   * SWIG_0 appends an element; SWIG_1 inserts it at the given int index. The overload suffix
   * separates the two native entry points that share the name doAdd.
   */
  public final static native void IODataList_doAdd__SWIG_0(long jarg1, IODataList jarg1_, long jarg2, IOData jarg2_);
  public final static native void IODataList_doAdd__SWIG_1(long jarg1, IODataList jarg1_, int jarg2, long jarg3, IOData jarg3_);
  public final static native int IODataList_doSize(long jarg1, IODataList jarg1_);
  public final static native void IODataList_doRemoveRange(long jarg1, IODataList jarg1_, int jarg2, int jarg3);
  public final static native void IODataList_reserve(long jarg1, IODataList jarg1_, long jarg2);
  public final static native long IODataList_capacity(long jarg1, IODataList jarg1_);
  public final static native boolean IODataList_isEmpty(long jarg1, IODataList jarg1_);
  public final static native void delete_IODataList(long jarg1);
  /**
   * Context: getState reports an int code, and results returns the address of a native result
   * collection. The input field is read and written as an IOData through its address.
   */
  public final static native long new_Context();
  public final static native int Context_getState(long jarg1, Context jarg1_);
  public final static native long Context_results(long jarg1, Context jarg1_);
  public final static native void Context_input_set(long jarg1, Context jarg1_, long jarg2, IOData jarg2_);
  public final static native long Context_input_get(long jarg1, Context jarg1_);
  public final static native void delete_Context(long jarg1);
  /**
   * URI parts (scheme, path, query) are returned as Java strings. queryMap returns a native map
   * address, and appendQuery adds one key and value pair to the native URI in place.
   */
  public final static native String URI_scheme(long jarg1, URI jarg1_);
  public final static native String URI_path(long jarg1, URI jarg1_);
  public final static native String URI_query(long jarg1, URI jarg1_);
  public final static native long URI_queryMap(long jarg1, URI jarg1_);
  public final static native void URI_appendQuery(long jarg1, URI jarg1_, String jarg2, String jarg3);
  /**
   * Three URI constructors, taking one, three or two strings. The suffix numbers keep their native
   * entry points apart even though the Java parameter lists already differ.
   */
  public final static native long new_URI__SWIG_0(String jarg1);
  public final static native long new_URI__SWIG_1(String jarg1, String jarg2, String jarg3);
  public final static native long new_URI__SWIG_2(String jarg1, String jarg2);
  public final static native String URI_toString(long jarg1, URI jarg1_);
  public final static native boolean URI_isValid(long jarg1, URI jarg1_);
  public final static native void delete_URI(long jarg1);
  /**
   * BizDelegateMap.Iterator primitives for walking a map. getKey is a string and getValue an
   * IBizDelegate address; isNot compares two iterators; getNextUnchecked returns the address of
   * the following iterator; setValue replaces the value at the current position.
   */
  public final static native String BizDelegateMap_Iterator_getKey(long jarg1, BizDelegateMap.Iterator jarg1_);
  public final static native long BizDelegateMap_Iterator_getValue(long jarg1, BizDelegateMap.Iterator jarg1_);
  public final static native boolean BizDelegateMap_Iterator_isNot(long jarg1, BizDelegateMap.Iterator jarg1_, long jarg2, BizDelegateMap.Iterator jarg2_);
  public final static native long BizDelegateMap_Iterator_getNextUnchecked(long jarg1, BizDelegateMap.Iterator jarg1_);
  public final static native void BizDelegateMap_Iterator_setValue(long jarg1, BizDelegateMap.Iterator jarg1_, long jarg2, IBizDelegate jarg2_);
  public final static native void delete_BizDelegateMap_Iterator(long jarg1);
  /**
   * SWIG_0 creates an empty map; SWIG_1 creates a new map from an existing map's address.
   */
  public final static native long new_BizDelegateMap__SWIG_0();
  public final static native long new_BizDelegateMap__SWIG_1(long jarg1, BizDelegateMap jarg1_);
  /**
   * sizeImpl returns an int, and containsImpl tests a string key. find returns an iterator address
   * rather than a value, so the caller compares it with end through isNot before reading from it.
   */
  public final static native int BizDelegateMap_sizeImpl(long jarg1, BizDelegateMap jarg1_);
  public final static native boolean BizDelegateMap_containsImpl(long jarg1, BizDelegateMap jarg1_, String jarg2);
  public final static native long BizDelegateMap_find(long jarg1, BizDelegateMap jarg1_, String jarg2);
  /**
   * putUnchecked stores an IBizDelegate under a string key. removeUnchecked takes an iterator, not
   * a key, so removing by key means calling find first and passing the iterator it yields.
   */
  public final static native void BizDelegateMap_putUnchecked(long jarg1, BizDelegateMap jarg1_, String jarg2, long jarg3, IBizDelegate jarg3_);
  public final static native void BizDelegateMap_removeUnchecked(long jarg1, BizDelegateMap jarg1_, long jarg2, BizDelegateMap.Iterator jarg2_);
  public final static native void BizDelegateMap_clear(long jarg1, BizDelegateMap jarg1_);
  /**
   * begin and end return iterator addresses bounding a walk: start at begin, call isNot against
   * end, then advance with getNextUnchecked.
   */
  public final static native long BizDelegateMap_begin(long jarg1, BizDelegateMap jarg1_);
  public final static native long BizDelegateMap_end(long jarg1, BizDelegateMap jarg1_);
  public final static native boolean BizDelegateMap_isEmpty(long jarg1, BizDelegateMap jarg1_);
  public final static native void delete_BizDelegateMap(long jarg1);
  /**
   * ResultMap follows exactly the same iterator protocol as BizDelegateMap, but each value is an
   * Any rather than an IBizDelegate.
   */
  public final static native String ResultMap_Iterator_getKey(long jarg1, ResultMap.Iterator jarg1_);
  public final static native long ResultMap_Iterator_getValue(long jarg1, ResultMap.Iterator jarg1_);
  public final static native boolean ResultMap_Iterator_isNot(long jarg1, ResultMap.Iterator jarg1_, long jarg2, ResultMap.Iterator jarg2_);
  public final static native long ResultMap_Iterator_getNextUnchecked(long jarg1, ResultMap.Iterator jarg1_);
  public final static native void ResultMap_Iterator_setValue(long jarg1, ResultMap.Iterator jarg1_, long jarg2, Any jarg2_);
  public final static native void delete_ResultMap_Iterator(long jarg1);
  /**
   * ResultMap construction, lookup, insertion, removal by iterator, and walking through begin and
   * end. These mirror the BizDelegateMap entries one for one.
   */
  public final static native long new_ResultMap__SWIG_0();
  public final static native long new_ResultMap__SWIG_1(long jarg1, ResultMap jarg1_);
  public final static native int ResultMap_sizeImpl(long jarg1, ResultMap jarg1_);
  public final static native boolean ResultMap_containsImpl(long jarg1, ResultMap jarg1_, String jarg2);
  public final static native long ResultMap_find(long jarg1, ResultMap jarg1_, String jarg2);
  public final static native void ResultMap_putUnchecked(long jarg1, ResultMap jarg1_, String jarg2, long jarg3, Any jarg3_);
  public final static native void ResultMap_removeUnchecked(long jarg1, ResultMap jarg1_, long jarg2, ResultMap.Iterator jarg2_);
  public final static native void ResultMap_clear(long jarg1, ResultMap jarg1_);
  public final static native long ResultMap_begin(long jarg1, ResultMap jarg1_);
  public final static native long ResultMap_end(long jarg1, ResultMap jarg1_);
  public final static native boolean ResultMap_isEmpty(long jarg1, ResultMap jarg1_);
  public final static native void delete_ResultMap(long jarg1);
  /**
   * IBizDelegate exposes only its type string here, plus native deletion.
   */
  public final static native String IBizDelegate_type(long jarg1, IBizDelegate jarg1_);
  public final static native void delete_IBizDelegate(long jarg1);
  /**
   * split writes its pieces into a caller-supplied VecString, given by address, rather than
   * returning a new list. SWIG_1 omits the separator argument, leaving the choice to the native
   * default.
   */
  public final static native void split__SWIG_0(String jarg1, long jarg2, VecString jarg2_, String jarg3);
  public final static native void split__SWIG_1(String jarg1, long jarg2, VecString jarg2_);
  /**
   * join reads a VecString by address and returns one Java string. SWIG_1 omits the separator,
   * like split's shorter overload.
   */
  public final static native String join__SWIG_0(long jarg1, VecString jarg1_, String jarg2);
  public final static native String join__SWIG_1(long jarg1, VecString jarg1_);
  public final static native String trim(String jarg1);
  /**
   * IDGenerator_get takes no argument and returns an address. generateId then needs that address
   * to produce each int id.
   */
  public final static native long IDGenerator_get();
  public final static native int IDGenerator_generateId(long jarg1, IDGenerator jarg1_);
  /**
   * Maps an int data-type code to a descriptive string, with no instance involved.
   */
  public final static native String dataTypeDescription(int jarg1);
  /**
   * convertMatrix_set and convertMatrix_get take no owner address, so they act on a single native
   * value shared by every caller in the process.
   */
  public final static native void convertMatrix_set(long jarg1);
  public final static native long convertMatrix_get();
  /**
   * IProcessor fields uri, bizDelegates and config are each passed as a native address plus its
   * proxy. Every get returns an address the caller must wrap.
   */
  public final static native long IProcessor_uri_get(long jarg1, IProcessor jarg1_);
  public final static native void IProcessor_uri_set(long jarg1, IProcessor jarg1_, long jarg2, URI jarg2_);
  public final static native void IProcessor_bizDelegates_set(long jarg1, IProcessor jarg1_, long jarg2, BizDelegateMap jarg2_);
  public final static native long IProcessor_bizDelegates_get(long jarg1, IProcessor jarg1_);
  public final static native void IProcessor_config_set(long jarg1, IProcessor jarg1_, long jarg2, SDKConfig jarg2_);
  public final static native long IProcessor_config_get(long jarg1, IProcessor jarg1_);
  /**
   * inputType and outputType return int codes. The director upcalls further down convert in the
   * opposite direction, from Java enums via swigValue.
   */
  public final static native int IProcessor_inputType(long jarg1, IProcessor jarg1_);
  public final static native int IProcessor_outputType(long jarg1, IProcessor jarg1_);
  /**
   * run returns nothing, so any result of a processor can only come back through the
   * NLEProcessorCallback passed in. The context and input list are supplied by address.
   */
  public final static native void IProcessor_run(long jarg1, IProcessor jarg1_, long jarg2, Context jarg2_, long jarg3, IODataList jarg3_, long jarg4, NLEProcessorCallback jarg4_);
  public final static native void IProcessor_cancel(long jarg1, IProcessor jarg1_);
  /**
   * type is static and takes no instance, so it names the processor class rather than an
   * individual object.
   */
  public final static native String IProcessor_type();
  /**
   * The constructor takes the same three values, in the same order (SDKConfig, name,
   * BizDelegateMap), that ProcessorGeneratorCallBack.generate receives. A generator can therefore
   * pass its arguments straight through.
   */
  public final static native long new_IProcessor(long jarg1, SDKConfig jarg1_, String jarg2, long jarg3, BizDelegateMap jarg3_);
  /**
   * director_connect links a Java IProcessor subclass to its native counterpart, so native calls
   * reach the Java overrides via the SwigDirector_ methods. change_ownership flips which side owns
   * the native object according to its boolean.
   */
  public final static native void IProcessor_director_connect(IProcessor jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native void IProcessor_change_ownership(IProcessor jarg1, long jarg2, boolean jarg3);
  /**
   * AppConfig holds string settings, one _set/_get pair each. extra is a native string-to-string
   * map handled by address, and modelApiHost is a plain string.
   */
  public final static native void delete_AppConfig(long jarg1);
  public final static native void AppConfig_appID_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_appID_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_appVersion_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_appVersion_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_effectSdkVersion_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_effectSdkVersion_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_accessKey_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_accessKey_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_channel_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_channel_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_deviceId_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_deviceId_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_deviceType_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_deviceType_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_platform_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_platform_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_workspace_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_workspace_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_extra_set(long jarg1, AppConfig jarg1_, long jarg2, UnorderedMapStrStr jarg2_);
  public final static native long AppConfig_extra_get(long jarg1, AppConfig jarg1_);
  public final static native void AppConfig_modelApiHost_set(long jarg1, AppConfig jarg1_, String jarg2);
  public final static native String AppConfig_modelApiHost_get(long jarg1, AppConfig jarg1_);
  public final static native long new_AppConfig();
  /**
   * SDKConfig bundles an AppConfig, a throwException flag, a logger, and network, thread and file
   * delegates. The delegate types come from the mediaprocessors delegates package imported above.
   */
  public final static native void SDKConfig_appConfig_set(long jarg1, SDKConfig jarg1_, long jarg2, AppConfig jarg2_);
  public final static native long SDKConfig_appConfig_get(long jarg1, SDKConfig jarg1_);
  public final static native void SDKConfig_throwException_set(long jarg1, SDKConfig jarg1_, boolean jarg2);
  public final static native boolean SDKConfig_throwException_get(long jarg1, SDKConfig jarg1_);
  public final static native void SDKConfig_logger_set(long jarg1, SDKConfig jarg1_, long jarg2, NLELogger jarg2_);
  public final static native long SDKConfig_logger_get(long jarg1, SDKConfig jarg1_);
  public final static native void SDKConfig_networkDelegate_set(long jarg1, SDKConfig jarg1_, long jarg2, INetworkDelegate jarg2_);
  public final static native long SDKConfig_networkDelegate_get(long jarg1, SDKConfig jarg1_);
  public final static native void SDKConfig_threadDelegate_set(long jarg1, SDKConfig jarg1_, long jarg2, IThreadDelegate jarg2_);
  public final static native long SDKConfig_threadDelegate_get(long jarg1, SDKConfig jarg1_);
  public final static native void SDKConfig_fileDelegate_set(long jarg1, SDKConfig jarg1_, long jarg2, IFileDelegate jarg2_);
  public final static native long SDKConfig_fileDelegate_get(long jarg1, SDKConfig jarg1_);
  public final static native long new_SDKConfig();
  public final static native void delete_SDKConfig(long jarg1);
  /**
   * An NLEProcessor can be created with new_NLEProcessor or makeSharedInstance; both take an
   * SDKConfig and return an address.
   */
  public final static native void delete_NLEProcessor(long jarg1);
  public final static native long new_NLEProcessor(long jarg1, SDKConfig jarg1_);
  public final static native long NLEProcessor_makeSharedInstance(long jarg1, SDKConfig jarg1_);
  /**
   * registerProcessor binds a name to a ProcessorGeneratorCallBack that will build processors for
   * it. SWIG_0 adds a boolean flag that SWIG_1 leaves to its native default.
   */
  public final static native void NLEProcessor_registerProcessor__SWIG_0(long jarg1, NLEProcessor jarg1_, String jarg2, long jarg3, ProcessorGeneratorCallBack jarg3_, boolean jarg4);
  public final static native void NLEProcessor_registerProcessor__SWIG_1(long jarg1, NLEProcessor jarg1_, String jarg2, long jarg3, ProcessorGeneratorCallBack jarg3_);
  /**
   * context returns the native Context address, and reset and cancel act on the processor as a
   * whole.
   */
  public final static native long NLEProcessor_context(long jarg1, NLEProcessor jarg1_);
  public final static native void NLEProcessor_reset(long jarg1, NLEProcessor jarg1_);
  public final static native void NLEProcessor_cancel(long jarg1, NLEProcessor jarg1_);
  /**
   * Two run entry points. SWIG_0 starts from an NLEModel; SWIG_1 starts from an IOData input and
   * an explicit PVecProcessorData list. Both take a BizDelegateMap and report back only through
   * the NLEProcessorCallback, since they return nothing.
   */
  public final static native void NLEProcessor_run__SWIG_0(long jarg1, NLEProcessor jarg1_, long jarg2, NLEModel jarg2_, long jarg3, BizDelegateMap jarg3_, long jarg4, NLEProcessorCallback jarg4_);
  public final static native void NLEProcessor_run__SWIG_1(long jarg1, NLEProcessor jarg1_, long jarg2, IOData jarg2_, long jarg3, PVecProcessorData jarg3_, long jarg4, BizDelegateMap jarg4_, long jarg5, NLEProcessorCallback jarg5_);
  /**
   * fireTrigger feeds an IOData to a specific ProcessorData. dependenceCompleted has the same
   * shape as ProcessorTaskCompletionListener's method of that name.
   */
  public final static native void NLEProcessor_fireTrigger(long jarg1, NLEProcessor jarg1_, long jarg2, ProcessorData jarg2_, long jarg3, IOData jarg3_);
  public final static native void NLEProcessor_dependenceCompleted(long jarg1, NLEProcessor jarg1_, long jarg2, Context jarg2_, long jarg3, ProcessorTask jarg3_, long jarg4, NLEProcessorCallback jarg4_);
  /**
   * retry can target a ProcessorData by address (SWIG_0) or be identified by a string (SWIG_1).
   */
  public final static native void NLEProcessor_retry__SWIG_0(long jarg1, NLEProcessor jarg1_, long jarg2, ProcessorData jarg2_);
  public final static native void NLEProcessor_retry__SWIG_1(long jarg1, NLEProcessor jarg1_, String jarg2);
  /**
   * Model-level operations: merging all processor data into an NLEModel, building from a
   * PVecProcessorData (which returns an address), deleting by slot id string plus an int, and an
   * existence check by int.
   */
  public final static native void NLEProcessor_mergeAllProcessorData(long jarg1, NLEProcessor jarg1_, long jarg2, NLEModel jarg2_);
  public final static native long NLEProcessor_build(long jarg1, NLEProcessor jarg1_, long jarg2, PVecProcessorData jarg2_);
  public final static native void NLEProcessor_deleteProcessorDataBySlotID(long jarg1, NLEProcessor jarg1_, long jarg2, NLEModel jarg2_, String jarg3, int jarg4);
  public final static native boolean NLEProcessor_isProcesssorDataExist(long jarg1, NLEProcessor jarg1_, long jarg2, NLEModel jarg2_, int jarg3);
  /**
   * NLEProcessorCallback receives results through onResult. Java subclasses are wired to native
   * code through director_connect, so native calls arrive in
   * SwigDirector_NLEProcessorCallback_onResult below.
   */
  public final static native long new_NLEProcessorCallback();
  public final static native void delete_NLEProcessorCallback(long jarg1);
  public final static native void NLEProcessorCallback_onResult(long jarg1, NLEProcessorCallback jarg1_, long jarg2, IOData jarg2_);
  public final static native void NLEProcessorCallback_change_ownership(NLEProcessorCallback jarg1, long jarg2, boolean jarg3);
  public final static native void NLEProcessorCallback_director_connect(NLEProcessorCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);
  /**
   * generate returns the address of a new processor built from config, name and delegate map. A
   * Java override reaches native code through SwigDirector_ProcessorGeneratorCallBack_generate,
   * which converts the returned proxy back to an address.
   */
  public final static native long new_ProcessorGeneratorCallBack();
  public final static native void delete_ProcessorGeneratorCallBack(long jarg1);
  public final static native long ProcessorGeneratorCallBack_generate(long jarg1, ProcessorGeneratorCallBack jarg1_, long jarg2, SDKConfig jarg2_, String jarg3, long jarg4, BizDelegateMap jarg4_);
  public final static native void ProcessorGeneratorCallBack_change_ownership(ProcessorGeneratorCallBack jarg1, long jarg2, boolean jarg3);
  public final static native void ProcessorGeneratorCallBack_director_connect(ProcessorGeneratorCallBack jarg1, long jarg2, boolean jarg3, boolean jarg4);
  /**
   * The completion listener has one overridable method, dependenceCompleted, and it carries the
   * same director hooks as the other callback types.
   */
  public final static native long new_ProcessorTaskCompletionListener();
  public final static native void delete_ProcessorTaskCompletionListener(long jarg1);
  public final static native void ProcessorTaskCompletionListener_dependenceCompleted(long jarg1, ProcessorTaskCompletionListener jarg1_, long jarg2, Context jarg2_, long jarg3, ProcessorTask jarg3_, long jarg4, NLEProcessorCallback jarg4_);
  public final static native void ProcessorTaskCompletionListener_change_ownership(ProcessorTaskCompletionListener jarg1, long jarg2, boolean jarg3);
  public final static native void ProcessorTaskCompletionListener_director_connect(ProcessorTaskCompletionListener jarg1, long jarg2, boolean jarg3, boolean jarg4);
  /**
   * A predicate is run against an IODataList and answers with a string, not a boolean.
   */
  public final static native String NLEProcessorPredicate_run(long jarg1, NLEProcessorPredicate jarg1_, long jarg2, IODataList jarg2_);
  public final static native void delete_NLEProcessorPredicate(long jarg1);
  /**
   * PVecProcessorData uses the same index-based list protocol as IODataList, with ProcessorData
   * elements. SWIG_2 again takes a count and an element to repeat.
   */
  public final static native long new_PVecProcessorData__SWIG_0();
  public final static native long new_PVecProcessorData__SWIG_1(long jarg1, PVecProcessorData jarg1_);
  public final static native long new_PVecProcessorData__SWIG_2(int jarg1, long jarg2, ProcessorData jarg2_);
  public final static native long PVecProcessorData_doRemove(long jarg1, PVecProcessorData jarg1_, int jarg2);
  public final static native long PVecProcessorData_doGet(long jarg1, PVecProcessorData jarg1_, int jarg2);
  public final static native long PVecProcessorData_doSet(long jarg1, PVecProcessorData jarg1_, int jarg2, long jarg3, ProcessorData jarg3_);
  public final static native void PVecProcessorData_doAdd__SWIG_0(long jarg1, PVecProcessorData jarg1_, long jarg2, ProcessorData jarg2_);
  public final static native void PVecProcessorData_doAdd__SWIG_1(long jarg1, PVecProcessorData jarg1_, int jarg2, long jarg3, ProcessorData jarg3_);
  public final static native int PVecProcessorData_doSize(long jarg1, PVecProcessorData jarg1_);
  public final static native void PVecProcessorData_doRemoveRange(long jarg1, PVecProcessorData jarg1_, int jarg2, int jarg3);
  public final static native void PVecProcessorData_reserve(long jarg1, PVecProcessorData jarg1_, long jarg2);
  public final static native long PVecProcessorData_capacity(long jarg1, PVecProcessorData jarg1_);
  public final static native void PVecProcessorData_clear(long jarg1, PVecProcessorData jarg1_);
  public final static native boolean PVecProcessorData_isEmpty(long jarg1, PVecProcessorData jarg1_);
  public final static native void delete_PVecProcessorData(long jarg1);
  /**
   * NLEResourceList, list of NLEResourceNode: same list protocol, each element and each displaced
   * element crossing as an address.
   */
  public final static native long new_NLEResourceList__SWIG_0();
  public final static native long new_NLEResourceList__SWIG_1(long jarg1, NLEResourceList jarg1_);
  public final static native long new_NLEResourceList__SWIG_2(int jarg1, long jarg2, NLEResourceNode jarg2_);
  public final static native long NLEResourceList_doRemove(long jarg1, NLEResourceList jarg1_, int jarg2);
  public final static native long NLEResourceList_doGet(long jarg1, NLEResourceList jarg1_, int jarg2);
  public final static native long NLEResourceList_doSet(long jarg1, NLEResourceList jarg1_, int jarg2, long jarg3, NLEResourceNode jarg3_);
  public final static native void NLEResourceList_doAdd__SWIG_0(long jarg1, NLEResourceList jarg1_, long jarg2, NLEResourceNode jarg2_);
  public final static native void NLEResourceList_doAdd__SWIG_1(long jarg1, NLEResourceList jarg1_, int jarg2, long jarg3, NLEResourceNode jarg3_);
  public final static native int NLEResourceList_doSize(long jarg1, NLEResourceList jarg1_);
  public final static native void NLEResourceList_doRemoveRange(long jarg1, NLEResourceList jarg1_, int jarg2, int jarg3);
  public final static native void NLEResourceList_reserve(long jarg1, NLEResourceList jarg1_, long jarg2);
  public final static native long NLEResourceList_capacity(long jarg1, NLEResourceList jarg1_);
  public final static native void NLEResourceList_clear(long jarg1, NLEResourceList jarg1_);
  public final static native boolean NLEResourceList_isEmpty(long jarg1, NLEResourceList jarg1_);
  public final static native void delete_NLEResourceList(long jarg1);
  /**
   * NLESegmentList, list of NLESegment: same list protocol as the other lists here.
   */
  public final static native long new_NLESegmentList__SWIG_0();
  public final static native long new_NLESegmentList__SWIG_1(long jarg1, NLESegmentList jarg1_);
  public final static native long new_NLESegmentList__SWIG_2(int jarg1, long jarg2, NLESegment jarg2_);
  public final static native long NLESegmentList_doRemove(long jarg1, NLESegmentList jarg1_, int jarg2);
  public final static native long NLESegmentList_doGet(long jarg1, NLESegmentList jarg1_, int jarg2);
  public final static native long NLESegmentList_doSet(long jarg1, NLESegmentList jarg1_, int jarg2, long jarg3, NLESegment jarg3_);
  public final static native void NLESegmentList_doAdd__SWIG_0(long jarg1, NLESegmentList jarg1_, long jarg2, NLESegment jarg2_);
  public final static native void NLESegmentList_doAdd__SWIG_1(long jarg1, NLESegmentList jarg1_, int jarg2, long jarg3, NLESegment jarg3_);
  public final static native int NLESegmentList_doSize(long jarg1, NLESegmentList jarg1_);
  public final static native void NLESegmentList_doRemoveRange(long jarg1, NLESegmentList jarg1_, int jarg2, int jarg3);
  public final static native void NLESegmentList_reserve(long jarg1, NLESegmentList jarg1_, long jarg2);
  public final static native long NLESegmentList_capacity(long jarg1, NLESegmentList jarg1_);
  public final static native void NLESegmentList_clear(long jarg1, NLESegmentList jarg1_);
  public final static native boolean NLESegmentList_isEmpty(long jarg1, NLESegmentList jarg1_);
  public final static native void delete_NLESegmentList(long jarg1);
  /**
   * NLETrackList, list of NLETrack: same list protocol as the other lists here.
   */
  public final static native long new_NLETrackList__SWIG_0();
  public final static native long new_NLETrackList__SWIG_1(long jarg1, NLETrackList jarg1_);
  public final static native long new_NLETrackList__SWIG_2(int jarg1, long jarg2, NLETrack jarg2_);
  public final static native long NLETrackList_doRemove(long jarg1, NLETrackList jarg1_, int jarg2);
  public final static native long NLETrackList_doGet(long jarg1, NLETrackList jarg1_, int jarg2);
  public final static native long NLETrackList_doSet(long jarg1, NLETrackList jarg1_, int jarg2, long jarg3, NLETrack jarg3_);
  public final static native void NLETrackList_doAdd__SWIG_0(long jarg1, NLETrackList jarg1_, long jarg2, NLETrack jarg2_);
  public final static native void NLETrackList_doAdd__SWIG_1(long jarg1, NLETrackList jarg1_, int jarg2, long jarg3, NLETrack jarg3_);
  public final static native int NLETrackList_doSize(long jarg1, NLETrackList jarg1_);
  public final static native void NLETrackList_doRemoveRange(long jarg1, NLETrackList jarg1_, int jarg2, int jarg3);
  public final static native void NLETrackList_reserve(long jarg1, NLETrackList jarg1_, long jarg2);
  public final static native long NLETrackList_capacity(long jarg1, NLETrackList jarg1_);
  public final static native void NLETrackList_clear(long jarg1, NLETrackList jarg1_);
  public final static native boolean NLETrackList_isEmpty(long jarg1, NLETrackList jarg1_);
  public final static native void delete_NLETrackList(long jarg1);
  /**
   * NLETrackSlotList, list of NLETrackSlot: same list protocol as the other lists here.
   */
  public final static native long new_NLETrackSlotList__SWIG_0();
  public final static native long new_NLETrackSlotList__SWIG_1(long jarg1, NLETrackSlotList jarg1_);
  public final static native long new_NLETrackSlotList__SWIG_2(int jarg1, long jarg2, NLETrackSlot jarg2_);
  public final static native long NLETrackSlotList_doRemove(long jarg1, NLETrackSlotList jarg1_, int jarg2);
  public final static native long NLETrackSlotList_doGet(long jarg1, NLETrackSlotList jarg1_, int jarg2);
  public final static native long NLETrackSlotList_doSet(long jarg1, NLETrackSlotList jarg1_, int jarg2, long jarg3, NLETrackSlot jarg3_);
  public final static native void NLETrackSlotList_doAdd__SWIG_0(long jarg1, NLETrackSlotList jarg1_, long jarg2, NLETrackSlot jarg2_);
  public final static native void NLETrackSlotList_doAdd__SWIG_1(long jarg1, NLETrackSlotList jarg1_, int jarg2, long jarg3, NLETrackSlot jarg3_);
  public final static native int NLETrackSlotList_doSize(long jarg1, NLETrackSlotList jarg1_);
  public final static native void NLETrackSlotList_doRemoveRange(long jarg1, NLETrackSlotList jarg1_, int jarg2, int jarg3);
  public final static native void NLETrackSlotList_reserve(long jarg1, NLETrackSlotList jarg1_, long jarg2);
  public final static native long NLETrackSlotList_capacity(long jarg1, NLETrackSlotList jarg1_);
  public final static native void NLETrackSlotList_clear(long jarg1, NLETrackSlotList jarg1_);
  public final static native boolean NLETrackSlotList_isEmpty(long jarg1, NLETrackSlotList jarg1_);
  public final static native void delete_NLETrackSlotList(long jarg1);
  /**
   * SWIGSmartPtrUpcast turns a ProcessorTask address into the address of its base type. A
   * ProcessorTask is constructed either from a ProcessorData or from a single string.
   */
  public final static native long ProcessorTask_SWIGSmartPtrUpcast(long jarg1);
  public final static native long new_ProcessorTask__SWIG_0(long jarg1, ProcessorData jarg1_);
  public final static native long new_ProcessorTask__SWIG_1(String jarg1);
  public final static native void delete_ProcessorTask(long jarg1);
  /**
   * ProcessorTaskList, list of ProcessorTask: same list protocol as the other lists here.
   */
  public final static native long new_ProcessorTaskList__SWIG_0();
  public final static native long new_ProcessorTaskList__SWIG_1(long jarg1, ProcessorTaskList jarg1_);
  public final static native long new_ProcessorTaskList__SWIG_2(int jarg1, long jarg2, ProcessorTask jarg2_);
  public final static native long ProcessorTaskList_doRemove(long jarg1, ProcessorTaskList jarg1_, int jarg2);
  public final static native long ProcessorTaskList_doGet(long jarg1, ProcessorTaskList jarg1_, int jarg2);
  public final static native long ProcessorTaskList_doSet(long jarg1, ProcessorTaskList jarg1_, int jarg2, long jarg3, ProcessorTask jarg3_);
  public final static native void ProcessorTaskList_doAdd__SWIG_0(long jarg1, ProcessorTaskList jarg1_, long jarg2, ProcessorTask jarg2_);
  public final static native void ProcessorTaskList_doAdd__SWIG_1(long jarg1, ProcessorTaskList jarg1_, int jarg2, long jarg3, ProcessorTask jarg3_);
  public final static native int ProcessorTaskList_doSize(long jarg1, ProcessorTaskList jarg1_);
  public final static native void ProcessorTaskList_doRemoveRange(long jarg1, ProcessorTaskList jarg1_, int jarg2, int jarg3);
  public final static native void ProcessorTaskList_reserve(long jarg1, ProcessorTaskList jarg1_, long jarg2);
  public final static native long ProcessorTaskList_capacity(long jarg1, ProcessorTaskList jarg1_);
  public final static native void ProcessorTaskList_clear(long jarg1, ProcessorTaskList jarg1_);
  public final static native boolean ProcessorTaskList_isEmpty(long jarg1, ProcessorTaskList jarg1_);
  public final static native void delete_ProcessorTaskList(long jarg1);
  /**
   * ProcessorData constructors take a type string, optionally a VecString, and then optionally a
   * string map. Each shorter overload drops arguments from the end.
   */
  public final static native long new_ProcessorData__SWIG_0(String jarg1, long jarg2, VecString jarg2_, long jarg3, UnorderedMapStrStr jarg3_);
  public final static native long new_ProcessorData__SWIG_1(String jarg1, long jarg2, VecString jarg2_);
  public final static native long new_ProcessorData__SWIG_2(String jarg1);
  /**
   * Field accessors for type, id, dependIds, _uri, predicate and slotUUIDs. The list and object
   * fields cross as addresses, and the string fields as Java strings.
   */
  public final static native void ProcessorData_type_set(long jarg1, ProcessorData jarg1_, String jarg2);
  public final static native String ProcessorData_type_get(long jarg1, ProcessorData jarg1_);
  public final static native void ProcessorData_id_set(long jarg1, ProcessorData jarg1_, String jarg2);
  public final static native String ProcessorData_id_get(long jarg1, ProcessorData jarg1_);
  public final static native void ProcessorData_dependIds_set(long jarg1, ProcessorData jarg1_, long jarg2, VecString jarg2_);
  public final static native long ProcessorData_dependIds_get(long jarg1, ProcessorData jarg1_);
  public final static native void ProcessorData__uri_set(long jarg1, ProcessorData jarg1_, long jarg2, URI jarg2_);
  public final static native long ProcessorData__uri_get(long jarg1, ProcessorData jarg1_);
  public final static native void ProcessorData_predicate_set(long jarg1, ProcessorData jarg1_, long jarg2, NLEProcessorPredicate jarg2_);
  public final static native long ProcessorData_predicate_get(long jarg1, ProcessorData jarg1_);
  public final static native void ProcessorData_slotUUIDs_set(long jarg1, ProcessorData jarg1_, long jarg2, VecString jarg2_);
  public final static native long ProcessorData_slotUUIDs_get(long jarg1, ProcessorData jarg1_);
  public final static native void delete_ProcessorData(long jarg1);
  /**
   * depend accepts either a whole PVecProcessorData (SWIG_0) or a single ProcessorData (SWIG_1).
   */
  public final static native void ProcessorData_depend__SWIG_0(long jarg1, ProcessorData jarg1_, long jarg2, PVecProcessorData jarg2_);
  public final static native void ProcessorData_depend__SWIG_1(long jarg1, ProcessorData jarg1_, long jarg2, ProcessorData jarg2_);
  /**
   * condition is static and builds from a predicate alone. trigger and merger are static and take
   * no argument at all, and each of these returns an address.
   */
  public final static native long ProcessorData_condition(long jarg1, NLEProcessorPredicate jarg1_);
  public final static native long ProcessorData_generateProcessorId(long jarg1, ProcessorData jarg1_);
  public final static native long ProcessorData_trigger();
  public final static native long ProcessorData_merger();
  /**
   * reGenerateUri changes the native object in place and returns nothing. originUri returns a
   * string.
   */
  public final static native void ProcessorData_reGenerateUri(long jarg1, ProcessorData jarg1_);
  public final static native String ProcessorData_originUri(long jarg1, ProcessorData jarg1_);
  /**
   * Any.IHolder can print itself and clone itself; clone returns the copy as a new address.
   */
  public final static native void Any_IHolder_print(long jarg1, Any.IHolder jarg1_);
  public final static native long Any_IHolder_clone(long jarg1, Any.IHolder jarg1_);
  public final static native void delete_Any_IHolder(long jarg1);
  /**
   * Any can be created empty (SWIG_0) or from another Any (SWIG_2), printed, and tested with
   * isNull.
   */
  public final static native void delete_Any(long jarg1);
  public final static native long new_Any__SWIG_0();
  public final static native long new_Any__SWIG_2(long jarg1, Any jarg1_);
  public final static native void Any_print(long jarg1, Any jarg1_);
  public final static native boolean Any_isNull(long jarg1, Any jarg1_);

  // Director upcalls invoked from native code.
  public static void SwigDirector_NLEProcessorCallback_onResult(NLEProcessorCallback self, long result) {
    // A zero address from native code becomes a null argument to the Java override. Any other
    // address is wrapped with a true flag, which under SWIG's proxy convention gives the new
    // IOData proxy ownership of the native object.
    self.onResult(result == 0 ? null : new IOData(result, true));
  }

  public static int SwigDirector_IProcessor_inputType(IProcessor self) {
    // The override returns a Java enum, and swigValue turns it into the int code that native code
    // expects from inputType.
    return (self.inputType().swigValue());
  }

  public static int SwigDirector_IProcessor_outputType(IProcessor self) {
    // Same conversion as inputType: the Java enum result becomes its int code.
    return (self.outputType().swigValue());
  }

  public static void SwigDirector_IProcessor_run(IProcessor self, long context, long inputs, long callback) {
    // context and callback map zero to null and are wrapped with true. inputs is wrapped without a
    // zero check and with false, so its proxy does not take ownership and the list stays owned by
    // native code.
    self.run(context == 0 ? null : new Context(context, true), new IODataList(inputs, false), callback == 0 ? null : new NLEProcessorCallback(callback, true));
  }

  public static void SwigDirector_IProcessor_cancel(IProcessor self) {
    // No arguments cross the boundary; the call only forwards to the Java override.
    self.cancel();
  }

  public static long SwigDirector_ProcessorGeneratorCallBack_generate(ProcessorGeneratorCallBack self, long config, String name, long bizDelegates) {
    // config maps zero to null, but bizDelegates is always wrapped, so the override receives a
    // BizDelegateMap proxy even for a zero address. getCPtr turns the returned processor proxy
    // back into the address native code stores.
    return IProcessor.getCPtr(self.generate(config == 0 ? null : new SDKConfig(config, true), name, new BizDelegateMap(bizDelegates, true)));
  }

  public static void SwigDirector_ProcessorTaskCompletionListener_dependenceCompleted(ProcessorTaskCompletionListener self, long ctx, long task, long listener) {
    // Each of the three addresses is checked on its own: zero becomes null, and anything else gets
    // a proxy created with true.
    self.dependenceCompleted(ctx == 0 ? null : new Context(ctx, true), task == 0 ? null : new ProcessorTask(task, true), listener == 0 ? null : new NLEProcessorCallback(listener, true));
  }

  /**
   * GamePlayProcessor's upcalls match IProcessor's, and the same int conversion, null mapping and
   * false flag on inputs apply.
   */
  public static int SwigDirector_GamePlayProcessor_inputType(GamePlayProcessor self) {
    return (self.inputType().swigValue());
  }

  public static int SwigDirector_GamePlayProcessor_outputType(GamePlayProcessor self) {
    return (self.outputType().swigValue());
  }

  public static void SwigDirector_GamePlayProcessor_run(GamePlayProcessor self, long context, long inputs, long callback) {
    // As with IProcessor.run, inputs is wrapped without a zero check and with false.
    self.run(context == 0 ? null : new Context(context, true), new IODataList(inputs, false), callback == 0 ? null : new NLEProcessorCallback(callback, true));
  }

  public static void SwigDirector_GamePlayProcessor_cancel(GamePlayProcessor self) {
    self.cancel();
  }

  /**
   * ThreeDVideoProcessor's upcalls repeat the same pattern as IProcessor and GamePlayProcessor.
   */
  public static int SwigDirector_ThreeDVideoProcessor_inputType(ThreeDVideoProcessor self) {
    return (self.inputType().swigValue());
  }

  public static int SwigDirector_ThreeDVideoProcessor_outputType(ThreeDVideoProcessor self) {
    return (self.outputType().swigValue());
  }

  public static void SwigDirector_ThreeDVideoProcessor_run(ThreeDVideoProcessor self, long context, long inputs, long callback) {
    // As with the other run upcalls, inputs is wrapped without a zero check and with false.
    self.run(context == 0 ? null : new Context(context, true), new IODataList(inputs, false), callback == 0 ? null : new NLEProcessorCallback(callback, true));
  }

  public static void SwigDirector_ThreeDVideoProcessor_cancel(ThreeDVideoProcessor self) {
    self.cancel();
  }

  /**
   * Private native hook that prepares the native side of the module; it is called only from the
   * static initializer below.
   */
  private final static native void swig_module_init();

  static {
    // Runs once when the class initializes, before any director upcall can arrive. Because it is
    // itself native, the backing library must already be loaded at that point, or class
    // initialization fails with UnsatisfiedLinkError.
    swig_module_init();
  }

  /**
   * GamePlayProcessor: SWIGSmartPtrUpcast turns its address into the base-type address. Its fields
   * are _uri and a long currentTaskId.
   */
  public final static native long GamePlayProcessor_SWIGSmartPtrUpcast(long jarg1);
  public final static native void GamePlayProcessor__uri_set(long jarg1, GamePlayProcessor jarg1_, long jarg2, URI jarg2_);
  public final static native long GamePlayProcessor__uri_get(long jarg1, GamePlayProcessor jarg1_);
  public final static native void GamePlayProcessor_currentTaskId_set(long jarg1, GamePlayProcessor jarg1_, long jarg2);
  public final static native long GamePlayProcessor_currentTaskId_get(long jarg1, GamePlayProcessor jarg1_);
  /**
   * The constructor takes the same (SDKConfig, name, BizDelegateMap) shape as new_IProcessor.
   */
  public final static native long new_GamePlayProcessor(long jarg1, SDKConfig jarg1_, String jarg2, long jarg3, BizDelegateMap jarg3_);
  /**
   * Each overridable method comes in two forms. The plain name goes through normal native
   * dispatch; the ...SwigExplicitGamePlayProcessor form names this class's own native
   * implementation, so a Java override can call the base behaviour without looping back into its
   * own upcall.
   */
  public final static native int GamePlayProcessor_inputType(long jarg1, GamePlayProcessor jarg1_);
  public final static native int GamePlayProcessor_inputTypeSwigExplicitGamePlayProcessor(long jarg1, GamePlayProcessor jarg1_);
  public final static native int GamePlayProcessor_outputType(long jarg1, GamePlayProcessor jarg1_);
  public final static native int GamePlayProcessor_outputTypeSwigExplicitGamePlayProcessor(long jarg1, GamePlayProcessor jarg1_);
  public final static native void GamePlayProcessor_run(long jarg1, GamePlayProcessor jarg1_, long jarg2, Context jarg2_, long jarg3, IODataList jarg3_, long jarg4, NLEProcessorCallback jarg4_);
  public final static native void GamePlayProcessor_runSwigExplicitGamePlayProcessor(long jarg1, GamePlayProcessor jarg1_, long jarg2, Context jarg2_, long jarg3, IODataList jarg3_, long jarg4, NLEProcessorCallback jarg4_);
  public final static native void GamePlayProcessor_cancel(long jarg1, GamePlayProcessor jarg1_);
  public final static native void GamePlayProcessor_cancelSwigExplicitGamePlayProcessor(long jarg1, GamePlayProcessor jarg1_);
  public final static native String GamePlayProcessor_type();
  public final static native void delete_GamePlayProcessor(long jarg1);
  /**
   * Director hooks for Java subclasses of GamePlayProcessor, used the same way as IProcessor's.
   */
  public final static native void GamePlayProcessor_director_connect(GamePlayProcessor jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native void GamePlayProcessor_change_ownership(GamePlayProcessor jarg1, long jarg2, boolean jarg3);
  /**
   * ThreeDVideoProcessor mirrors GamePlayProcessor. Its second field is an SDKConfig named _conf
   * rather than a task id.
   */
  public final static native long ThreeDVideoProcessor_SWIGSmartPtrUpcast(long jarg1);
  public final static native void ThreeDVideoProcessor__uri_set(long jarg1, ThreeDVideoProcessor jarg1_, long jarg2, URI jarg2_);
  public final static native long ThreeDVideoProcessor__uri_get(long jarg1, ThreeDVideoProcessor jarg1_);
  public final static native void ThreeDVideoProcessor__conf_set(long jarg1, ThreeDVideoProcessor jarg1_, long jarg2, SDKConfig jarg2_);
  public final static native long ThreeDVideoProcessor__conf_get(long jarg1, ThreeDVideoProcessor jarg1_);
  public final static native long new_ThreeDVideoProcessor(long jarg1, SDKConfig jarg1_, String jarg2, long jarg3, BizDelegateMap jarg3_);
  /**
   * Plain and ...SwigExplicitThreeDVideoProcessor forms work as described for GamePlayProcessor:
   * the explicit form reaches this class's own native method directly.
   */
  public final static native int ThreeDVideoProcessor_inputType(long jarg1, ThreeDVideoProcessor jarg1_);
  public final static native int ThreeDVideoProcessor_inputTypeSwigExplicitThreeDVideoProcessor(long jarg1, ThreeDVideoProcessor jarg1_);
  public final static native int ThreeDVideoProcessor_outputType(long jarg1, ThreeDVideoProcessor jarg1_);
  public final static native int ThreeDVideoProcessor_outputTypeSwigExplicitThreeDVideoProcessor(long jarg1, ThreeDVideoProcessor jarg1_);
  public final static native void ThreeDVideoProcessor_run(long jarg1, ThreeDVideoProcessor jarg1_, long jarg2, Context jarg2_, long jarg3, IODataList jarg3_, long jarg4, NLEProcessorCallback jarg4_);
  public final static native void ThreeDVideoProcessor_runSwigExplicitThreeDVideoProcessor(long jarg1, ThreeDVideoProcessor jarg1_, long jarg2, Context jarg2_, long jarg3, IODataList jarg3_, long jarg4, NLEProcessorCallback jarg4_);
  public final static native void ThreeDVideoProcessor_cancel(long jarg1, ThreeDVideoProcessor jarg1_);
  public final static native void ThreeDVideoProcessor_cancelSwigExplicitThreeDVideoProcessor(long jarg1, ThreeDVideoProcessor jarg1_);
  public final static native String ThreeDVideoProcessor_type();
  public final static native void delete_ThreeDVideoProcessor(long jarg1);
  /**
   * Director hooks for Java subclasses of ThreeDVideoProcessor, used the same way as the other
   * processor types.
   */
  public final static native void ThreeDVideoProcessor_director_connect(ThreeDVideoProcessor jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native void ThreeDVideoProcessor_change_ownership(ThreeDVideoProcessor jarg1, long jarg2, boolean jarg3);

}
