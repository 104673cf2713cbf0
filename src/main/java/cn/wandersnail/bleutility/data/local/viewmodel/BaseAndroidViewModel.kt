package cn.wandersnail.bleutility.data.local.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.wandersnail.bleutility.data.DataSource

open class BaseAndroidViewModel<S : DataSource>(application: Application, protected val dataSource: S) : AndroidViewModel(application) {
    /**
     * Builds a view model through its (Application, data source) constructor, the data source type given by cls.
     */
    class Factory<S : DataSource>(private val cls: Class<S>, private val application: Application, private val dataSource: S) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(Application::class.java, cls).newInstance(application, dataSource)
    }
}
