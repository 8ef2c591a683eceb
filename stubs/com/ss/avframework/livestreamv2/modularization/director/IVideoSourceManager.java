// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a source of video for the blender.
package com.ss.avframework.livestreamv2.modularization.director;

public interface IVideoSourceManager {
}
