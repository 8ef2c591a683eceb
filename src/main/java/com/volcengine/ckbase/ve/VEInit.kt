/*
 * Sets up the DALRIVIO video-editing runtime once per process and runs licence and audio
 * authorisation through reflection. init, or its context-only overload that builds a default
 * config from assets and constants, claims an atomic flag, configures DALRIVIO with the resource
 * finder, then calls initAuth. initAuth stores the licence result code that checkAuth and
 * getAuthReadableTips read later. The flag must already be set before initAuth runs, because
 * initAuth refuses to run otherwise.
 */
package com.volcengine.ckbase.ve

import android.content.Context
import com.bef.effectsdk.FileResourceFinder
import com.bef.effectsdk.ResourceFinder
import com.ss.android.dalrivio.VEEditor
import com.ss.android.dalrivio.DALRIVIO
import com.volcengine.ck.logkit.LogKit
import com.volcengine.ckbase.CKGlobalConstant
import com.volcengine.ckbase.resource.ResourceHelper
import com.volcengine.ckbase.utils.FileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object VEInit {
    const val TAG = "VEInit"
    /**
     * Process-wide guard, set before setup work starts and cleared only when setup throws.
     */
    private val isInitialized = AtomicBoolean(false)
    /**
     * Last licence result from VEAuth.init; it stays -1 until that call runs, so checkAuth reports
     * false if the call never happens.
     */
    private var authRet = -1

    /**
     * Returns the shared flag object itself, not a snapshot of its value.
     */
    fun isInitialized(): AtomicBoolean {
        return isInitialized
    }

    fun checkAuth(): Boolean {
        when {
            !isInitialized.get() -> {
                LogKit.e(TAG, "DalriVio is uninitialised", null)
                return false
            }

            else -> return authRet == 0
        }
    }

    fun init(context: Context) {
        init(context, getDefaultVEConfig(context))
    }

    fun init(context: Context, config: VEConfig) {
        if (isInitialized.get()) {
            LogKit.d(TAG, "DalriVio redundant initialization")
            return
        }

        // compareAndSet lets only one of several concurrent callers that passed the check above
        // run the setup.
        if (isInitialized.compareAndSet(false, true)) {
            try {
                val appContext = context.applicationContext
                initDALRIVIO(appContext, config.veResFinder)
                // A false return here is only logged inside initAuth and leaves the flag set, so
                // later init calls do nothing; only an exception reaches the catch below and
                // clears the flag.
                initAuth(config.authInfo)
            } catch (e: Exception) {
                LogKit.e(TAG, "init dalrivio failed", e)
                isInitialized.set(false)
            }
        }
    }

    /**
     * Returns true when both checks pass or when VEAuth or one of its methods cannot be found;
     * returns false when uninitialised, on invalid info, on a non-zero code, or on any other
     * exception such as a non-Int result.
     */
    fun initAuth(authInfo: AuthInfo): Boolean {
        if (!isInitialized.get()) {
            LogKit.w(TAG, "dalrivio is not initialized")
            return false
        }
        // Fails when the audio token is null, either token string is empty, or the licence file
        // does not exist.
        if (!authInfo.isValid()) {
            val errorMessage =
                "licenseInfo is invalid, check place! licenseInfo:${authInfo.licensePath} audioToken:${authInfo.audioAuthToken}"
            LogKit.e(
                TAG,
                errorMessage,
                null
            )
            return false
        }

        try {
            // VEAuth is looked up reflectively; without it auth is treated as passed
            val clazz = Class.forName("com.ss.android.dalrivio.VEAuth") ?: return true
            authRet = clazz.getMethod("init", String::class.java).invoke(
                null,
                authInfo.licensePath
            ) as Int
            // For example, authRet = -606 logs the matching entry from getAuthReadableTips.
            if (authRet != 0) {
                LogKit.e(TAG, getAuthReadableTips(), null)
                return false
            }

            // Runs only after the licence check passed; invoke returns an object, which is
            // compared with 0 by value.
            authInfo.audioAuthToken?.run {
                val audioAuthRet = clazz.getMethod(
                    "checkAudioAuth",
                    String::class.java,
                    String::class.java
                )
                    .invoke(null, app_key, app_token)
                if (audioAuthRet != 0) {
                    LogKit.e(TAG, "audio auth failed", null)
                    return false
                }
            }
            LogKit.i(TAG, "dalrivio: auth completed ")
            return true
        } catch (classNotFound: ClassNotFoundException) {
            return true
        } catch (noSuchMethod: NoSuchMethodException) {
            return true
        } catch (e: Exception) {
            LogKit.e(TAG, "dalrivio: auth failed ", e)
            return false
        }
    }

    /**
     * Builds the fallback config used by init(context).
     */
    fun getDefaultVEConfig(context: Context): VEConfig {
        val licenseFile =
            File(
                context.getExternalFilesDir("license"),
                CKGlobalConstant.veLicensePath
            )

        // An existing file is kept as is, so a licence placed there beforehand is used instead of
        // the bundled asset.
        if (!licenseFile.exists()) {
            FileUtils.copyAssetFile(
                context,
                "resource/LicenseBag.bundle/${CKGlobalConstant.veLicensePath}",
                licenseFile.absolutePath
            )
        }

        // isValid never reads expiredTs, so Long.MAX_VALUE only fills the field.
        val authInfo = AuthInfo(
            licenseFile.absolutePath,
            AudioAuthToken(
                CKGlobalConstant.veAppKey,
                CKGlobalConstant.veToken,
                Long.MAX_VALUE
            )
        )
        val veResFinder: ResourceFinder =
            FileResourceFinder(ResourceHelper.getModelPath())
        return VEConfig(
            authInfo, veResFinder
        )
    }

    /**
     * Any exception thrown here propagates to init, which clears the initialized flag and skips
     * initAuth.
     */
    private fun initDALRIVIO(application: Context, veResFinder: ResourceFinder) {
        DALRIVIO.init(
            application,
            application.applicationContext.filesDir.absolutePath
        )
        DALRIVIO.setEffectResourceFinder(veResFinder)
        DALRIVIO.setLogLevel(15.toByte())
        DALRIVIO.setEffectLogLevel(3)
        DALRIVIO.setEnableStickerAmazing(true)
        VEEditor.setMaxImageBufferCount(10)
        VEEditor.setOptConfig(13060256)

        VEEditor.setEnableEffectTransition(true)
        VEEditor.setEnableEffectCanvas(true)
        VEEditor.enableHighSpeed(true)

        //开启硬解
        DALRIVIO.enableHDByteVC1HWDecoder(true, 1080)
        DALRIVIO.enableHDH264HWDecoder(true, 700)
    }

    /**
     * Returns an empty string when checkAuth passes; otherwise maps known negative authRet codes
     * to messages, with a generic message for any other value, including -1.
     */
    private fun getAuthReadableTips(): String {
        if (checkAuth()) return ""
        return when (authRet) {
            -600 -> "鉴权失败"
            -601 -> "文件解析失败,请检查文件是否存在或损坏"
            -602 -> "鉴权类型不匹配"
            -603 -> "无效的版本，请检查是否用了旧版本的授权文件"
            -604 -> "无效的数据块，请检查授权文件是否正确，是否损坏"
            -605 -> "非法授权文件，请检查授权文件是否正确"
            -606 -> "授权文件过期，请检查授权文件是否正确，是否需要更新"
            -607 -> "请求功能不匹配，请检查是否购买对应功能"
            -608 -> "授权包类型不匹配，请检查授权文件是否正确，是否损坏"
            -609 -> "包名不匹配，请检查申请授权文件和应用的包名是否一致"
            else -> "鉴权不通过，请联系技术支持"
        }
    }
}
