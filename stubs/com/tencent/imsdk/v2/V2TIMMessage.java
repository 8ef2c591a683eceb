// Stand-in for Tencent IM's message (com.tencent.imsdk.v2.V2TIMMessage, imsdk-plus): only handed on by the
// plug-in, never read.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
}
