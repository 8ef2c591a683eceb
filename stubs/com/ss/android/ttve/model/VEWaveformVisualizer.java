// Stand-in for the video engine SDK's com.ss.android.ttve.model.VEWaveformVisualizer (no registry serves it): the
// flags of VEUtils.getMusicWaveData. MultiChannelMean averages the channels of a frame (else the first channel is
// read); SampleMax gives each point the loudest frame of its stretch (else their mean).
package com.ss.android.ttve.model;

public class VEWaveformVisualizer {
    public static final int MultiChannelMean = 1;
    public static final int SampleMax = 2;
}
