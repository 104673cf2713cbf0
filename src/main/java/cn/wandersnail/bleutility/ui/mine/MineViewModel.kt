/*
 * Holds the profile screen's state and its two account actions, signing out and cancelling the
 * account, the second ending in the first on success.
 */
package cn.wandersnail.bleutility.ui.mine

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.uicommon.BaseViewModel
import org.greenrobot.eventbus.EventBus

class MineViewModel : BaseViewModel() {
    val nickname = MutableLiveData<String>()
    val vipState = MutableLiveData<String>()
    val loading = MutableLiveData(false)

    /**
     * Drops the kept session and tells the pages a login is required again.
     */
    fun logout() {
        // Removing the cached LoginVO makes Api.isLoginRequired true and drops the token header
        // from later requests.
        Api.cache().clean(LoginVO::class.java)
        Api.cache().clean(UserDetailInfo::class.java)
        // Posted as a plain string on the default EventBus, so subscribers must match it by value.
        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_ON_LOGIN_REQUIRED")
    }

    fun cancelAccount() {
        loading.value = true
        Api.instance().cancelAccount(object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                // Api posts replies on the main thread, so assigning value here is allowed; it is
                // reset before branching so both outcomes end the loading state.
                loading.value = false
                if (success) {
                    ToastUtils.showShort("账号已注销")
                    logout()
                } else {
                    ToastUtils.showShort("注销失败，$msg")
                }
            }
        })
    }
}
