/*
 * Sends HTTP requests with OkHttp and turns each JSON reply into a callback on the main thread.
 * Every endpoint method goes through request. It adds the package, channel and version code as
 * query parameters, the cached session token as a header, and a JSON body that turns the call into
 * a POST. call can store a successful reply's data in Cache, keyed by class name, and the
 * cache-first methods answer from it synchronously without a request. Api and its cache are one
 * lazy instance reached through the companion.
 */
package cn.wandersnail.internal.api

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.internal.api.callback.RespCallback
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.AdData2
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInInfo
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInResult
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.utils.AppInfoUtil
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Client of the maker's server: JSON replies {code, msg, data}, code 0 meaning success. The base URL is the
 * system property cn.wandersnail.api.url, by default a server on this machine. Results come on the main thread.
 */
class Api private constructor() {
    private val gson = Gson()
    private val client = OkHttpClient()
    private val handler = Handler(Looper.getMainLooper())
    private val cache = Cache(gson)
    /**
     * Kept apart from the api_cache file, so Cache.clean never touches the first run time.
     */
    private val prefs = MyApplication.instance.getSharedPreferences("api", Context.MODE_PRIVATE)

    /**
     * Recorded once, on the first construction; later runs keep the stored value, so firstRunTime
     * returns it rather than 0.
     */
    init {
        if (!prefs.contains(FIRST_RUN_TIME)) {
            prefs.edit().putLong(FIRST_RUN_TIME, System.currentTimeMillis()).apply()
        }
    }

    /**
     * True while no signed-in session is kept.
     */
    val isLoginRequired: Boolean
        get() = cache.get(LoginVO::class.java)?.token.isNullOrEmpty()

    fun firstRunTime() = prefs.getLong(FIRST_RUN_TIME, 0)

