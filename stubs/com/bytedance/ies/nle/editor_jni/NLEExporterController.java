// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEExporterController (no registry serves it).
// It encodes nothing: compile writes the model it was given (the session's, as JSON) to the output path on a
// worker thread and reports through the player's message clients: 4105 progress (0..1), then 4103 done
// (int 0), or 4103 with a negative int when writing failed or the export was cancelled.
package com.bytedance.ies.nle.editor_jni;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NLEExporterController {
  public static final int MSG_COMPILE_DONE = 4103;
  public static final int MSG_COMPILE_PROGRESS = 4105;
  public static final int ERROR_WRITE = -1;
  public static final int ERROR_CANCELLED = -2;

  private final NLEMediaSession session;
  private volatile boolean cancelled;

  NLEExporterController(NLEMediaSession session) { this.session = session; }

  public boolean compile(String outPath, NLEVideoEncodeSettings settings) { return compile(outPath, null, settings); }

  public boolean compile(String outVideoPath, String outAudioPath, NLEVideoEncodeSettings settings) {
    NLEModel model = session.getDataSource();
    if (model == null || (outVideoPath == null && outAudioPath == null)) return false;
    String json = model.store();
    cancelled = false;
    NLEPlayer player = session.getPlayerApi();
    Thread worker = new Thread(() -> {
      try {
        String[] paths = {outVideoPath, outAudioPath};
        for (int i = 0; i < paths.length; i++) {
          if (cancelled) {
            player.info(MSG_COMPILE_DONE, ERROR_CANCELLED, 0f, "cancelled");
            return;
          }
          if (paths[i] != null) {
            File out = new File(paths[i]);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            Files.write(out.toPath(), json.getBytes(StandardCharsets.UTF_8));
          }
          player.info(MSG_COMPILE_PROGRESS, 0, (i + 1f) / paths.length, "");
        }
        player.info(MSG_COMPILE_DONE, 0, 1f, "");
      } catch (IOException e) {
        player.info(MSG_COMPILE_DONE, ERROR_WRITE, 0f, String.valueOf(e.getMessage()));
      }
    }, "NLEExporter");
    worker.start();
    return true;
  }

  public int cancelCompile() {
    cancelled = true;
    return 0;
  }

  /** Remuxing (copying streams unchanged) is never possible here: every export writes the model. */
  public boolean isEnableRemuxVideo(NLEVideoEncodeSettings settings) { return false; }

  public int getRemuxErrorCode(NLEVideoEncodeSettings settings) { return -1; }

  public int isWatermarkCompileEncode() { return 0; }
}
