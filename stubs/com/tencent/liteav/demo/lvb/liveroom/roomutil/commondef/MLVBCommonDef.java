// Stand-in for the MLVB demo's MLVBCommonDef (LiteAV, not served): how a room's custom field is changed.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class MLVBCommonDef {
    public enum CustomFieldOp { SET, INC, DEC }
}
