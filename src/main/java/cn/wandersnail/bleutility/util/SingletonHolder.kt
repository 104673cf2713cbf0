/*
 * Lazily builds one shared instance from the first getInstance argument, using double-checked
 * locking, so later arguments are ignored and the creator is released.
 */
package cn.wandersnail.bleutility.util

open class SingletonHolder<T, in A>(creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    private var creator: ((A) -> T)? = creator

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
