// Stand-in for the NLE editor SDK's native binding class com.bytedance.ies.nle.editor_jni.NLEEditorJniJNI
// (libNLEEditorJni, served by no registry). Its "natives" are plain Java here: a handle table maps the
// long addresses the SWIG wrappers pass around to Java objects (model nodes, maps, map iterators).
package com.bytedance.ies.nle.editor_jni;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every native here is plain synchronized Java over the handle tables, so no call crosses into
 * C++. Node addresses come from newNode and are resolved by node(). Maps and iterators get their
 * own address from own() and stay in OWNED until the matching delete_* call frees them.
 */
public class NLEEditorJniJNI {
  private static final AtomicLong NEXT = new AtomicLong(0x1000);
  // nodes are held weakly (their wrappers and parents keep them); maps and iterators until delete_*
  private static final Map<Long, WeakReference<Object>> WEAK = new HashMap<>();
  private static final ReferenceQueue<Object> GONE = new ReferenceQueue<>();
  // a new node is held strongly until its first wrapper (or reader) takes it
  private static final Map<Long, Node> NEW = new HashMap<>();
  private static final Map<Long, Object> OWNED = new HashMap<>();

  /** A model node's state, shared by every wrapper of the same address. */
  static final class Node {
    final long ptr;
    Class<? extends NLENode> kind;
    final Map<String, Object> v = new LinkedHashMap<>();
    NLENode w; // the first (most derived) wrapper
    Node(long ptr) { this.ptr = ptr; }
  }

  private static final class Ref extends WeakReference<Object> {
    final long ptr;
    Ref(Node n) { super(n, GONE); ptr = n.ptr; }
  }

  static synchronized long newNode() {
    for (Reference<?> r; (r = GONE.poll()) != null; ) WEAK.remove(((Ref) r).ptr);
    long p = NEXT.getAndIncrement();
    Node n = new Node(p);
    WEAK.put(p, new Ref(n));
    NEW.put(p, n);
    return p;
  }

  static synchronized Node node(long p) {
    Node fresh = NEW.remove(p);
    if (fresh != null) return fresh;
    WeakReference<Object> r = WEAK.get(p);
    Object o = r == null ? null : r.get();
    if (!(o instanceof Node)) throw new IllegalStateException("no NLE node at " + p);
    return (Node) o;
  }

  private static synchronized long own(Object o) {
    long p = NEXT.getAndIncrement();
    OWNED.put(p, o);
    return p;
  }

  private static synchronized Object get(long p) { return OWNED.get(p); }

  private static synchronized void free(long p) { OWNED.remove(p); }

  // std::map / std::unordered_map with string keys; an iterator is its map and a key (null at end)
  private static final class It {
    final TreeMap<String, Object> m; final String k;
    It(TreeMap<String, Object> m, String k) { this.m = m; this.k = k; }
  }

  @SuppressWarnings("unchecked")
  private static TreeMap<String, Object> map(long p) { return (TreeMap<String, Object>) get(p); }

  private static long newMap(long other) {
    return own(other == 0 ? new TreeMap<String, Object>() : new TreeMap<>(map(other)));
  }

  private static It it(long p) { return (It) get(p); }

  private static long find(long m, String k) { return own(new It(map(m), map(m).containsKey(k) ? k : null)); }

  private static long begin(long m) { return own(new It(map(m), map(m).isEmpty() ? null : map(m).firstKey())); }

  private static long end(long m) { return own(new It(map(m), null)); }

  private static long next(long i) { It x = it(i); return own(new It(x.m, x.k == null ? null : x.m.higherKey(x.k))); }

  private static boolean isNot(long i, long o) { return !java.util.Objects.equals(it(i).k, it(o).k); }

  private static long nodeValue(long i) { Object v = it(i).m.get(it(i).k); return v == null ? 0 : ((Node) v).ptr; }

  // node maps hold the nodes themselves, so that a mapped node lives as long as its map
  private static Node held(long v) { return v == 0 ? null : node(v); }

  private static void put(long m, String k, Object v) { map(m).put(k, v); }

