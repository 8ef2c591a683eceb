// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEBranch (no registry serves it): the
// edit history as a list of done steps and the place of the head in it (undo moves back, redo forward).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.List;

public class NLEBranch {
  final List<NLECommit> commits = new ArrayList<>();
  int head = -1;

  public NLECommit getHead() { return head < 0 ? null : commits.get(head); }
}
