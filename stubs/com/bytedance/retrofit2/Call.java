// Stand-in for TTNet's Retrofit call (com.bytedance.retrofit2.Call).
package com.bytedance.retrofit2;

import java.io.IOException;

public interface Call<T> {
    SsResponse<T> execute() throws IOException;

    /** Runs execute() on a thread of its own and hands the outcome to callback there. */
    default void enqueue(final Callback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SsResponse<T> response;
                try {
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        }, "retrofit-call").start();
    }
}
