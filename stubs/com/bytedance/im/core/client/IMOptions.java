// Stand-in for the IM SDK engine's options (com.bytedance.im.core.client.IMOptions).
package com.bytedance.im.core.client;

public class IMOptions {
    public String httpHost;
    public String passWord;
    public int netType;
    public int msgOrderIndexMode;
    public int[] supportInboxType;
    public boolean logPrivacy;
    public boolean isSwitchToForegroundPullMsg;
    public boolean isNetChangePullMsg;
    public boolean isOpenDiskResume;
    public boolean deleteMsgWhenInvisible;
    public boolean singleTaskForUpload;
    public boolean useSdkNtpTime;
    public boolean openMultiAppId;
    public boolean optOfflineMsgPullCost;
    public boolean autoMergeAttachment;
    public boolean reportDBMetricByTea;
    public boolean isOpenReadInfoQuery;
    public boolean isNewMemberCalculateInRead;
    public boolean useBadgeReadCount;
}