    /**
     * GET without a body, POST with one; the base URL is read from the system property on every
     * call, so changing it affects the next request.
     */
    private fun <T> request(path: String, type: Class<T>, body: Any?, callback: (Boolean, Int, String, T?) -> Unit) {
        val app = MyApplication.instance
        val url = (System.getProperty("cn.wandersnail.api.url", DEFAULT_URL) + path).toHttpUrl().newBuilder()
            .addQueryParameter("pkg", app.packageName)
            .addQueryParameter("channel", AppInfoUtil.getChannel(app))
            .addQueryParameter("ver", AppInfoUtil.getVersionCode(app).toString())
            .build()
        val builder = Request.Builder().url(url)
        // The token is read from the cache at send time, so a logout affects the very next
        // request.
        cache.get(LoginVO::class.java)?.token?.let { builder.header("token", it) }
        body?.let { builder.post(gson.toJson(it).toRequestBody("application/json".toMediaType())) }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure reports code -1 with the exception message, or the exception's
                // class name when it has none.
                handler.post { callback(false, -1, e.message ?: e.javaClass.simpleName, null) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Any failure to read the body or to get a JSON object yields null, and the lines
                // below fall back; example: a 502 with an HTML page gives code -1, msg "HTTP 502"
                // and null data, so success is false.
                val json = try {
                    response.use { JsonParser.parseString(it.body!!.string()).asJsonObject }
                } catch (e: Exception) {
                    null
                }
                // A code that is missing or not a number reads as -1, so only an explicit 0 counts
                // as success, whatever the HTTP status.
                val code = try { json?.get("code")?.asInt ?: -1 } catch (e: Exception) { -1 }
                val msg = try { json?.get("msg")?.asString ?: "HTTP ${response.code}" } catch (e: Exception) { "HTTP ${response.code}" }
                // data is null when absent, JSON null or not convertible to type, so success can
                // be true with null data.
                val data = try { json?.get("data")?.takeUnless(JsonElement::isJsonNull)?.let { gson.fromJson(it, type) } } catch (e: Exception) { null }
                handler.post { callback(code == 0, code, msg, data) }
            }
        })
    }

    /**
     * Stores data only when the request succeeded and data is non-null, so a failure never
     * overwrites a cached value.
     */
    private fun <T> call(path: String, type: Class<T>, callback: RespDataCallback<T>?, body: Any? = null, cacheIt: Boolean = false) =
        request(path, type, body) { success, code, msg, data ->
            if (cacheIt && success && data != null) cache.put(data)
            callback?.onResponse(success, code, msg, data)
        }

    /**
     * The app's configuration: from the cache unless fromServer, or when nothing is cached and fetchIfNoCache.
     */
    fun queryInitData(fromServer: Boolean, fetchIfNoCache: Boolean, callback: RespDataCallback<AppUniversal>) {
        val cached = cache.get(AppUniversal::class.java)
        // Example: with fromServer false, fetchIfNoCache true and nothing cached, this fetches;
        // with fetchIfNoCache false it answers failure at once.
        if (fromServer || (cached == null && fetchIfNoCache)) {
            call("/app/universal", AppUniversal::class.java, callback, cacheIt = true)
        } else {
            // This path calls back synchronously on the caller's thread, with code 0 for a cached
            // value, or with -1 and a no-cache message otherwise.
            callback.onResponse(cached != null, if (cached != null) 0 else -1, if (cached != null) "" else "无缓存", cached)
        }
    }

    /**
     * requestType goes into the path, and request then appends its own parameters after it.
     */
    fun getAdData2(requestType: String, callback: RespDataCallback<AdData2>) =
        call("/app/ad?requestType=$requestType", AdData2::class.java, callback)

    /**
     * The server's ad switch as last fetched; always on in debug mode.
     */
    fun canShowAd(debugMode: Boolean) = debugMode || cache.get(AppUniversal::class.java)?.canShowAd == true

    /**
     * Reads only the cached configuration, where a missing entry counts as no payment.
     */
    fun canPay(debugMode: Boolean) = debugMode || cache.get(AppUniversal::class.java)?.canPay() == true

    /**
     * From the cache unless refresh or nothing is cached.
     */
    fun getUserInfo(refresh: Boolean, callback: RespDataCallback<UserDetailInfo>?) {
        val cached = cache.get(UserDetailInfo::class.java)
        // A fetch caches its result, while the cached branch answers synchronously with success.
        if (refresh || cached == null) {
            call("/user/info", UserDetailInfo::class.java, callback, cacheIt = true)
        } else {
            callback?.onResponse(true, 0, "", cached)
        }
    }

    /**
     * Any::class.java lets Gson read the data only for it to be dropped.
     */
    private fun send(path: String, body: Any?, callback: RespCallback) =
        request(path, Any::class.java, body) { success, code, msg, _ -> callback.onResponse(success, code, msg) }

    fun checkTokenValidity(callback: RespCallback) = send("/user/token/check", null, callback)

    /**
     * Any() is sent as the body, which makes this request a POST.
     */
    fun cancelAccount(callback: RespCallback) = send("/user/cancel", Any(), callback)

    fun getInviteCode(callback: RespDataCallback<String>) = call("/user/invite-code", String::class.java, callback)

    fun submitInviteCode(code: String, callback: RespCallback) = send("/user/invite-code/submit", mapOf("code" to code), callback)

    fun getSignInfo(callback: RespDataCallback<ContinuousSignInInfo>) =
        call("/user/sign-in/info", ContinuousSignInInfo::class.java, callback)

    /**
     * Passing Any() as body makes this a POST.
     */
    fun signIn(callback: RespDataCallback<ContinuousSignInResult>) =
        call("/user/sign-in", ContinuousSignInResult::class.java, callback, Any())

    /**
     * Number of payments made, of the goods type given (all if null).
     */
    fun queryPayCount(goodsType: String?, callback: RespDataCallback<Long>) =
        call("/pay/count" + (goodsType?.let { "?type=$it" } ?: ""), Long::class.javaObjectType, callback)

    /**
     * Sent without a callback or caching, so its result is ignored.
     */
    fun uploadDeviceInfo(context: Context) = call(
        "/device", Any::class.java, null, mapOf(
            "brand" to Build.BRAND, "model" to Build.MODEL, "sdk" to Build.VERSION.SDK_INT,
            "appName" to AppInfoUtil.getAppName(context), "versionName" to AppInfoUtil.getVersionName(context)
        )
    )

    /**
     * The server's clock in ms; nothing is called back when the server is not reached.
     */
    fun getNetworkTime(callback: (Long) -> Unit) = request("/time", Long::class.javaObjectType, null) { success, _, _, time ->
        if (success && time != null) callback(time)
    }

    /**
     * Server answers kept across starts, one per class.
     */
    class Cache internal constructor(private val gson: Gson) {
        /**
         * Holds one stored JSON string per class name, kept until clean removes it.
         */
        private val prefs = MyApplication.instance.getSharedPreferences("api_cache", Context.MODE_PRIVATE)

        /**
         * Returns null when nothing is stored for the class.
         */
        fun <T> get(cls: Class<T>): T? = prefs.getString(cls.name, null)?.let { gson.fromJson(it, cls) }

        /**
         * The key is the data's runtime class name, the same name get and clean use for that
         * class.
         */
        internal fun put(data: Any) = prefs.edit().putString(data.javaClass.name, gson.toJson(data)).apply()

        fun clean(cls: Class<*>) = prefs.edit().remove(cls.name).apply()
    }

    companion object {
        private const val DEFAULT_URL = "http://127.0.0.1:8765"
        private const val FIRST_RUN_TIME = "first_run_time"
        /**
         * lazy builds the instance on first use, which needs MyApplication.instance ready because
         * the constructor opens preferences.
         */
        private val api by lazy { Api() }

        @JvmStatic
        fun instance() = api

        @JvmStatic
        fun cache() = api.cache
    }
}
