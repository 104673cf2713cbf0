package cn.wandersnail.internal.uicommon

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import cn.wandersnail.commons.base.AppHolder
import java.lang.ref.WeakReference

/**
 * A view model that follows its page's lifecycle; [context] is the page once set, else the application.
 */
open class BaseViewModel : ViewModel(), DefaultLifecycleObserver {
    private var contextRef: WeakReference<Context>? = null

    val context: Context
        get() = contextRef?.get() ?: AppHolder.getInstance().context

    fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }
}
