// Stand-in for LiteAV's TXBeautyManager (not served; no video filter here): keeps the beauty levels set.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;

    public void setBeautyLevel(int level) { beautyLevel = level; }
    public void setWhitenessLevel(int level) { whitenessLevel = level; }
    public void setRuddyLevel(int level) { ruddyLevel = level; }
}
