// Stand-in for the TTSDK effect adapter (com.pandora.ttsdk.effect.adapter.VideoProcesser, ttsdk-ttlivepush):
// the push's video processor for effects; with no effect SDK here it passes frames on unchanged.
package com.pandora.ttsdk.effect.adapter;

import com.ss.avframework.livestreamv2.filter.FilterManager;

public class VideoProcesser extends FilterManager {
}
