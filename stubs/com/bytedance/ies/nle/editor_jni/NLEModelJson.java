// Part of the NLE editor SDK stand-in (see NLENode): stores a node tree as JSON and restores it, the
// node kinds by class name, so that a stored model restores to the same model.
package com.bytedance.ies.nle.editor_jni;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class NLEModelJson {
  private static final String KIND = "@kind";

  private NLEModelJson() {}

  static String write(NLENode node) { return toJson(node.n).toString(); }

  static NLENode read(String json) { return fromJson(JsonParser.parseString(json).getAsJsonObject(), false); }

  static NLENode copy(NLENode node, boolean renewIds) { return fromJson(toJson(node.n), renewIds); }

  private static JsonObject toJson(NLEEditorJniJNI.Node n) {
    JsonObject o = new JsonObject();
    o.addProperty(KIND, n.kind.getSimpleName());
    for (Map.Entry<String, Object> e : n.v.entrySet()) o.add(e.getKey(), value(e.getValue()));
    return o;
  }

  @SuppressWarnings("unchecked")
  private static JsonElement value(Object v) {
    if (v instanceof NLEEditorJniJNI.Node) return toJson((NLEEditorJniJNI.Node) v);
    if (v instanceof Number) return new JsonPrimitive((Number) v);
    if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
    if (v instanceof String) return new JsonPrimitive((String) v);
    JsonArray a = new JsonArray();
    if (v instanceof List) {
      for (Object x : (List<Object>) v) a.add(value(x));
      return a;
    }
    JsonObject m = new JsonObject(); // extras: a string map
    for (Map.Entry<String, String> e : ((Map<String, String>) v).entrySet()) m.addProperty(e.getKey(), e.getValue());
    return m;
  }

  @SuppressWarnings("unchecked")
  private static NLENode fromJson(JsonObject o, boolean renewIds) {
    Class<? extends NLENode> kind;
    try {
      kind = (Class<? extends NLENode>) Class.forName(NLENode.class.getPackage().getName() + "." + o.get(KIND).getAsString());
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("not an NLE node kind: " + o.get(KIND), e);
    }
    long ptr = NLEEditorJniJNI.newNode();
    NLEEditorJniJNI.Node n = NLEEditorJniJNI.node(ptr);
    n.kind = kind;
    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
      if (!e.getKey().equals(KIND)) n.v.put(e.getKey(), unvalue(e.getValue(), renewIds));
    }
    if (renewIds) n.v.put("uuid", UUID.randomUUID().toString());
    try {
      return kind.getConstructor(long.class, boolean.class).newInstance(ptr, true);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object unvalue(JsonElement e, boolean renewIds) {
    if (e.isJsonArray()) {
      List<Object> out = new java.util.ArrayList<>();
      for (JsonElement x : e.getAsJsonArray()) out.add(unvalue(x, renewIds));
      return out;
    }
    if (e.isJsonObject()) {
      JsonObject o = e.getAsJsonObject();
      if (o.has(KIND)) return fromJson(o, renewIds).n;
      Map<String, String> m = new TreeMap<>();
      for (Map.Entry<String, JsonElement> x : o.entrySet()) m.put(x.getKey(), x.getValue().getAsString());
      return m;
    }
    JsonPrimitive p = e.getAsJsonPrimitive();
    return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsNumber() : p.getAsString();
  }
}
