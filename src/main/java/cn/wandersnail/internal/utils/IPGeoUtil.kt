/*
 * Finds the device's public IP and its region through several HTTP services. Each method sends one
 * asynchronous GET through EasyHttp with a string converter and reports back through a Kotlin
 * callback instead of a return value. On a network error, a non-success status or a missing body,
 * every method logs the cause and passes null (or a pair of nulls) to its callback. getClientIp
 * and getClientGeo produce an IP that can then be passed to the IP-to-region methods. Those three
 * methods build the region text the same way: the province, then the city with 市 appended.
 */
package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.Configuration
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.StringResponseConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

/**
 * 根据本机IP查询IP地理位置
 * [sohu](https://pv.sohu.com/cityjson?ie=utf-8)
 * [126.net](https://ip.ws.126.net/ipquery?ip=$ip)
 * [ip-api](http://ip-api.com/json/$ip?lang=zh-CN)
 * douyacun
 */
object IPGeoUtil {

    /**
     * Reads the origin field of the echo endpoint's JSON. If the field is absent, optString yields
     * an empty string, not null, and success still delivers that empty value.
     */
    fun getClientIp(callback: (ip: String?) -> Unit) {
        EasyHttp.getRequester().setUrl("http://httpbin.org/ip")
            .setConverter(StringResponseConverter())
            .enqueue(object : RequestCallback {
                // onError covers transport failures and onResponse covers every HTTP outcome, so
                // each branch here ends in exactly one callback call.
                override fun onError(t: Throwable) {
                    Logger.e("IPGeoUtil", "httpbin 客户端IP获取失败：${t.message ?: t.javaClass.name}")
                    callback(null)
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: String?,
                    errorBody: ResponseBody?
                ) {
                    // Both checks are needed because a response can succeed and still carry a null
                    // converted body.
                    if (response.isSuccessful && successBody != null) {
                        try {
                            // Malformed text makes JSONObject throw, and the catch below turns
                            // that into callback(null).
                            val data = JSONObject(successBody)
                            val ip = data.optString("origin")
                            Logger.d("IPGeoUtil", "httpbin 客户端IP获取成功：$ip")
                            callback(ip)
                        } catch (e: Exception) {
                            Logger.e("IPGeoUtil", "httpbin 客户端IP获取失败：${e.message ?: e.javaClass.name}")
                            callback(null)
                        }
                    } else {
                        Logger.e("IPGeoUtil", "httpbin 客户端IP获取失败：${response.code()}，${response.message()}")
                        callback(null)
                    }
                }

            })
    }

    /**
     * One request returns both the IP and the region name, so no second lookup is needed; any
     * failure reports the pair (null, null).
     */
    fun getClientGeo(callback: (ip: String?, geo: String?) -> Unit) {
        EasyHttp.getRequester().setUrl("https://pv.sohu.com/cityjson?ie=utf-8")
            .setConverter(StringResponseConverter())
            .enqueue(object : RequestCallback {
                override fun onError(t: Throwable) {
                    Logger.e("IPGeoUtil", "sohu IP定位失败：${t.message ?: t.javaClass.name}")
                    callback(null, null)
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: String?,
                    errorBody: ResponseBody?
                ) {
                    if (response.isSuccessful && successBody != null) {
                        // 响应为JS赋值语句，截取其中的JSON部分
                        val indexBegin = successBody.indexOfFirst { it == '{' }
                        // The slice runs from the first '{' to the last '}', which keeps nested
                        // braces intact. If there is no '{', indexBegin is -1 and substring
                        // throws, which lands in the catch.
                        val indexEnd = successBody.indexOfLast { it == '}' }
                        try {
                            val rootObj = JSONObject(successBody.substring(indexBegin, indexEnd + 1))
                            // cip is taken as the IP and cname as the region text, both passed on
                            // unchanged.
                            val ip = rootObj.optString("cip")
                            val geo = rootObj.optString("cname")
                            Logger.d("IPGeoUtil", "sohu IP定位成功：$geo，$ip")
                            callback(ip, geo)
                        } catch (e: Exception) {
                            Logger.e("IPGeoUtil", "sohu IP定位失败：${e.message ?: e.javaClass.name}")
                            callback(null, null)
                        }
                    } else {
                        Logger.e("IPGeoUtil", "sohu IP定位失败：${response.code()}，${response.message()}")
                        callback(null, null)
                    }
                }

            })
    }

