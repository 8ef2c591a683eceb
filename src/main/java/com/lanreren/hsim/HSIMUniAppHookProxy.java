/*
 * Implements the uni-app application hooks with empty bodies, so process creation triggers no
 * work.
 */
package com.lanreren.hsim;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class HSIMUniAppHookProxy implements UniAppHookProxy {

  @Override
  public void onCreate(Application application) {

  }

  @Override
  public void onSubProcessCreate(Application application) {

  }
}
