// Stand-in for the native side of GamePlayJNI (libGamePlayJni, the engine's game-play service, which no registry
// serves), given to Robolectric in robolectric.properties. Objects are kept by handle; gamePlay runs on the thread
// delegate set by AndroidGamePlay.init, writes the media at the given path to the config's outputPath, and reports
// through the callback's director methods (onSuccess with the output path and the config's name, onFail with
// a code and message). It applies no effect: it only copies the media. The other natives keep Robolectric's default
// (nothing done, 0/null returned).
package com.bytedance.ies.mediaprocessors.gameplay_jni;

import com.bytedance.ies.mediaprocessors.delegates_jni.ShadowMediaDelegatesJNI;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.bytedance.ies.mediaprocessors.gameplay_jni.GamePlayJNI", isInAndroidSdk = false)
public class ShadowGamePlayJNI {
  public static final int ERROR_NO_DELEGATE = -1;
  public static final int ERROR_NO_MEDIA = -2;
  public static final int ERROR_OUTPUT = -3;

  private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
  private static final AtomicLong nextHandle = new AtomicLong(1);
  private static final long SERVICE = keep("service");
  private static final long LOGGER = keep("logger");

  private static long keep(Object object) {
    long handle = nextHandle.getAndIncrement();
    objects.put(handle, object);
    return handle;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, String> config(long handle) {
    Object config = objects.get(handle);
    return config instanceof Map ? (Map<String, String>) config : new HashMap<>();
  }

  @Implementation
  protected static long new_GamePlayConfig() {
    return keep(new ConcurrentHashMap<String, String>());
  }

  @Implementation
  protected static void delete_GamePlayConfig(long jarg1) {
    objects.remove(jarg1);
  }

  @Implementation
  protected static void GamePlayConfig_name_set(long jarg1, GamePlayConfig jarg1_, String jarg2) {
    if (jarg2 != null) config(jarg1).put("name", jarg2);
  }

  @Implementation
  protected static String GamePlayConfig_name_get(long jarg1, GamePlayConfig jarg1_) {
    return config(jarg1).get("name");
  }

  @Implementation
  protected static void GamePlayConfig_outputPath_set(long jarg1, GamePlayConfig jarg1_, String jarg2) {
    if (jarg2 != null) config(jarg1).put("outputPath", jarg2);
  }

  @Implementation
  protected static String GamePlayConfig_outputPath_get(long jarg1, GamePlayConfig jarg1_) {
    return config(jarg1).get("outputPath");
  }

  @Implementation
  protected static long GamePlayService_obtain() {
    return SERVICE;
  }

  @Implementation
  protected static long MediaLogger_obtain() {
    return LOGGER;
  }

  @Implementation
  protected static void GamePlayService_gamePlay(long jarg1, GamePlayService jarg1_, String jarg2, long jarg3,
      GamePlayConfig jarg3_, long jarg4, GamePlayCallback jarg4_) {
    Map<String, String> config = new HashMap<>(config(jarg3));
    Runnable work = () -> {
      File media = jarg2 == null ? null : new File(jarg2);
      String output = config.get("outputPath");
      if (media == null || !media.isFile()) {
        fail(jarg4_, ERROR_NO_MEDIA, "no media at " + jarg2);
      } else if (output == null || output.isEmpty()) {
        fail(jarg4_, ERROR_OUTPUT, "no output path");
      } else {
        try {
          File out = new File(output);
          if (out.getParentFile() != null) out.getParentFile().mkdirs();
          Files.copy(media.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
          fail(jarg4_, ERROR_OUTPUT, String.valueOf(e.getMessage()));
          return;
        }
        if (jarg4_ != null) GamePlayJNI.SwigDirector_GamePlayCallback_onSuccess(jarg4_, output, config.get("name"));
      }
    };
    if (!ShadowMediaDelegatesJNI.commit(work)) fail(jarg4_, ERROR_NO_DELEGATE, "no thread delegate set");
  }

  private static void fail(GamePlayCallback callback, int code, String message) {
    if (callback != null) GamePlayJNI.SwigDirector_GamePlayCallback_onFail(callback, code, message);
  }
}
