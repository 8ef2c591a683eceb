// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEBrushRuntimeController (no registry serves
// it): a 2D brush session that counts strokes (down to up) and keeps size, colour and alpha; it draws nothing.
package com.bytedance.ies.nle.editor_jni;

public class NLEBrushRuntimeController {
  private boolean active;
  private boolean stroking;
  private int strokes;
  private float size = 1f, alpha = 1f;
  private int color;

  public boolean is2DBrushEmpty() { return strokes == 0; }
  public int begin2DBrush() { active = true; strokes = 0; return 0; }
  public int get2DBrushStrokeCount() { return strokes; }
  public int end2DBrush(String brushImagePath) { active = false; return 0; }
  public int set2DBrushSize(float v) { size = v; return 0; }
  public int set2DBrushColor(int v) { color = v; return 0; }
  public int set2DBrushCanvasAlpha(float v) { alpha = v; return 0; }
  public int undo2DBrush() { if (strokes == 0) return -1; strokes--; return 0; }
  public int processTouchDownEvent(float x, float y, NLEGestureType type) { if (!active) return -1; stroking = true; return 0; }
  public int processTouchUpEvent(float x, float y, NLEGestureType type) { if (!stroking) return -1; stroking = false; strokes++; return 0; }
  public int processPanEvent(float x, float y, float dx, float dy, float factor) { return active ? 0 : -1; }
}
