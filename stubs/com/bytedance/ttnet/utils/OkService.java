// Part of the stand-in for TTNet's Retrofit factory (com.bytedance.ttnet.utils.RetrofitUtils.createOkService): a
// service interface's methods, annotated @GET/@POST, become OkHttp requests to the base URL. Parameters: @Url (the
// relative path), @QueryMap (query), @Body (an okhttp3.RequestBody), @AddCommonParam (true passes the URL through
// the app's ApiProcessHook.addCommonParams), @MaxLength (longest body read), a List<Header> (request headers) and a
// RequestContext (timeouts). Calls answer SsResponse<TypedInput>; a response that did not succeed keeps its body
// as the error body.
package com.bytedance.ttnet.utils;

import android.util.Log;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.RetrofitLogger;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.http.RequestContext;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

final class OkService {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @SuppressWarnings("unchecked")
    static <S> S create(final String baseUrl, Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return new OkCall(baseUrl, method, args == null ? new Object[0] : args);
            }
        });
    }

    private static final class OkCall implements Call<TypedInput> {
        private final String baseUrl;
        private final Method method;
        private final Object[] args;

        OkCall(String baseUrl, Method method, Object[] args) {
            this.baseUrl = baseUrl;
            this.method = method;
            this.args = args;
        }

        @Override
        public SsResponse<TypedInput> execute() throws IOException {
            String path = null;
            Map<?, ?> query = null;
            RequestBody body = null;
            boolean commonParams = false;
            long maxLength = Long.MAX_VALUE;
            Request.Builder request = new Request.Builder();
            OkHttpClient.Builder client = CLIENT.newBuilder();
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                for (Annotation a : annotations[i]) {
                    if (a instanceof Url) {
                        path = (String) arg;
                    } else if (a instanceof QueryMap) {
                        query = (Map<?, ?>) arg;
                    } else if (a instanceof Body) {
                        body = (RequestBody) arg;
                    } else if (a instanceof AddCommonParam) {
                        commonParams = (Boolean) arg;
                    } else if (a instanceof MaxLength) {
                        maxLength = (Integer) arg;
                    }
                }
                if (arg instanceof List) {
                    for (Object h : (List<?>) arg) {
                        request.addHeader(((Header) h).getName(), ((Header) h).getValue());
                    }
                } else if (arg instanceof RequestContext) {
                    RequestContext ctx = (RequestContext) arg;
                    client.connectTimeout(ctx.timeout_connect, TimeUnit.MILLISECONDS)
                            .readTimeout(ctx.timeout_read, TimeUnit.MILLISECONDS)
                            .writeTimeout(ctx.timeout_write, TimeUnit.MILLISECONDS);
                }
            }
            HttpUrl base = HttpUrl.parse(baseUrl);
            HttpUrl resolved = base == null ? null : path == null ? base : base.resolve(path);
            if (resolved == null) {
                throw new IOException("bad url: " + baseUrl + " " + path);
            }
            HttpUrl.Builder url = resolved.newBuilder();
            if (query != null) {
                for (Map.Entry<?, ?> e : query.entrySet()) {
                    url.addQueryParameter(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
            String link = url.build().toString();
            NetworkParams.ApiProcessHook<?> hook = NetworkParams.getApiProcessHook();
            if (commonParams && hook != null) {
                link = hook.addCommonParams(link, false);
            }
            String httpMethod = method.isAnnotationPresent(POST.class) ? "POST" : "GET";
            try {
                request.url(link).method(httpMethod, body == null && httpMethod.equals("POST") ? RequestBody.create(new byte[0], (okhttp3.MediaType) null) : body);
            } catch (IllegalArgumentException e) {
                throw new IOException(e.getMessage(), e);
            }
            try (okhttp3.Response r = client.build().newCall(request.build()).execute()) {
                byte[] bytes = read(r.body() == null ? null : r.body().byteStream(), maxLength);
                String type = r.header("Content-Type");
                TypedByteArray typed = new TypedByteArray(type, bytes);
                if (RetrofitLogger.debug()) {
                    Log.d("RetrofitLogger", httpMethod + " " + link + " -> " + r.code());
                }
                Response raw = new Response(link, r.code(), r.message(), typed);
                return new SsResponse<>(raw, raw.isSuccessful() ? typed : null);
            }
        }

        private static byte[] read(InputStream in, long maxLength) throws IOException {
            java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                    if (buf.size() > maxLength) {
                        throw new IOException("response longer than " + maxLength + " bytes");
                    }
                }
            }
            return buf.toByteArray();
        }
    }
}
