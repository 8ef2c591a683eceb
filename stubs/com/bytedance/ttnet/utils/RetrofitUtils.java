// Stand-in for TTNet's Retrofit factory (com.bytedance.ttnet.utils.RetrofitUtils): a service
// interface's methods, annotated @GET/@POST with @Url, @Body and @QueryMap parameters, become HTTP
// requests to the base URL over the JVM's HttpURLConnection.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class RetrofitUtils {
    @SuppressWarnings("unchecked")
    public static <S> S createSsService(final String baseUrl, Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                String httpMethod = method.isAnnotationPresent(POST.class) ? "POST" : "GET";
                String path = "";
                TypedOutput body = null;
                Map<?, ?> query = null;
                Annotation[][] annotations = method.getParameterAnnotations();
                for (int i = 0; i < annotations.length; i++) {
                    for (Annotation a : annotations[i]) {
                        if (a instanceof Url) {
                            path = (String) args[i];
                        } else if (a instanceof Body) {
                            body = (TypedOutput) args[i];
                        } else if (a instanceof QueryMap) {
                            query = (Map<?, ?>) args[i];
                        }
                    }
                }
                return new HttpCall(httpMethod, join(baseUrl, path, query), body);
            }
        });
    }

    private static String join(String base, String path, Map<?, ?> query) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (path != null && path.matches("^[a-zA-Z]+://.*")) {
            sb.append(path);
        } else {
            sb.append(base.endsWith("/") ? base.substring(0, base.length() - 1) : base);
            if (path != null && !path.isEmpty()) {
                sb.append(path.startsWith("/") ? "" : "/").append(path);
            }
        }
        if (query != null && !query.isEmpty()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            boolean first = true;
            for (Map.Entry<?, ?> e : query.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static final class HttpCall implements Call<Object> {
        private final String method;
        private final String url;
        private final TypedOutput body;

        HttpCall(String method, String url, TypedOutput body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public SsResponse<Object> execute() throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(10000);
            c.setReadTimeout(60000);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", body.mimeType());
                try (OutputStream out = c.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream i = in) {
                    byte[] b = new byte[8192];
                    for (int n; (n = i.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                }
            }
            TypedByteArray typed = new TypedByteArray(c.getContentType(), buf.toByteArray());
            Response raw = new Response(url, status, c.getResponseMessage(), typed);
            c.disconnect();
            return new SsResponse<Object>(raw, typed);
        }
    }
}
