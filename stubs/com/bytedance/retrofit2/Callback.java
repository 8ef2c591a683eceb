// Stand-in for TTNet's Retrofit callback (com.bytedance.retrofit2.Callback): the outcome of an enqueued call.
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
