// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEBrushRuntime (no registry serves it): a session's 2D brush.
package com.bytedance.ies.nle.editor_jni;

public interface INLEBrushRuntime {
  boolean is2DBrushEmpty();
  int begin2DBrush();
  int get2DBrushStrokeCount();
  int end2DBrush(String brushImagePath);
  int set2DBrushSize(float size);
  int set2DBrushColor(int color);
  int set2DBrushCanvasAlpha(float alpha);
  int undo2DBrush();
  int processTouchDownEvent(float x, float y, NLEGestureType gestureType);
  int processTouchUpEvent(float x, float y, NLEGestureType gestureType);
  int processPanEvent(float x, float y, float deltaX, float deltaY, float factor);
}
