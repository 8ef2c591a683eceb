// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLENode, the base of every model node
// (served by no registry). A node's state is a plain Java record in NLEEditorJniJNI's handle table: named
// values, child nodes and node lists; every wrapper of one address shares it. NLEModelJson stores and
// restores it.
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class NLENode {
  protected transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  final NLEEditorJniJNI.Node n;
  private final Map<String, String> transientExtra = new TreeMap<>();

  public NLENode(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
    n = NLEEditorJniJNI.node(cPtr);
    if (n.kind == null) {
      n.kind = getClass();
      n.v.put("uuid", UUID.randomUUID().toString());
    }
    if (n.w == null) n.w = this;
  }

  public NLENode() { this(NLEEditorJniJNI.newNode(), true); }

  public static long getCPtr(NLENode obj) { return obj == null ? 0 : obj.swigCPtr; }

  public synchronized void delete() { swigCMemOwn = false; }

  /** The node's most derived wrapper when it is a T, else null (SWIG's dynamicCast). */
  static <T extends NLENode> T cast(NLENode node, Class<T> type) {
    if (node == null) return null;
    NLENode w = node.n.w;
    return type.isInstance(w) ? type.cast(w) : null;
  }

  @Override public boolean equals(Object o) { return o instanceof NLENode && ((NLENode) o).n == n; }

  @Override public int hashCode() { return System.identityHashCode(n); }

  @Override public String toString() { return n.kind.getSimpleName() + "(" + getUUID() + ")"; }

  // ---- identity, names and extras
  public String getUUID() { return s("uuid"); }
  public void setUUID(String uuid) { p("uuid", uuid); }
  public long getId() { return n.ptr; }
  public String getName() { return s("name"); }
  public void setName(String name) { p("name", name); }

  /** Changes exactly when the node's stored content changes. */
  public String getStringId() { return getUUID() + "#" + Integer.toHexString(NLEModelJson.write(this).hashCode()); }

  /** A copy of the node as it stands now, same ids (the state a diff compares against). */
  public NLENode getStage() { return NLEModelJson.copy(this, false); }

  /** A copy of the whole subtree; with renewIds every copied node gets a new uuid. */
  public NLENode deepClone(boolean renewIds) { return NLEModelJson.copy(this, renewIds); }

  /** Copies this node's content into target, which keeps its own uuid. */
  public void cloneToNode(NLENode target, boolean renewIds) {
    NLENode copy = NLEModelJson.copy(this, renewIds);
    String uuid = target.getUUID();
    target.n.v.clear();
    target.n.v.putAll(copy.n.v);
    target.n.v.put("uuid", uuid);
  }

  @SuppressWarnings("unchecked")
  private Map<String, String> extras() {
    return (Map<String, String>) n.v.computeIfAbsent("extra", k -> new TreeMap<String, String>());
  }

  public String getExtra(String key) { String v = extras().get(key); return v == null ? "" : v; }
  public void setExtra(String key, String value) { extras().put(key, value); }
  public boolean hasExtra(String key) { return extras().containsKey(key); }
  public boolean removeExtraWithKey(String key) { return extras().remove(key) != null; }
  public VecString getExtraKeys() { return new VecString(extras().keySet().toArray(new String[0])); }
  public String getTransientExtra(String key) { String v = transientExtra.get(key); return v == null ? "" : v; }
  public void setTransientExtra(String key, String value) { transientExtra.put(key, value); }
  public boolean hasTransientExtra(String key) { return transientExtra.containsKey(key); }

  // ---- typed access to the record, for the subclasses
  protected Object raw(String k) { return n.v.get(k); }
  protected void p(String k, Object v) { if (v == null) n.v.remove(k); else n.v.put(k, v); }
  protected long l(String k) { Object o = n.v.get(k); return o == null ? 0 : ((Number) o).longValue(); }
  protected int i(String k) { Object o = n.v.get(k); return o == null ? 0 : ((Number) o).intValue(); }
  protected float f(String k, float def) { Object o = n.v.get(k); return o == null ? def : ((Number) o).floatValue(); }
  protected double d(String k, double def) { Object o = n.v.get(k); return o == null ? def : ((Number) o).doubleValue(); }
  protected boolean b(String k) { Object o = n.v.get(k); return o != null && (Boolean) o; }
  protected String s(String k) { Object o = n.v.get(k); return o == null ? "" : (String) o; }

  protected <E extends Enum<E>> E e(String k, E def) {
    Object o = n.v.get(k);
    return o == null ? def : Enum.valueOf(def.getDeclaringClass(), (String) o);
  }

  protected void pe(String k, Enum<?> v) { p(k, v == null ? null : v.name()); }

  protected <T extends NLENode> T c(String k, Class<T> type) {
    Object o = n.v.get(k);
    return o == null ? null : cast(((NLEEditorJniJNI.Node) o).w, type);
  }

  protected void pc(String k, NLENode child) { p(k, child == null ? null : child.n); }

  @SuppressWarnings("unchecked")
  protected List<NLEEditorJniJNI.Node> nodes(String k) {
    return (List<NLEEditorJniJNI.Node>) n.v.computeIfAbsent(k, x -> new ArrayList<NLEEditorJniJNI.Node>());
  }

  /** A copy of a child list (changes go through the add and remove members). */
  protected <T extends NLENode> List<T> ls(String k, Class<T> type) {
    List<T> out = new ArrayList<>();
    for (NLEEditorJniJNI.Node c : nodes(k)) { T t = cast(c.w, type); if (t != null) out.add(t); }
    return out;
  }

  protected void add(String k, NLENode child) { if (child != null) { nodes(k).remove(child.n); nodes(k).add(child.n); } }
  protected boolean rm(String k, NLENode child) { return child != null && nodes(k).remove(child.n); }
}