  private static void remove(long m, long i) { map(m).remove(it(i).k); }

  // MapStrNLENodeSPtr and its const twin hold node addresses, UnorderedMapStrStr holds strings
  public static long new_MapStrNLENodeSPtr__SWIG_0() { return newMap(0); }
  public static long new_MapStrNLENodeSPtr__SWIG_1(long o, MapStrNLENodeSPtr o_) { return newMap(o); }
  public static void delete_MapStrNLENodeSPtr(long p) { free(p); }
  public static boolean MapStrNLENodeSPtr_isEmpty(long p, MapStrNLENodeSPtr s) { return map(p).isEmpty(); }
  public static void MapStrNLENodeSPtr_clear(long p, MapStrNLENodeSPtr s) { map(p).clear(); }
  public static long MapStrNLENodeSPtr_find(long p, MapStrNLENodeSPtr s, String k) { return find(p, k); }
  public static long MapStrNLENodeSPtr_begin(long p, MapStrNLENodeSPtr s) { return begin(p); }
  public static long MapStrNLENodeSPtr_end(long p, MapStrNLENodeSPtr s) { return end(p); }
  public static int MapStrNLENodeSPtr_sizeImpl(long p, MapStrNLENodeSPtr s) { return map(p).size(); }
  public static boolean MapStrNLENodeSPtr_containsImpl(long p, MapStrNLENodeSPtr s, String k) { return map(p).containsKey(k); }
  public static void MapStrNLENodeSPtr_putUnchecked(long p, MapStrNLENodeSPtr s, String k, long v, NLENode v_) { put(p, k, held(v)); }
  public static void MapStrNLENodeSPtr_removeUnchecked(long p, MapStrNLENodeSPtr s, long i, MapStrNLENodeSPtr.Iterator i_) { remove(p, i); }
  public static void delete_MapStrNLENodeSPtr_Iterator(long p) { free(p); }
  public static long MapStrNLENodeSPtr_Iterator_getNextUnchecked(long p, MapStrNLENodeSPtr.Iterator s) { return next(p); }
  public static boolean MapStrNLENodeSPtr_Iterator_isNot(long p, MapStrNLENodeSPtr.Iterator s, long o, MapStrNLENodeSPtr.Iterator o_) { return isNot(p, o); }
  public static String MapStrNLENodeSPtr_Iterator_getKey(long p, MapStrNLENodeSPtr.Iterator s) { return it(p).k; }
  public static long MapStrNLENodeSPtr_Iterator_getValue(long p, MapStrNLENodeSPtr.Iterator s) { return nodeValue(p); }
  public static void MapStrNLENodeSPtr_Iterator_setValue(long p, MapStrNLENodeSPtr.Iterator s, long v, NLENode v_) { it(p).m.put(it(p).k, held(v)); }

