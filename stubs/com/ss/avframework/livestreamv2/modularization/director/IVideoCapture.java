// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a video capturer.
package com.ss.avframework.livestreamv2.modularization.director;

public interface IVideoCapture {
}
