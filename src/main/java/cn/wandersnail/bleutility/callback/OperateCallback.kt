/*
 * Reports an operation's success, or its failure with the error.
 */
package cn.wandersnail.bleutility.callback

interface OperateCallback {
    fun onSuccess()

    fun onError(e: Throwable)
}
