// Stand-in for Tencent IM's group member (com.tencent.imsdk.v2.V2TIMGroupMemberInfo, imsdk-plus): only
// handed on by the plug-in, never read.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
}
