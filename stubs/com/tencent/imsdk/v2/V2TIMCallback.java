// Stand-in for Tencent IM's result callback (com.tencent.imsdk.v2.V2TIMCallback, imsdk-plus): an
// operation's outcome without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {

    void onSuccess();

    void onError(int code, String desc);
}
