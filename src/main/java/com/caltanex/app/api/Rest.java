/*
 * Sends requests to the backend and turns each reply into a Result whose code, message and record
 * count come from the reply's JSON. get and post go through execute on the shared OkHttp client.
 * executeLogistics and executeImg use Apache HttpClient, building a fresh client per call over one
 * cookie store that the singleton keeps across calls. Every path starts from a Result preset to
 * Integer.MAX_VALUE with a network-error message, and only a 2xx reply with parsable JSON
 * overwrites it. Sign-in state is a pair of SharedPreferences flags, and
 * SystemParameter.SP_REQUEST picks which one is used.
 */
package com.caltanex.app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.bean.Result;
import com.caltanex.app.helper.JsonHelper;
import com.caltanex.app.util.OkhttpUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.client.methods.RequestBuilder;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络接口请求类
 * 
 * @ClassName: Rest
 * 
 */
public class Rest {
	/**
	 * Written to only when ApiConfig.DEBUG is set, to trace the URL, parameters and body of the
	 * HttpClient calls.
	 */
	private static final Logger logger = LoggerFactory.getLogger(Rest.class);
	/**
	 * Filled lazily by getInstance.
	 */
	private static Rest instance = null;
	/**
	 * Every HttpClient built in executeLogistics and executeImg uses this store, so cookies set by
	 * one response are sent with later calls; the OkHttp path does not touch it.
	 */
	private CookieStore cookieStore ;

	/**
	 * Milliseconds: 300000 ms is 300 s, five minutes, used for the socket read, connect and
	 * connection-request timeouts.
	 */
	private static final int TIME_OUT = 300000;
	{
		cookieStore = null;
	}
	/**
	 * Creates the store on first use, so callers never get null.
	 */
	public CookieStore getCookieStore() {
		if (cookieStore == null)
			cookieStore = new BasicCookieStore();
		return cookieStore;
	}

	/**
	 * Linear scan by exact, case-sensitive name; the first match wins, and null comes back when
	 * nothing matches or the store is empty. name must not be null, because name.equals is called
	 * on it.
	 */
	public Cookie getCookie(String name) {
		List<Cookie> cookies = getCookieStore().getCookies();
		if (cookies != null && cookies.size() > 0) {
			for (Cookie item : cookies) {
				if (name.equals(item.getName()))
					return item;
			}
		}
		return null;
	}

	/**
	 * Only clears the SharedPreferences flag for the current mode; cookies in the store stay.
	 */
	public void signOut(){
		if (SystemParameter.SP_REQUEST == SystemParameter.SP_REQUEST_SELLER) {
			SPStaticUtils.put(SystemParameter.IS_OLD_SIGNIN,false);
		}else{
			SPStaticUtils.put(SystemParameter.IS_NEW_SIGNIN,false);
		}
	}


	public boolean isSignIn(){
		Cookie cookie = this.getInstance().getCookie("Web.Member");
		boolean isOldSignIn = SPStaticUtils.getBoolean(SystemParameter.IS_OLD_SIGNIN);
		boolean isNewSignIn = SPStaticUtils.getBoolean(SystemParameter.IS_NEW_SIGNIN);
		// The seller mode reads IS_OLD_SIGNIN and any other mode reads IS_NEW_SIGNIN, matching the
		// flag signOut clears.
		if (SystemParameter.SP_REQUEST == SystemParameter.SP_REQUEST_SELLER) {
			if (isOldSignIn){
				return true;
			}else{
				return false;
			}
		}else{
			if (isNewSignIn){
				return true;
			}else{
				return false;
			}
		}
	}

	public static Rest getInstance() {
		if (instance == null)
			instance = new Rest();
		return instance;
	}

	public Result get(String url, Map<String, String> p) {
		return execute(false, url, p);
	}

	public Result post(String url, Map<String, String> p) {
		return execute(true, url, p);
	}

