/*
 * Declares the service's raw network calls for a Retrofit-style client, which builds the
 * implementation from these annotations. Each call returns a Call whose result is the response
 * body as TypedInput, left unparsed. There are GET and POST forms, each with and without a request
 * body, and only the GET forms take the AddCommonParam flag. The url is passed per call through
 * @Url, while headers and ctx travel as plain arguments.
 */
package com.bytedance.ies.mediaprocessors.delegates

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.ttnet.http.RequestContext

import okhttp3.RequestBody

/**
 * The processors' requests (NetworkDelegate): a GET or POST of a path relative to the service's base
 * url, with query params, headers, an optional body and the request's timeouts.
 */
interface NetWorkAPi {
    @GET
    fun doGetInput(
        @AddCommonParam addCommonParams: Boolean,
        @MaxLength maxLength: Int,
        @Url url: String?,
        @QueryMap params: Map<String, String?>,
        headers: List<Header>,
        ctx: RequestContext
    ): Call<TypedInput>

    /**
     * Same as the GET above, plus a request body.
     */
    @GET
    fun doGetInput(
        @AddCommonParam addCommonParams: Boolean,
        @MaxLength maxLength: Int,
        @Url url: String?,
        @QueryMap params: Map<String, String?>,
        headers: List<Header>,
        @Body body: RequestBody,
        ctx: RequestContext
    ): Call<TypedInput>

    /**
     * Unlike the GET forms, POST takes no AddCommonParam flag.
     */
    @POST
    fun doPostInput(
        @MaxLength maxLength: Int,
        @Url url: String?,
        @QueryMap params: Map<String, String?>,
        headers: List<Header>,
        ctx: RequestContext
    ): Call<TypedInput>

    @POST
    fun doPostInput(
        @MaxLength maxLength: Int,
        @Url url: String?,
        @QueryMap params: Map<String, String?>,
        headers: List<Header>,
        @Body body: RequestBody,
        ctx: RequestContext
    ): Call<TypedInput>
}
