// Stand-in for the NLE SDK's media session com.bytedance.ies.nle.editor_jni.NLEMediaSession (no registry serves
// it): the engine that plays and exports a model. Here it holds the model it was given (setDataSource) and
// hands out its player (a clock, see NLEPlayer), exporter (writes the model, see NLEExporterController) and
// the runtime controllers; it renders and decodes nothing.
package com.bytedance.ies.nle.editor_jni;

import android.view.Surface;

public class NLEMediaSession {
  private final NLEMediaConfig config;
  private NLEModel dataSource;
  private Surface surface;
  private int surfaceWidth, surfaceHeight;
  private final NLEMediaSettingsController mediaSettingApi = new NLEMediaSettingsController();
  private final NLEPlayer playerApi = new NLEPlayer(this);
  private final NLEExporterController exporterApi = new NLEExporterController(this);
  private final NLEMediaRuntimeController mediaRuntimeApi = new NLEMediaRuntimeController();
  private final NLEFilterRuntimeController filterApi = new NLEFilterRuntimeController(this);
  private final NLEMattingRuntimeController mattingApi = new NLEMattingRuntimeController();
  private final NLEMVInfoController mvApi = new NLEMVInfoController();
  private final NLEBrushRuntimeController brushApi = new NLEBrushRuntimeController();
  private final NLEEffectRuntimeController effectApi = new NLEEffectRuntimeController();

  public NLEMediaSession(NLEMediaConfig config) { this.config = config; }

  public NLEModel getDataSource() { return dataSource; }

  public void setDataSource(NLEModel model) {
    dataSource = model;
    playerApi.onDataSource();
  }

  /** The surface the engine would draw on, and its size. */
  public void setSurface(Surface surface, int width, int height) {
    this.surface = surface;
    surfaceWidth = width;
    surfaceHeight = height;
  }


  public NLEPlayer getPlayerApi() { return playerApi; }
  public NLEExporterController getExporterApi() { return exporterApi; }
  public NLEMediaRuntimeController getMediaRuntimeApi() { return mediaRuntimeApi; }
  public NLEMediaSettingsController getMediaSettingApi() { return mediaSettingApi; }
  public NLEFilterRuntimeController getFilterApi() { return filterApi; }
  public NLEMattingRuntimeController getMattingApi() { return mattingApi; }
  public NLEMVInfoController getMvApi() { return mvApi; }
  public NLEBrushRuntimeController getBrushApi() { return brushApi; }
  public NLEEffectRuntimeController getEffectApi() { return effectApi; }
}
