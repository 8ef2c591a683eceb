/*
 * Carries the IM SDK's HTTP traffic over TTNet through Retrofit services built for IMHttpApi. init
 * sets up TTNet through InitTTNetHelper and keeps the accessor's log service, which both request
 * methods use afterward, so init must run first. getHttpStream fetches a stream on the calling
 * thread and returns null on any failure. enqueue posts a byte body on a background thread with up
 * to two attempts and reports through HttpCallback; convert turns the raw Retrofit response into
 * the SDK's HttpResponse.
 */
package com.bytedance.im.ttnet;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.net.IMNetService;
import com.bytedance.im.core.service.net.http.HttpCallback;
import com.bytedance.im.core.service.net.http.HttpRequest;
import com.bytedance.im.core.service.net.http.HttpResponse;
import com.bytedance.im.core.service.net.http.HttpStreamRequest;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络基础服务
 */

public class BIMNetService implements IMNetService {
    /**
     * Set in init; getHttpStream and enqueue both log through it.
     */
    private IMLogService logger;
    private String TAG = "imsdk [BIMNetService]";
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onConfigReady(String config) {
    }

    @Override
    public void onLogin(Application app, long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void init(Application context, IMAccessor imAccessor) {
        // Only the application context is stored as the helper's static context.
        InitTTNetHelper.initTtnet(context.getApplicationContext(), context, imAccessor);
        logger = imAccessor.getLogService();
        logger.log(2,TAG,"BIMNetService success!");
    }

    @Override
    public void unInit(Application context) {
    }

    @Override
    public InputStream getHttpStream(HttpStreamRequest request) {
        String baseUrl = request.getUrl();
        String path = request.getPath();
        Map<String, String> queryMap = request.getQueryMap();
        logger.log(2,TAG,"baseUrl: $baseUrl path:" + path + " map" + queryMap);
        try {
            // Builds a service for the request's base URL on each call and runs it synchronously,
            // so this blocks the calling thread.
            final SsResponse<TypedInput> ssResponse = RetrofitUtils.createSsService(baseUrl, IMHttpApi.class).getStream(path, queryMap).execute();
            if (ssResponse.isSuccessful()) {
                final TypedInput typedInput = ssResponse.body();
                if (typedInput != null) {
                    // The caller receives the open body stream and must read and close it.
                    return typedInput.in();
                } else {
                    logger.log(2,TAG,"typedInput: $typedInput");
                }
            } else {
                logger.log(2,TAG,"ssResponse: failed code:" + ssResponse.code());
            }

        } catch (Exception e) {
            logger.log(2,TAG, "getHttpStream() " + Log.getStackTraceString(e));
        }
        // Null is returned for a non-2xx status, an empty body or any exception, so callers cannot
        // tell these apart from the return value alone.
        return null;
    }

    @Override
    public void enqueue(HttpRequest request, HttpCallback callback) {
        if (request == null) {
            callback.onFailure(new IllegalArgumentException("request cannot be null"), "", "", -1000);
            return;
        }
        // The request runs on the ThreadPlus pool, so callbacks arrive on that worker thread, not
        // on the main thread.
        ThreadPlus.submitRunnable(new Runnable() {
            @Override
            public void run() {
                // one retry after a short pause on IO failure
                for (int i = 0; i < 2; i++) {
                    // Body and query map are rebuilt on each attempt, so a retry starts with an
                    // empty map for parseUrl to fill.
                    TypedByteArray mTypedByteArray = new TypedByteArray(request.getMediaType(), request.getData());
                    LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
                    try {
                        // parseUrl splits the URL into base (first) and path (second) and moves
                        // the query parameters into queryMap.
                        Pair<String, String> urlPair = UrlUtils.parseUrl(request.getUrl(), queryMap);
                        // A URL that cannot be parsed ends the call with a failure callback.
                        if (urlPair == null) {
                            if (callback != null) {
                                callback.onFailure(new IllegalArgumentException("url cannot be parsed"), "", "", -1000);
                            }
                            return;
                        }
                        IMHttpApi mRetrofit = RetrofitUtils.createSsService(urlPair.first, IMHttpApi.class);
                        final SsResponse<TypedInput> ssResponse = mRetrofit.postBody(urlPair.second, mTypedByteArray, queryMap).execute();
                        Response rawResponse = ssResponse.raw();
                        // Any HTTP status, success or error, ends the loop via the return below;
                        // only thrown exceptions lead to a second attempt.
                        if (rawResponse.isSuccessful()) {
                            final HttpResponse httpResponse = convert(rawResponse);
                            if (callback != null) {
                                callback.onResponse(httpResponse, "", "", rawResponse.getStatus());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(new RuntimeException("网络错误"), "", "", rawResponse.getStatus());
                            }
                        }
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Trace: IOException on attempt 0 sleeps 500 ms and retries; another
                        // IOException on attempt 1 reports failure with code -1000.
                        if (i == 0) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(new RuntimeException("网络错误"), "", "", -1000);
                            }
                        }
                        logger.log(2,TAG,"enqueue() " + Log.getStackTraceString(e));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Other exceptions are also retried, but at once without the pause, and
                        // the exception itself is passed to onFailure only after the second
                        // attempt.
                        if (i == 1 && callback != null) {
                            callback.onFailure(e, "", "", -1000);
                        }
                        logger.log(2,TAG,"enqueue() " + Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * The response bytes are copied only when the body is a TypedByteArray; for any other body
     * type, or if reading it throws, the result carries only the status and reason.
     */
    private HttpResponse convert(Response mResponse) {
        try {
            if (mResponse.getBody() instanceof TypedByteArray) {
                final TypedByteArray typedByteArray = (TypedByteArray) mResponse.getBody();
                return new HttpResponse.Builder()
                        .code(mResponse.getStatus())
                        .msg(mResponse.getReason())
                        .data(typedByteArray.getBytes())
                        .build();
            }
        } catch (Exception e) {

        }
        return new HttpResponse.Builder()
                .code(mResponse.getStatus())
                .msg(mResponse.getReason())
                .build();
    }
}
