/*
 * Holds the home tab state that HomeActivity observes; check writes only a different index, so
 * tapping the current tab does not re-trigger it, and canRecommendAppShow is computed once and is
 * false when the config or list is null or empty.
 */
package cn.wandersnail.bleutility.ui.standard.home

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.standard.BaseViewModel

class HomeViewModel : BaseViewModel() {
    val checkedIndex = MutableLiveData<Int>().apply { value = 0 }
    val canRecommendAppShow = MutableLiveData<Boolean>().apply {
        value = AppConfigHelper.appConfig?.recommendApps?.isNotEmpty() == true
    }

    fun check(index: Int) {
        if (checkedIndex.value == null || checkedIndex.value != index) {
            checkedIndex.value = index
        }
    }
}
