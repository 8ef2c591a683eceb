// Stand-in for the video engine SDK's com.ss.android.ttve.model.VEMusicWaveBean (no registry serves it): the
// waveform points that VEUtils.getMusicWaveData computes.
package com.ss.android.ttve.model;

public class VEMusicWaveBean {
    private final float[] waveBean;

    public VEMusicWaveBean(float[] waveBean) {
        this.waveBean = waveBean;
    }

    public float[] getWaveBean() {
        return waveBean;
    }
}
