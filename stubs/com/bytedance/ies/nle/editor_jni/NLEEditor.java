// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEEditor (no registry serves it). It
// holds the model in memory: commit() tells the listeners that it changed; done() also records the model
// as a step of the history, which undo() and redo() move through; store() writes the model as JSON and
// restore() reads it back. Global extras are kept beside the model.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NLEEditor {
  private transient long swigCPtr;
  private NLEModel model = new NLEModel();
  private NLEBranch branch = new NLEBranch();
  private final Map<String, String> globalExtra = new TreeMap<>();
  private final List<NLEEditorListener> consumers = new CopyOnWriteArrayList<>();

  public NLEEditor() { resetHistory(); }

  public NLEEditor(long cPtr, boolean cMemoryOwn) { this(); swigCPtr = cPtr; }

  public static long getCPtr(NLEEditor obj) { return obj == null ? 0 : obj.swigCPtr; }

  public void delete() {}

  public NLEModel getModel() { return model; }

  /** Takes the model as the edit's new start: the history begins again from it. */
  public void setModel(NLEModel model) {
    this.model = model;
    resetHistory();
    changed();
  }

  public void addConsumer(NLEEditorListener l) { if (l != null && !consumers.contains(l)) consumers.add(l); }

  public void removeConsumer(NLEEditorListener l) { consumers.remove(l); }

  /** Applies the model's changes (for the preview); no history step. */
  public boolean commit() {
    changed();
    return true;
  }

  /** Commits and records the model as a history step; steps after the head (redo) are dropped. */
  public boolean done() { return done(""); }

  public boolean done(String description) {
    List<NLECommit> c = branch.commits;
    while (c.size() > branch.head + 1) c.remove(c.size() - 1);
    c.add(new NLECommit(model.store(), description));
    branch.head = c.size() - 1;
    changed();
    return true;
  }

  public boolean canUndo() { return branch.head > 0; }

  public boolean canRedo() { return branch.head < branch.commits.size() - 1; }

  public boolean undo() { return moveHead(branch.head - 1); }

  public boolean redo() { return moveHead(branch.head + 1); }

  /** Drops the changes made since the last done step: the model goes back to the head step (nodes kept when nothing changed). */
  public boolean resetHead() { return branch.commits.get(branch.head).model.equals(model.store()) || moveHead(branch.head); }

  public NLEBranch getBranch() { return branch; }

  public String getGlobalExtra(String key) { String v = globalExtra.get(key); return v == null ? "" : v; }

  public void setGlobalExtra(String key, String value) { globalExtra.put(key, value); }

  public List<NLEResourceNode> getAllResources() { return model.getAllResources(); }

  /** The model as JSON, global extras included. */
  public String store() {
    com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(model.store()).getAsJsonObject();
    o.add("@globalExtra", new com.google.gson.Gson().toJsonTree(globalExtra));
    return o.toString();
  }

  /** Reads a stored model back (a new history starts from it); PARAM_INVALID if it can't be read. */
  public NLEError restore(String json) {
    NLEModel restored;
    try {
      com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
      com.google.gson.JsonElement extras = o.remove("@globalExtra");
      restored = NLEModel.dynamicCast(NLEModelJson.read(o.toString()));
      if (restored == null) return NLEError.PARAM_INVALID;
      globalExtra.clear();
      if (extras != null) for (Map.Entry<String, com.google.gson.JsonElement> e : extras.getAsJsonObject().entrySet()) {
        globalExtra.put(e.getKey(), e.getValue().getAsString());
      }
    } catch (RuntimeException e) {
      return NLEError.PARAM_INVALID;
    }
    setModel(restored);
    return NLEError.SUCCESS;
  }

  private void resetHistory() {
    branch = new NLEBranch();
    branch.commits.add(new NLECommit(model.store(), ""));
    branch.head = 0;
  }

  /**
   * Puts the model of step i in place of the current content (same model object). A node of the step whose uuid the
   * current content holds takes that node's place with the step's values, so a track or slot that a caller holds
   * stands for the model's node with its id as it now is; a node the step doesn't hold is left out of the model.
   */
  private boolean moveHead(int i) {
    if (i < 0 || i >= branch.commits.size()) return false;
    branch.head = i;
    NLEModel m = NLEModel.dynamicCast(NLEModelJson.read(branch.commits.get(i).model));
    Map<Object, NLEEditorJniJNI.Node> current = new java.util.HashMap<>();
    index(model.n, current);
    m.n.v.replaceAll((k, v) -> keep(v, current));
    model.n.v.clear();
    model.n.v.putAll(m.n.v);
    changed();
    return true;
  }

  private static void index(Object v, Map<Object, NLEEditorJniJNI.Node> out) {
    if (v instanceof List) for (Object x : (List<?>) v) index(x, out);
    if (!(v instanceof NLEEditorJniJNI.Node)) return;
    NLEEditorJniJNI.Node n = (NLEEditorJniJNI.Node) v;
    out.put(n.v.get("uuid"), n);
    for (Object x : n.v.values()) index(x, out);
  }

  @SuppressWarnings("unchecked")
  private static Object keep(Object v, Map<Object, NLEEditorJniJNI.Node> current) {
    if (v instanceof List) ((List<Object>) v).replaceAll(x -> keep(x, current));
    if (!(v instanceof NLEEditorJniJNI.Node)) return v;
    NLEEditorJniJNI.Node n = (NLEEditorJniJNI.Node) v;
    n.v.replaceAll((k, x) -> keep(x, current));
    NLEEditorJniJNI.Node old = current.get(n.v.get("uuid"));
    if (old == null || old.kind != n.kind) return n;
    old.v.clear();
    old.v.putAll(n.v);
    return old;
  }

  private void changed() { for (NLEEditorListener l : consumers) l.onChanged(); }
}
