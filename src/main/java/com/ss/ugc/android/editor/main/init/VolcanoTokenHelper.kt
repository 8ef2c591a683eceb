/*
 * Signs a GET for a token, sends it on the given client and blocks until the reply, then reads the
 * token from the JSON answer. A non-2xx reply, a missing body, an absent or empty token and any
 * exception all give null. The signature is built in three steps: a canonical request from the
 * method, path, sorted query, the three signed headers and the empty-body hash; a string to sign
 * from the timestamp, scope and canonical hash; and a key chained through the scope parts. The
 * host, date and body hash put in the canonical request must be the same strings sent as headers,
 * or the signatures will not match.
 */
package com.ss.ugc.android.editor.main.init

import com.volcengine.ck.logkit.LogKit
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Gets the token that DefaultNetwork sends as x-muse-token from the Volcengine OpenAPI: a GET of
 * `?Action=GetToken&Version=2021-10-01` on API_URL (the setting `volc.api.url`), signed with the
 * access/secret key for the service and region of SignParams (HMAC-SHA256, scope
 * date/region/service/request). The answer carries it as Result.Token; null on any failure.
 */
class VolcanoTokenHelper(private val client: OkHttpClient, private val signParams: SignParams) {
    companion object {
        const val TAG = "VolcanoTokenHelper"
        /**
         * A getter, so the property is read on each call and a value set later is used by the next
         * getToken.
         */
        val API_URL: String get() = System.getProperty("volc.api.url", "https://open.volcengineapi.com")
        const val ACTION = "GetToken"
        const val VERSION = "2021-10-01"
    }

    fun getToken(): String? {
        return try {
            val url = API_URL.toHttpUrl().newBuilder()
                .addQueryParameter("Action", ACTION)
                .addQueryParameter("Version", VERSION)
                .build()
            // The first eight characters are the date part, which the scope below reuses, so one
            // timestamp must serve both the scope and the header.
            val xDate = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            // A GET sends no body, so the hash is that of the empty string, used both in the
            // canonical request and in the header.
            val bodyHash = sha256Hex("")
            // The port is kept only when it is not the scheme's default: https on 443 gives the
            // bare host, on 8443 gives host:8443.
            val host = if (url.port == okhttp3.HttpUrl.defaultPort(url.scheme)) url.host else "${url.host}:${url.port}"
            val signedHeaders = "host;x-content-sha256;x-date"
            // Keys are sorted before joining, so this query becomes
            // Action=GetToken&Version=2021-10-01 whatever order the builder kept.
            val query = url.queryParameterNames.sorted().joinToString("&") { "${encode(it)}=${encode(url.queryParameter(it) ?: "")}" }
            // The header block ends with its own newline, so after the join an empty line comes
            // before the signed-header list.
            val canonical = listOf("GET", url.encodedPath, query,
                "host:$host\nx-content-sha256:$bodyHash\nx-date:$xDate\n", signedHeaders, bodyHash).joinToString("\n")
            val scope = "${xDate.substring(0, 8)}/${signParams.region}/${signParams.service}/request"
            val toSign = "HMAC-SHA256\n$xDate\n$scope\n${sha256Hex(canonical)}"
            var key = signParams.secretKey.toByteArray()
            // The scope has four parts (date, region, service, request), so this runs four HMAC
            // rounds starting from the secret key.
            for (part in scope.split("/")) key = hmac(key, part)
            // Each byte becomes two lowercase hex digits; for a Byte the formatter adds 256 to
            // negative values, so -1 gives ff.
            val signature = hmac(key, toSign).joinToString("") { "%02x".format(it) }
            val request = Request.Builder().url(url)
                .header("Host", host)
                .header("X-Date", xDate)
                .header("X-Content-Sha256", bodyHash)
                .header("Authorization", "HMAC-SHA256 Credential=${signParams.accessKey}/$scope, " +
                        "SignedHeaders=$signedHeaders, Signature=$signature")
                .get().build()
            client.newCall(request).execute().use { response ->
                val text = response.body?.string() ?: return null
                if (!response.isSuccessful) {
                    LogKit.e(TAG, "getToken ${response.code}: $text")
                    return null
                }
                // A reply that is not JSON throws, and the catch below turns that into null.
                JSONObject(text).optJSONObject("Result")?.optString("Token")?.takeIf { it.isNotEmpty() }
            }
        } catch (e: Exception) {
            LogKit.e(TAG, "getToken", e)
            null
        }
    }

    /**
     * URLEncoder does form encoding; these replacements turn it into percent encoding, so "a b*~"
     * gives a%20b%2A~.
     */
    private fun encode(s: String): String =
        java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

    private fun sha256Hex(s: String): String =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun hmac(key: ByteArray, data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray())
}