	/**
	 * The request blocks until the reply arrives. The preset Result comes back unchanged on an
	 * IOException or when a 2xx body doesn't parse as Result.
	 */
	private Result execute(boolean post, String url, Map<String, String> p){
		Result result = new Result();
		// Integer.MAX_VALUE marks "no usable reply"; callers can tell it from any code the server
		// sent.
		result.setResult(Integer.MAX_VALUE);
		result.setMessage("网络异常!");
		OkHttpClient okHttpClient = OkhttpUtils.getOkhttpInstance();
		Request request = null;
		if (post) {
			FormBody.Builder builder = new FormBody.Builder();
			// A null or empty map sends no parameters at all, not even mallType or client.
			// Otherwise the caller's map is changed in place, so it must be mutable, and any
			// caller values for those two keys are overwritten.
			if (p != null && p.size() > 0) {
				p.put("mallType", SystemParameter.SP_REQUEST);
				p.put("client", "2");
				Iterator<Map.Entry<String, String>> iterator = p.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					builder.add(entry.getKey(), entry.getValue());
				}
			}
			FormBody body = builder.build();
			request = new Request.Builder().addHeader("Content-Type", "text/html;charset=UTF-8")
					.post(body)
					.url(url)
					.build();
		}else {
			// The caller's entries, with mallType and client=2 as for a POST, go in the query string.
			HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
			if (p != null && p.size() > 0) {
				p.put("mallType", SystemParameter.SP_REQUEST);
				p.put("client", "2");
				for (Map.Entry<String, String> entry : p.entrySet()) {
					urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
				}
			}
			request = new Request.Builder()
					.get()
					.url(urlBuilder.build())
					.build();
		}
		// call.execute is synchronous and holds the calling thread for the whole exchange.
		Call call = okHttpClient.newCall(request);
		Response execute = null;
		try {
			execute = call.execute();
			// A failure while reading the body lands in the IOException catch and leaves the
			// preset Result.
			String responseText = execute.body().string();
			Log.w("result 网络请求结果是 :::","sssss: "+responseText);
			if (execute.code() >= 200 && execute.code() < 300) {
				// If parsing gives null, the Result keeps the preset code and message and carries
				// no response bytes.
				Result r = JsonHelper.asBean(Result.class, responseText.getBytes());
				if (r != null) {
					result.setResult(r.getResult());
					result.setMessage(r.getMessage());
					result.setRecordcount(r.getRecordcount());
					// The raw bytes are kept so callers can parse the fields beyond the shared
					// ones.
					result.setResponse(responseText.getBytes());
				}
			} else {
				// For a 500 reply, the message becomes "错误:500", a newline, then "内容:" with the
				// converted body. The code stays Integer.MAX_VALUE.
				result.setMessage(String.format("错误:%s\n内容:%s", execute.code(),
						ApiConfig.convert(responseText.getBytes())));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same outcome rules as execute, but it goes over HttpClient with the shared cookie store and
	 * the five-minute timeouts. It also keeps the body on non-2xx replies and uses a separate
	 * message for connection failures.
	 */
	public Result executeLogistics(boolean post, String url, Map<String, String> p) {
		String socketTimeoutException = "";
		// The timestamp only tags log lines, so a request and its response can be paired in the
		// debug log.
		long l = System.currentTimeMillis();
		Result result = new Result();
		result.setResult(Integer.MAX_VALUE);
		result.setMessage("网络异常!");

		URI uri;
		// A malformed URL escapes as a RuntimeException that wraps the URISyntaxException, before
		// any client is built.
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// A new client is built per call and closed in the finally block; only the cookie store
		// outlives it.
		CloseableHttpClient httpclient = HttpClients.custom().setDefaultCookieStore(getCookieStore()).build();

		RequestBuilder requestBuilder;
		if (post) {
			requestBuilder = RequestBuilder.post().setUri(uri);
		}
		else {
			requestBuilder = RequestBuilder.get().setUri(uri);
		}
		if (p != null && p.size() > 0) {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(p.size());
			// mallType and client come first, then the caller's entries. The caller's map is not
			// modified here, and a caller key with either name adds a second pair.
			parameters.add(new BasicNameValuePair("mallType", SystemParameter.SP_REQUEST));
			parameters.add(new BasicNameValuePair("client", "2"));

			Iterator<Map.Entry<String, String>> iterator = p.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				parameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			if (ApiConfig.DEBUG) {
				logger.info("Rest Req_{}.URL= {}", l, url);
				logger.info(">>Parameters start>>");
				for (NameValuePair item : parameters) {
					logger.info("{}={}", item.getName(), item.getValue());
				}
				logger.info("<<Parameters end.<<");
			}
			try {
				// If UTF-8 were refused, the exception is swallowed and the request goes out with
				// no form body.
				requestBuilder.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			if (ApiConfig.DEBUG) {
				logger.info("Rest Req_{}.URL= {} ", l, url);
			}
		}
		HttpUriRequest request = requestBuilder.build();
		CloseableHttpResponse response = null;
		byte[] responseContent = null;
		try {
			// Set per request through the context rather than on the client.
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(TIME_OUT)
					.setConnectTimeout(TIME_OUT)
					.setConnectionRequestTimeout(TIME_OUT)
					.build();

			HttpClientContext localContext = HttpClientContext.create();
			localContext.setRequestConfig(requestConfig);

			response = httpclient.execute(request, localContext);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				responseContent = EntityUtils.toByteArray(entity);
			}
			// Stored before the status check so the error branch below can show the body.
			if (responseContent != null)
				result.setResponse(responseContent);
			if (ApiConfig.DEBUG) {
				logger.info("Rest Response_{}.Content = {}", l, ApiConfig.convert(responseContent));
			}
			Log.i("TAG","status = "+status);
			if (status >= 200 && status < 300) {
				Result r = JsonHelper.asBean(Result.class, responseContent);
				if (r != null) {
					result.setResult(r.getResult());
					result.setMessage(r.getMessage());
					result.setRecordcount(r.getRecordcount());
					result.setResponse(responseContent);
				}
			} else {
				// For a 404 with body "x", the message becomes "错误:404", a newline, then "内容:"
				// plus the converted "x". The code stays Integer.MAX_VALUE.
				result.setMessage(String.format("错误:%s\n内容:%s", status,
						ApiConfig.convert(result.getResponse())));
			}
		}  catch(SocketTimeoutException e){
			result = new Result();
			result.setResult(Integer.MAX_VALUE);
			result.setMessage("网络连接异常!");
			return result;
		} catch (ClientProtocolException e) {
			// Only the message is kept; the finally block uses it to swap in the connection-error
			// Result.
			socketTimeoutException = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			socketTimeoutException = e.getMessage();
			e.printStackTrace();
		} finally {
			// The response is closed before the client, and close failures are printed only in
			// debug builds.
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					if (ApiConfig.DEBUG)
						e.printStackTrace();
				}
			}
			if (httpclient != null) {
				try {
					httpclient.close();
				} catch (IOException e) {
					if (ApiConfig.DEBUG)
						e.printStackTrace();
				}
			}
			// A null or empty exception message skips this. For example, an IOException with a
			// null message leaves the preset "网络异常!" Result in place.
			if (socketTimeoutException != null && socketTimeoutException.length() > 0) {
				result = new Result();
				result.setResult(Integer.MAX_VALUE);
				result.setMessage("网络连接异常!");
			}
		}
		return result;
	}

