// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.NLEMediaJNIClient (no registry serves it):
// registered on a player, it passes the engine's messages on to its listeners.
package com.bytedance.ies.nle.mediapublic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NLEMediaJNIClient {
  private final List<NLEVEMessageListener> listeners = new CopyOnWriteArrayList<>();

  public void addMessageListener(NLEVEMessageListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }

  public void removeMessageListener(NLEVEMessageListener l) { listeners.remove(l); }

  public void onInfoCallback(int type, int intValue, float floatValue, String msg) {
    for (NLEVEMessageListener l : listeners) l.onInfoCallback(type, intValue, floatValue, msg);
  }

  public void onErrorCallback(int type, int intValue, float floatValue, String msg) {
    for (NLEVEMessageListener l : listeners) l.onErrorCallback(type, intValue, floatValue, msg == null ? "" : msg);
  }
}
