package cn.wandersnail.internal.api.callback

/**
 * Called on the main thread; code 0 is success, -1 a failed request.
 */
interface RespCallback {
    fun onResponse(success: Boolean, code: Int, msg: String)
}
