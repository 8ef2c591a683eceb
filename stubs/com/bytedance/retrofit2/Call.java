// Stand-in for TTNet's Retrofit call (com.bytedance.retrofit2.Call).
package com.bytedance.retrofit2;

import java.io.IOException;

public interface Call<T> {
    SsResponse<T> execute() throws IOException;
}
