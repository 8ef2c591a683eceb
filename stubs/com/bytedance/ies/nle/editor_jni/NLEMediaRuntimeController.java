// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEMediaRuntimeController (no registry serves
// it): maps model nodes to engine ids (here the node's uuid is its engine id) and keeps the runtime switches.
package com.bytedance.ies.nle.editor_jni;

import java.util.HashMap;
import java.util.Map;

public class NLEMediaRuntimeController {
  private String lockedClip;
  private int backgroundColor;
  private final Map<String, Boolean> filterEnabled = new HashMap<>();

  public String findVEParentIdByNLESlotUUID(String uuid) { return uuid; }

  public int lockSeekVideoClip(String uuid) { lockedClip = uuid; return 0; }
  public int unlockSeekVideoClip() { lockedClip = null; return 0; }
  public void setBackgroundColor(int color) { backgroundColor = color; }
  public int setFilterEnable(String filterId, boolean enable, boolean refresh) { filterEnabled.put(filterId, enable); return 0; }
}