	/**
	 * Builds the request like executeLogistics but without mallType and client. It returns the
	 * decoded body as a Bitmap, or null. The status code is never checked, so whatever body
	 * arrives goes to the decoder.
	 */
	private Bitmap executeImg(boolean post, String url, Map<String, String> p) {
		String socketTimeoutException = "";
		long l = System.currentTimeMillis();
		Result result = new Result();
		result.setResult(Integer.MAX_VALUE);
		result.setMessage("网络异常!");

		URI uri;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		CloseableHttpClient httpclient = HttpClients.custom().setDefaultCookieStore(getCookieStore()).build();

		RequestBuilder requestBuilder;
		if (post) {
			requestBuilder = RequestBuilder.post().setUri(uri);
		}
		else {
			requestBuilder = RequestBuilder.get().setUri(uri);
		}
		if (p != null && p.size() > 0) {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(p.size());

			Iterator<Map.Entry<String, String>> iterator = p.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				parameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			if (ApiConfig.DEBUG) {
				logger.info("Rest Req_{}.URL= {}", l, url);
				logger.info(">>Parameters start>>");
				for (NameValuePair item : parameters) {
					logger.info("{}={}", item.getName(), item.getValue());
				}
				logger.info("<<Parameters end.<<");
			}
			try {
				requestBuilder.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			if (ApiConfig.DEBUG) {
				logger.info("Rest Req_{}.URL= {} ", l, url);
			}
		}
		HttpUriRequest request = requestBuilder.build();
		CloseableHttpResponse response = null;
		Bitmap bitmap = null;
		byte[] responseContent = null;
		try {
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(TIME_OUT)
					.setConnectTimeout(TIME_OUT)
					.setConnectionRequestTimeout(TIME_OUT)
					.build();

			HttpClientContext localContext = HttpClientContext.create();
			localContext.setRequestConfig(requestConfig);

			response = httpclient.execute(request, localContext);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				responseContent = EntityUtils.toByteArray(entity);
			}
			// decodeByteArray returns null when the bytes aren't an image it can decode.
			if (responseContent != null)
				bitmap = BitmapFactory.decodeByteArray(responseContent, 0,
						responseContent.length);
		}  catch(SocketTimeoutException e){
			// The timeout is thrown before decoding, so this returns null after the finally block
			// closes everything.
			return bitmap;
		} catch (ClientProtocolException e) {
			socketTimeoutException = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			socketTimeoutException = e.getMessage();
			e.printStackTrace();
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					if (ApiConfig.DEBUG)
						e.printStackTrace();
				}
			}
			if (httpclient != null) {
				try {
					httpclient.close();
				} catch (IOException e) {
					if (ApiConfig.DEBUG)
						e.printStackTrace();
				}
			}
			if (socketTimeoutException != null && socketTimeoutException.length() > 0) {
				result = new Result();
				result.setResult(Integer.MAX_VALUE);
				result.setMessage("网络连接异常!");
			}
		}
		return bitmap;
	}

}
