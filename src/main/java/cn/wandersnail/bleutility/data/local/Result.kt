package cn.wandersnail.bleutility.data.local

sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}

/**
 * True for a Success whose data is not null.
 */
val Result<*>.succeeded
    get() = this is Result.Success && data != null
