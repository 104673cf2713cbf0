/*
 * Holds a selected index for the home screen and, when its lifecycle owner is created, checks the
 * stored login token. A failed check, or a login demand reported after the check, clears the
 * cached login and user details and posts a logout event on EventBus.
 */
package cn.wandersnail.bleutility.ui.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.uicommon.BaseViewModel
import org.greenrobot.eventbus.EventBus

class HomeViewModel : BaseViewModel() {
    val checkedIndex = MutableLiveData<Int>()

    /**
     * Starts at 0 so observers have a selection before any call to check.
     */
    init {
        checkedIndex.value = 0
    }

    fun check(index: Int) {
        // Assigns only when the index differs, so repeating the current index doesn't notify
        // observers again; a null value counts as different.
        if (checkedIndex.value == null || checkedIndex.value!! != index) {
            checkedIndex.value = index
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (!Api.instance().isLoginRequired) {
            //检查存储的登录信息是否可用
            Api.instance().checkTokenValidity(object : RespCallback{
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    // isLoginRequired is read again after the response rather than relying on the
                    // earlier test.
                    if (!success || Api.instance().isLoginRequired){
                        //当token不可用或者服务端要求重新登录的时候执行下列操作
                        Api.cache().clean(LoginVO::class.java)
                        Api.cache().clean(UserDetailInfo::class.java)
                        //通知退出登录
                        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_ON_LOGIN_REQUIRED")
                    }
                }
            })
        }
    }
}
