// Part of the NLE SDK stand-in's INLEMediaSession (see there): the session's model, declared in Java so that
// callers may write session.setDataSource(model) as well as session.dataSource = model.
package com.bytedance.ies.nle.editor_jni;

public interface INLEMediaDataSource {
  NLEModel getDataSource();

  void setDataSource(NLEModel model);
}