  public static long new_MapStrNLENodeSPtrConst__SWIG_0() { return newMap(0); }
  public static long new_MapStrNLENodeSPtrConst__SWIG_1(long o, MapStrNLENodeSPtrConst o_) { return newMap(o); }
  public static void delete_MapStrNLENodeSPtrConst(long p) { free(p); }
  public static boolean MapStrNLENodeSPtrConst_isEmpty(long p, MapStrNLENodeSPtrConst s) { return map(p).isEmpty(); }
  public static void MapStrNLENodeSPtrConst_clear(long p, MapStrNLENodeSPtrConst s) { map(p).clear(); }
  public static long MapStrNLENodeSPtrConst_find(long p, MapStrNLENodeSPtrConst s, String k) { return find(p, k); }
  public static long MapStrNLENodeSPtrConst_begin(long p, MapStrNLENodeSPtrConst s) { return begin(p); }
  public static long MapStrNLENodeSPtrConst_end(long p, MapStrNLENodeSPtrConst s) { return end(p); }
  public static int MapStrNLENodeSPtrConst_sizeImpl(long p, MapStrNLENodeSPtrConst s) { return map(p).size(); }
  public static boolean MapStrNLENodeSPtrConst_containsImpl(long p, MapStrNLENodeSPtrConst s, String k) { return map(p).containsKey(k); }
  public static void MapStrNLENodeSPtrConst_putUnchecked(long p, MapStrNLENodeSPtrConst s, String k, long v, NLENode v_) { put(p, k, held(v)); }
  public static void MapStrNLENodeSPtrConst_removeUnchecked(long p, MapStrNLENodeSPtrConst s, long i, MapStrNLENodeSPtrConst.Iterator i_) { remove(p, i); }
  public static void delete_MapStrNLENodeSPtrConst_Iterator(long p) { free(p); }
  public static long MapStrNLENodeSPtrConst_Iterator_getNextUnchecked(long p, MapStrNLENodeSPtrConst.Iterator s) { return next(p); }
  public static boolean MapStrNLENodeSPtrConst_Iterator_isNot(long p, MapStrNLENodeSPtrConst.Iterator s, long o, MapStrNLENodeSPtrConst.Iterator o_) { return isNot(p, o); }
  public static String MapStrNLENodeSPtrConst_Iterator_getKey(long p, MapStrNLENodeSPtrConst.Iterator s) { return it(p).k; }
  public static long MapStrNLENodeSPtrConst_Iterator_getValue(long p, MapStrNLENodeSPtrConst.Iterator s) { return nodeValue(p); }
  public static void MapStrNLENodeSPtrConst_Iterator_setValue(long p, MapStrNLENodeSPtrConst.Iterator s, long v, NLENode v_) { it(p).m.put(it(p).k, held(v)); }

  /**
   * The map is a TreeMap, so begin and getNextUnchecked walk the keys in ascending order here,
   * whereas std::unordered_map gives no defined iteration order.
   */
  public static long new_UnorderedMapStrStr__SWIG_0() { return newMap(0); }
  public static long new_UnorderedMapStrStr__SWIG_1(long o, UnorderedMapStrStr o_) { return newMap(o); }
  public static void delete_UnorderedMapStrStr(long p) { free(p); }
  public static boolean UnorderedMapStrStr_isEmpty(long p, UnorderedMapStrStr s) { return map(p).isEmpty(); }
  public static void UnorderedMapStrStr_clear(long p, UnorderedMapStrStr s) { map(p).clear(); }
  public static long UnorderedMapStrStr_find(long p, UnorderedMapStrStr s, String k) { return find(p, k); }
  public static long UnorderedMapStrStr_begin(long p, UnorderedMapStrStr s) { return begin(p); }
  public static long UnorderedMapStrStr_end(long p, UnorderedMapStrStr s) { return end(p); }
  public static int UnorderedMapStrStr_sizeImpl(long p, UnorderedMapStrStr s) { return map(p).size(); }
  public static boolean UnorderedMapStrStr_containsImpl(long p, UnorderedMapStrStr s, String k) { return map(p).containsKey(k); }
  public static void UnorderedMapStrStr_putUnchecked(long p, UnorderedMapStrStr s, String k, String v) { put(p, k, v); }
  public static void UnorderedMapStrStr_removeUnchecked(long p, UnorderedMapStrStr s, long i, UnorderedMapStrStr.Iterator i_) { remove(p, i); }
  public static void delete_UnorderedMapStrStr_Iterator(long p) { free(p); }
  public static long UnorderedMapStrStr_Iterator_getNextUnchecked(long p, UnorderedMapStrStr.Iterator s) { return next(p); }
  public static boolean UnorderedMapStrStr_Iterator_isNot(long p, UnorderedMapStrStr.Iterator s, long o, UnorderedMapStrStr.Iterator o_) { return isNot(p, o); }
  public static String UnorderedMapStrStr_Iterator_getKey(long p, UnorderedMapStrStr.Iterator s) { return it(p).k; }
  public static String UnorderedMapStrStr_Iterator_getValue(long p, UnorderedMapStrStr.Iterator s) { return (String) it(p).m.get(it(p).k); }
  public static void UnorderedMapStrStr_Iterator_setValue(long p, UnorderedMapStrStr.Iterator s, String v) { it(p).m.put(it(p).k, v); }
}
