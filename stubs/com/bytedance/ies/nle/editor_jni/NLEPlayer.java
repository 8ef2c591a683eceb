// Stand-in for the NLE SDK's media player com.bytedance.ies.nle.editor_jni.NLEPlayer (no registry serves it).
// It renders and decodes nothing: it keeps a clock over the session model's duration (play, pause, seek,
// play range, loop) and sends the engine's info messages to the registered clients: 4097 first frame,
// 4101 seek done (time in ms), 4133 frame shown while playing (time in ms), 4144 engine released.
package com.bytedance.ies.nle.editor_jni;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.bytedance.ies.nle.mediapublic.NLEMediaJNIClient;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK's player, which hands these calls to its native engine to decode and show frames,
 * this stub keeps only a Java clock. The position is the last stored position plus the uptime
 * since the anchor. While playing, a main-looper Handler re-posts tick at the preview fps and
 * reports that position. At the end it wraps back to the range start when loop play is on, and
 * pauses otherwise.
 */
public class NLEPlayer {
  public static final int MSG_FIRST_FRAME = 4097;
  public static final int MSG_SEEK_DONE = 4101;
  public static final int MSG_VIDEO_OUTPUT = 4133;
  public static final int MSG_RELEASE_DONE = 4144;

  private final NLEMediaSession session;
  private final List<NLEMediaJNIClient> clients = new CopyOnWriteArrayList<>();
  private final Handler ticker = new Handler(Looper.getMainLooper());
  private final Runnable tick = this::tick;
  private NLEPlayerState state = NLEPlayerState.IDLE;
  private long position;
  private long anchorMicros;
  private long rangeStart;
  private long rangeEnd = -1;

  NLEPlayer(NLEMediaSession session) { this.session = session; }

  private static long now() { return SystemClock.uptimeMillis() * 1000; }

  public void addMessageListener(NLEMediaJNIClient client) { if (client != null && !clients.contains(client)) clients.add(client); }

  void info(int type, int intValue, float floatValue, String msg) {
    for (NLEMediaJNIClient c : clients) c.onInfoCallback(type, intValue, floatValue, msg);
  }

  void error(int type, int intValue, float floatValue, String msg) {
    for (NLEMediaJNIClient c : clients) c.onErrorCallback(type, intValue, floatValue, msg);
  }

  /** The model's length (µs). */
  public synchronized long getDuration() {
    NLEModel m = session.getDataSource();
    return m == null ? 0 : m.getMaxTargetEnd();
  }

  private long end() {
    long d = getDuration();
    return rangeEnd >= 0 ? Math.min(rangeEnd, d) : d;
  }

  public synchronized long getCurrentPosition() {
    if (state == NLEPlayerState.STARTED) {
      long p = position + (now() - anchorMicros);
      if (p >= end()) {
        if (session.getMediaSettingApi().isLoopPlay() && end() > rangeStart) {
          p = rangeStart + (p - rangeStart) % (end() - rangeStart);
        } else {
          p = end();
          state = NLEPlayerState.PAUSED;
          ticker.removeCallbacks(tick);
        }
        position = p;
        anchorMicros = now();
      }
      return p;
    }
    return position;
  }

  public synchronized NLEPlayerState state() {
    getCurrentPosition();
    return state;
  }

  public synchronized int prepare() {
    if (session.getDataSource() == null) return NLEError.PARAM_INVALID.swigValue();
    if (state == NLEPlayerState.IDLE || state == NLEPlayerState.STOPPED) state = NLEPlayerState.PREPARED;
    position = Math.min(position, getDuration());
    info(MSG_FIRST_FRAME, 0, position / 1000f, "");
    return 0;
  }

  public synchronized int play() {
    if (state == NLEPlayerState.IDLE && prepare() != 0) return NLEError.PARAM_INVALID.swigValue();
    if (getCurrentPosition() >= end() || position < rangeStart) position = rangeStart;
    anchorMicros = now();
    state = NLEPlayerState.STARTED;
    ticker.removeCallbacks(tick);
    ticker.post(tick);
    return 0;
  }

  public synchronized int pause() {
    position = getCurrentPosition();
    if (state == NLEPlayerState.STARTED) state = NLEPlayerState.PAUSED;
    ticker.removeCallbacks(tick);
    return 0;
  }

  public synchronized int stop() {
    pause();
    state = NLEPlayerState.STOPPED;
    return 0;
  }

  public int seekTime(long timestamp, NLESeekFlag flag) {
    synchronized (this) {
      position = Math.max(0, Math.min(timestamp, getDuration()));
      anchorMicros = now();
    }
    info(MSG_SEEK_DONE, 0, timestamp / 1000f, "");
    return 0;
  }

  /** Seeks; the frame image is not drawn here, so the listener gets no pixels. */
  public int seekWithFrame(long timestamp, NLEListenerGetImageWrapper listener) {
    int r = seekTime(timestamp, NLESeekFlag.EDITOR_SEEK_FLAG_LastSeek);
    if (listener != null) listener.onGetImageDataCalled(null, (int) (timestamp / 1000), 0, 0, 0f);
    return r;
  }

  public synchronized int setPlayRange(long start, long end) {
    rangeStart = Math.max(0, start);
    rangeEnd = end;
    if (position < rangeStart || position > end()) position = rangeStart;
    anchorMicros = now();
    return 0;
  }

  public int setPlayRange(long start, long end, NLESetRangeMode mode) { return setPlayRange(start, end); }

  public int refreshCurrentFrame(int mode) {
    info(MSG_VIDEO_OUTPUT, 0, getCurrentPosition() / 1000f, "");
    return 0;
  }

  public synchronized int releaseEngine() { return releaseEngine(false); }

  public int releaseEngine(boolean async) {
    synchronized (this) {
      ticker.removeCallbacks(tick);
      state = NLEPlayerState.IDLE;
    }
    if (async) info(MSG_RELEASE_DONE, 0, 0f, "");
    return 0;
  }

  public int releaseResource() { return releaseEngine(false); }

  public int destroy() {
    releaseEngine(false);
    clients.clear();
    return 0;
  }

  /** The model the engine plays, as JSON. */
  public String dumpVEModel() {
    NLEModel m = session.getDataSource();
    return m == null ? "" : m.store();
  }

  /** One line per slot: track layer, slot uuid and its time range. */
  public String dumpVESequence() {
    StringBuilder sb = new StringBuilder();
    NLEModel m = session.getDataSource();
    if (m != null) for (NLETrack t : m.getSortedTracks()) for (NLETrackSlot s : t.getSortedSlots()) {
      sb.append(t.getLayer()).append(' ').append(s.getUUID()).append(' ').append(s.getStartTime()).append('-').append(s.getEndTime()).append('\n');
    }
    return sb.toString();
  }

  /** The session's model changed: the clock stays inside its new length. */
  synchronized void onDataSource() {
    position = Math.min(position, getDuration());
    anchorMicros = now();
  }

  private void tick() {
    long p = getCurrentPosition();
    info(MSG_VIDEO_OUTPUT, 0, p / 1000f, "");
    synchronized (this) {
      if (state == NLEPlayerState.STARTED) ticker.postDelayed(tick, 1000L / Math.max(1, session.getMediaSettingApi().getPreviewFps()));
    }
  }
}
