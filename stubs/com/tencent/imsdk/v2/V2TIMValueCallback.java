// Stand-in for Tencent IM's value callback (com.tencent.imsdk.v2.V2TIMValueCallback, imsdk-plus): an
// operation's outcome with its value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {

    void onSuccess(T t);

    void onError(int code, String desc);
}
