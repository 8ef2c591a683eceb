// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLECommit (no registry serves it): one
// done step of the edit history, its description and the model as it stood (JSON).
package com.bytedance.ies.nle.editor_jni;

public class NLECommit {
  final String model;
  private final String description;

  NLECommit(String model, String description) {
    this.model = model;
    this.description = description == null ? "" : description;
  }

  public String getDescription() { return description; }
}
