package com.bytedance.im.ttnet;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.Map;

/**
 * The IM server's HTTP calls: a stream by GET, a body by POST, both relative to the service's base
 * URL.
 */
public interface IMHttpApi {
    @GET
    Call<TypedInput> getStream(@Url String path, @QueryMap Map<String, String> query);

    @POST
    Call<TypedInput> postBody(@Url String path, @Body TypedByteArray body, @QueryMap Map<String, String> query);
}
