// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEPlayer (no registry serves it): a session's player.
package com.bytedance.ies.nle.editor_jni;

public interface INLEPlayer {
  int prepare();
  int play();
  int pause();
  int stop();
  int seekTime(long timestamp, NLESeekFlag seekFlag);
  int seekTime(long timestamp, NLESeekFlag seekFlag, INLEListenerSeek listener);
  int seekWithFrame(long timestamp, INLEListenerGetImage listener);
  int setPlayRange(long startTimeStamp, long endTimeStamp);
  int setPlayRange(long startTimeStamp, long endTimeStamp, NLESetRangeMode setRangeMode);
  void setPlayerStatusListener(INLEListenerPlayerStatus listener);
  int recycleEngine();
  void addKeyframeListener(INLEListenerKeyframe listener);
  void refreshAllKeyframeInfo(String parentId, long time, String json, NLETrack curTrack, NLETrackSlot curSlot, KeyframeType keyframeType);
  void setFirstFrameListener(INLEListenerFirstFrame listener);
  void addOnInfoListener(INLEListenerCommon listener);
  void removeOnInfoListener(INLEListenerCommon listener);
  void setOnErrorListener(INLEListenerCommon listener);
  int destroy();
  int releaseResource();
  int releaseEngineUnitResourceAsync(INLEListenerAsyncReleaseEngineUnitResource listener);
  NLEPlayerState state();
  void setVideoOutputListener(INLEListenerVideoOutput listener);
  long getCurrentPosition();
  int refreshCurrentFrame();
  int refreshCurrentFrame(int mode);
  long getDuration();
}
