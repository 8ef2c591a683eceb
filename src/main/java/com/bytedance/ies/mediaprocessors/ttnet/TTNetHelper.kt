/*
 * Configures the TTNet network stack for this process. initNet sets the Retrofit log level and
 * registers a dependency object that answers TTNet's queries with fixed values. It then starts
 * TTNet with a request hook that leaves URLs unchanged and finally preloads the Cronet kernel.
 */
package com.bytedance.ies.mediaprocessors.ttnet

import android.app.Application
import android.content.Context
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.retrofit2.RetrofitLogger
import com.bytedance.ttnet.ITTNetDepend
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.http.HttpRequestInfo
import org.json.JSONObject
import java.util.HashMap

object TTNetHelper {
    @Throws(Exception::class)
    fun initNet(context: Context, application: Application) {
        RetrofitLogger.setLogLevel(3)
        TTNetInit.setTTNetDepend(object : ITTNetDepend {

            // Most callbacks in this object are empty or return null, empty collections or fixed
            // values, so the app supplies no configuration, cookies or provider data, and TTNet's
            // events go nowhere.
            override fun onNetConfigUpdate(config: JSONObject?, localData: Boolean) {
            }

            override fun isCronetPluginInstalled(): Boolean {
                return true
            }

            override fun checkHttpRequestException(
                    tr: Throwable?,
                    remoteIp: Array<out String>?
            ): Int {
                // Returns 0 for every exception, whatever the remote IPs.
                return 0
            }

            override fun onColdStartFinish() {
            }

            override fun getCdnHostSuffix(): String? {
                return null
            }

            override fun executeGet(maxLength: Int, url: String?): String? {
                return null
            }

            override fun getHostSuffix(): String? {
                return null
            }

            override fun getContext(): Context? {
                // The only answer tied to the caller: the context passed to initNet, captured by
                // this anonymous object.
                return context
            }

            override fun getShareCookieMainDomain(): String? {
                return null
            }

            override fun onAppConfigUpdated(
                    context: Context?,
                    ext_json: JSONObject?
            ) {
            }

            override fun isPrivateApiAccessEnabled(): Boolean {
                return true
            }


            override fun getProviderInt(
                    context: Context?,
                    key: String?,
                    defaultValue: Int
            ): Int {
                // Returns 1 for every key and ignores defaultValue; getProviderString likewise
                // returns null rather than its default.
                return 1
            }

            override fun getTTNetServiceDomainMap(): MutableMap<String, String> {
                // The httpdns and netlog hosts come from the constants in TTNetHelperKt, and boe
                // maps to a fixed staging suffix.
                val map = HashMap<String, String>()
                map["httpdns"] = TTNET_HTTPDNS_DOMAIN
                map["netlog"] = TTNET_NETLOG_DOMAIN
                map["boe"] = ".staging.example"
                return map
            }

            override fun getAppId(): Int {
                // A fixed app id, the same on every call.
                return 8080
            }

            override fun monitorLogSend(
                    logType: String?,
                    json: JSONObject?
            ) {

            }

            override fun mobOnEvent(
                    context: Context?,
                    eventName: String?,
                    labelName: String?,
                    extraJson: JSONObject?
            ) {
            }


            override fun saveMapToProvider(
                    context: Context?,
                    map: MutableMap<String, *>?
            ) {
            }


            override fun getCookieFlushPathList(): ArrayList<String> {
                return ArrayList<String>()
            }

            override fun getProviderString(
                    context: Context?,
                    key: String?,
                    defaultValue: String?
            ): String? {
                return null
            }

            override fun getApiIHostPrefix(): String {
                return "ib"
            }

            override fun getHostReverseMap(): MutableMap<String, String> {
                return HashMap()
            }

            override fun getConfigServers(): Array<String> {
                return arrayOf()
            }
        })

        TTNetInit.tryInitTTNet(context, application, object :
                NetworkParams.ApiProcessHook<HttpRequestInfo> {
            // This method and getCommonParamsByLevel add nothing, so requests go out without
            // common parameters.
            override fun putCommonParams(
                    urlSpecific: MutableMap<String, String>?,
                    isApi: Boolean
            ) {
            }

            override fun handleApiError(
                    url: String?,
                    error: Throwable?,
                    duration: Long,
                    receiver: HttpRequestInfo?
            ) {
                // A failure is only logged by its URL under tag ttnet; the error, duration and
                // receiver are dropped.
                android.util.Log.d("ttnet", url ?: "")
            }


            override fun addRequestVertifyParams(
                    url: String,
                    isAddCommonParam: Boolean,
                    vararg extra: Any?
            ): String {
                // No verification parameters are added, and extra is ignored.
                return url
            }

            // Logs the URL under tag httplink and returns it unchanged.
            override fun addCommonParams(url: String, isApi: Boolean): String {
                android.util.Log.d("httplink", url)
                return url
            }

            override fun onTryInit() {
            }

            override fun getCommonParamsByLevel(level: Int): MutableMap<String, String> {
                return linkedMapOf()
            }

            override fun handleApiOk(
                    url: String?,
                    duration: Long,
                    receiver: HttpRequestInfo?
            ) {
            }
        }, null, null, true, false)
        // Called last, after the dependency object and request hook are in place.
        TTNetInit.preInitCronetKernel()
    }
}