    /**
     * 根据IP查询位置
     * @param ip IP地址
     * @param callback 查询结果，返回查询到的地理位置
     */
    fun getGeo126Net(ip: String, callback: (geo: String?) -> Unit) {
        EasyHttp.getRequester().setUrl("https://ip.ws.126.net/ipquery?ip=$ip")
            .setConverter(StringResponseConverter())
            .enqueue(object : RequestCallback {
                override fun onError(t: Throwable) {
                    Logger.e("IPGeoUtil", "126Net IP定位失败：${t.message ?: t.javaClass.name}")
                    callback(null)
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: String?,
                    errorBody: ResponseBody?
                ) {
                    if (response.isSuccessful && successBody != null) {
                        // As in getClientGeo, any wrapper around the JSON is removed by cutting
                        // from the first '{' to the last '}'.
                        val indexBegin = successBody.indexOfFirst { it == '{' }
                        val indexEnd = successBody.indexOfLast { it == '}' }
                        try {
                            val rootObj = JSONObject(successBody.substring(indexBegin, indexEnd + 1))
                            // The province comes first, then the city with 市 added unless it
                            // already ends in 市. For example, province 广东省 with city 深圳 gives
                            // 广东省深圳市, and an empty province with city 上海市 gives 上海市.
                            var geo = ""
                            val city = rootObj.optString("city") ?: ""
                            val province = rootObj.optString("province") ?: ""
                            if (province.isNotEmpty()) {
                                geo = province
                            }
                            // The comparison is exact string equality. Only identical names
                            // collapse: province 北京 with city 北京 gives just 北京.
                            if (city.isNotEmpty() && (province.isEmpty() || province != city)) {
                                val c = if (city.endsWith("市")) city else city + "市"
                                geo += c
                            }
                            Logger.d("IPGeoUtil", "126Net IP定位成功：$geo")
                            // If both fields are empty, the callback receives an empty string
                            // rather than null, so a null check alone does not catch that case.
                            callback(geo)
                        } catch (e: Exception) {
                            Logger.e("IPGeoUtil", "126Net IP定位失败：${e.message ?: e.javaClass.name}")
                            callback(null)
                        }
                    } else {
                        Logger.e("IPGeoUtil", "126Net IP定位失败：${response.code()}，${response.message()}")
                        callback(null)
                    }
                }

            })
    }

    /**
     * lang=zh-CN asks for Chinese place names, which matters because the 市 suffix check below
     * tests Chinese text.
     */
    fun getGeoIpApi(ip: String, callback: (geo: String?) -> Unit) {
        EasyHttp.getRequester().setUrl("http://ip-api.com/json/$ip?lang=zh-CN")
            .setConverter(StringResponseConverter())
            .enqueue(object : RequestCallback {
                override fun onError(t: Throwable) {
                    Logger.e("IPGeoUtil", "ip-api IP定位失败：${t.message ?: t.javaClass.name}")
                    callback(null)
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: String?,
                    errorBody: ResponseBody?
                ) {
                    if (response.isSuccessful && successBody != null) {
                        // No brace trimming happens here, so the whole body must be JSON. The
                        // status field, not the HTTP code, decides whether a region is reported.
                        val rootObj = JSONObject(successBody)
                        val status = rootObj.optString("status")
                        if (status == "success") {
                            var geo = ""
                            val city = rootObj.optString("city") ?: ""
                            // regionName takes the place of province in the same
                            // province-then-city composition used by getGeo126Net.
                            val province = rootObj.optString("regionName") ?: ""
                            if (province.isNotEmpty()) {
                                geo = province
                            }
                            if (city.isNotEmpty() && (province.isEmpty() || province != city)) {
                                val c = if (city.endsWith("市")) city else city + "市"
                                geo += c
                            }
                            Logger.d("IPGeoUtil", "ip-api IP定位成功：${geo}")
                            callback(geo)
                        } else {
                            Logger.e("IPGeoUtil", "ip-api IP定位失败：${rootObj.optString("status")}")
                            callback(null)
                        }
                    } else {
                        Logger.e("IPGeoUtil", "ip-api IP定位失败：${response.code()}，${response.message()}")
                        callback(null)
                    }
                }

            })
    }

    fun getGeoDouyacun(token: String, ip: String, callback: (geo: String?) -> Unit) {
        // The Configuration is built fresh for this call with bypassAuth set, and is attached only
        // to this requester chain.
        val cfg = Configuration()
        cfg.bypassAuth = true
        // The caller-supplied token travels as a query parameter next to the ip.
        EasyHttp.getRequester().setUrl("https://www.douyacun.com/api/openapi/geo/location?ip=$ip&token=$token")
            .setConverter(StringResponseConverter()).setConfiguration(cfg)
            .enqueue(object : RequestCallback {
                override fun onError(t: Throwable) {
                    Logger.e("IPGeoUtil", "douyacun IP定位失败：${t.message ?: t.javaClass.name}")
                    callback(null)
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: String?,
                    errorBody: ResponseBody?
                ) {
                    if (response.isSuccessful && successBody != null) {
                        val rootObj = JSONObject(successBody)
                        // A missing code field defaults to -1, so only an explicit code of 0
                        // counts as success.
                        val code = rootObj.optInt("code", -1)
                        if (code == 0) {
                            // data may be absent. The safe calls then give an empty city and
                            // province, and the callback receives an empty string instead of null.
                            val dataObj = rootObj.optJSONObject("data")
                            var geo = ""
                            val city = dataObj?.optString("city") ?: ""
                            val province = dataObj?.optString("province") ?: ""
                            if (province.isNotEmpty()) {
                                geo = province
                            }
                            // The same merge rule applies here: the city is dropped only when it
                            // exactly equals the province, and otherwise gains 市 if it lacks one.
                            if (city.isNotEmpty() && (province.isEmpty() || province != city)) {
                                val c = if (city.endsWith("市")) city else city + "市"
                                geo += c
                            }
                            Logger.d("IPGeoUtil", "douyacun IP定位成功：${geo}")
                            callback(geo)
                        } else {
                            // The failure log shows the service's own code; when the field is
                            // missing, optInt without a fallback falls back to 0.
                            Logger.e("IPGeoUtil", "douyacun IP定位失败：${rootObj.optInt("code")}")
                            callback(null)
                        }
                    } else {
                        Logger.e("IPGeoUtil", "douyacun IP定位失败：${response.code()}，${response.message()}")
                        callback(null)
                    }
                }

            })
    }
}
