/*
 * Tracks QQ sign-in state for a settings screen through LiveData that the UI observes. init
 * creates the Tencent instance once, restores the token, open id and expiry saved in MMKV, and
 * then calls checkLogin. login starts the interactive flow. Its result comes back through onEvent,
 * which passes each ActivityResultEvent from EventBus to loginListener. A successful check or
 * login leads to getQQUserInfo, which fills in the nickname and avatar. updateVipState maps the
 * open id through vipUsers to a VIP label and the stored is_vip flag. init must run before login,
 * because tencent is lateinit.
 */
package cn.wandersnail.bleutility.ui.standard.settings

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.entity.ActivityResultEvent
import cn.wandersnail.bleutility.ui.standard.BaseViewModel
import cn.wandersnail.bleutility.ui.standard.Event
import cn.wandersnail.bleutility.util.Utils
import cn.zfs.bledebugger.R
import com.tencent.connect.UserInfo
import com.tencent.mmkv.MMKV
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SettingsViewModel: BaseViewModel() {
    val isLoggedIn = MutableLiveData<Boolean>().apply { value = false }
    val nickname = MutableLiveData<String>().apply { value = context.getString(R.string.not_logged_in) }
    val vipState = MutableLiveData<String>().apply { value = "VIP用户登录可去广告" }
    val onAvatarUrlGet = MutableLiveData<Event<String>>()
    val onLoginFailed = MutableLiveData<Event<Unit>>()
    /**
     * This is true while a session check or sign-in is in progress, and login returns early while
     * it is true. It stays null until init sets it.
     */
    val logging = MutableLiveData<Boolean>()
    val canLogin = MutableLiveData<Boolean>().apply { 
        // This is read once, when the view model is built, and nothing in this class updates it
        // afterwards.
        value = MyApplication.instance.canAdShow() || Utils.isVip()
    }
    private lateinit var tencent: Tencent
    //成为VIP的用户列表，值为到期时间
    private val vipUsers: HashMap<String, Long> = hashMapOf(
        "2533300DDC577152147FE4FB25F300F7" to 33141366752000,
        "2F0B99D162BDECF2D7F2CA83586D72DB" to 1638012086000,
        "5ED7880F552D3A7EFFEFD33DCDACDAE1" to 33141366752000,
        "A56541AA052D2421BE60B682988F5123" to 33141366752000,
        "3FC639DF450192D9E878155CE0D9D27B" to 33141366752000,
        "B90CF1F9AE47D105DCED695B190E1198" to 33141366752000,
        "F24206E5C201ADA52F730D85B0E66EA2" to 33141366752000,
    )
    /**
     * login and onActivityResultData both use this listener. Every failure path clears logging and
     * emits a one-shot onLoginFailed event.
     */
    private val loginListener = object : IUiListener {
        override fun onCancel() {
            logging.value = false
            onLoginFailed.value = Event(Unit)
        }

        override fun onComplete(response: Any?) {
            val jsonResponse = response as? JSONObject
            if (jsonResponse == null || jsonResponse.length() == 0) {
                onLoginFailed.value = Event(Unit)
                logging.value = false
            } else {
                val accessToken = jsonResponse.getString("access_token")
                val expires = jsonResponse.getString("expires_in")
                val openID = jsonResponse.getString("openid")
                // The session and MMKV are updated only when all three fields are non-empty.
                // getQQUserInfo runs either way and sends no request unless the session is valid.
                if (!(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openID))) {
                    tencent.setAccessToken(accessToken, expires)
                    tencent.openId = openID
                    // init reads these keys back and logout removes them, so their names must stay
                    // the same in all three places.
                    MMKV.defaultMMKV().encode("qq_expires", expires)
                    MMKV.defaultMMKV().encode("qq_access_token", accessToken)
                    MMKV.defaultMMKV().encode("qq_open_id", openID)
                    updateVipState(openID)
                }
                getQQUserInfo()
            }
        }

        override fun onError(p0: UiError?) {
            logging.value = false
            onLoginFailed.value = Event(Unit)
        }

        override fun onWarning(p0: Int) {
        }
    }

    /**
     * The callback receives true when the stored session is rejected, and init passes the default
     * no-op. On success, logging is left true until the user-info request clears it.
     */
    private fun checkLogin(callback: (needRelogin: Boolean) -> Unit = {}) {
        tencent.checkLogin(object : IUiListener {
            override fun onCancel() {
                callback(true)
                logging.value = false
            }

            override fun onComplete(response: Any?) {
                val jsonResponse = response as? JSONObject
                if (jsonResponse != null) {
                    // A missing "ret" becomes -1, so only an explicit 0 counts as a valid session.
                    val ret = jsonResponse.optInt("ret", -1)
                    if (ret == 0) {
                        tencent.initSessionCache(tencent.loadSession("YOUR_QQ_APP_ID"))
                        getQQUserInfo()
                        callback(false)
                        return
                    }
                }
                callback(true)
                logging.value = false
            }

            override fun onError(p0: UiError?) {
                callback(true)
                logging.value = false
            }

            override fun onWarning(p0: Int) {
            }
        })
    }

    private fun getQQUserInfo() {
        if (tencent.isSessionValid) {
            val userInfo = UserInfo(context, tencent.qqToken)
            userInfo.getUserInfo(object : IUiListener {
                override fun onCancel() {
                    // LiveData.value must be set on the main thread, so each user-info callback
                    // moves its work there with scheduleDirect.
                    AndroidSchedulers.mainThread().scheduleDirect { logging.value = false }
                }

                override fun onComplete(response: Any?) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        isLoggedIn.value = true
                        logging.value = false
                        val jsonResponse = response as? JSONObject
                        // The nickname and the avatar are each applied only if their key is
                        // present. The avatar URL goes out as a one-shot Event.
                        if (jsonResponse?.has("nickname") == true) {
                            nickname.value = jsonResponse.getString("nickname")
                        }
                        if (jsonResponse?.has("figureurl_2") == true) {
                            onAvatarUrlGet.value = Event(jsonResponse.getString("figureurl_2"))
                        }
                    }
                }

                override fun onError(p0: UiError?) {
                    AndroidSchedulers.mainThread().scheduleDirect { logging.value = false }
                }

                override fun onWarning(p0: Int) {
                }

            })
        }
    }

    private fun updateVipState(openId: String) {
        //判断下是不是VIP用户
        val expires = vipUsers[openId.uppercase(Locale.ENGLISH)] ?: 0L
        vipState.value = if (expires <= 0) {
            MMKV.defaultMMKV().remove("is_vip")
            "非VIP用户"
        } else {
            MMKV.defaultMMKV().encode("is_vip", true)
            //关闭所有广告
            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_ALL_ADS")
            // SimpleDateFormat.format reads the Long as milliseconds since the epoch.
            val date = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(expires)
            context.getString(R.string.vip_expires_pattern, date)
        }
    }

    fun init(activity: Activity) {
        // Later init calls reuse the first instance, together with the activity it was created
        // with.
        if (!this::tencent.isInitialized) {
            tencent = Tencent.createInstance(
                "YOUR_QQ_APP_ID",
                activity,
                activity.packageName + ".fileprovider"
            )
        }
        val accessToken = MMKV.defaultMMKV().decodeString("qq_access_token")
        val openId = MMKV.defaultMMKV().decodeString("qq_open_id")
        val expires = MMKV.defaultMMKV().decodeString("qq_expires")
        // The open id and the token are restored separately, so the VIP label appears from the
        // stored id before checkLogin confirms the session.
        if (openId != null) {
            tencent.openId = openId
            updateVipState(openId)
        }
        if (accessToken != null && expires != null) {
            tencent.setAccessToken(accessToken, expires)
        }
        // Setting logging here blocks login until checkLogin reports a result.
        logging.value = true
        checkLogin()
    }

    fun login(activity: Activity) {
        if (logging.value == true) {
            return
        }
        logging.value = true
        tencent.login(activity, "get_simple_userinfo", loginListener)
    }

    /**
     * This resets only the LiveData values and the four MMKV keys. The token and open id already
     * set on tencent are left as they are.
     */
    fun logout() {
        isLoggedIn.value = false
        nickname.value = context.getString(R.string.not_logged_in)
        vipState.value = "VIP用户登录可去广告"
        MMKV.defaultMMKV().remove("is_vip")
        MMKV.defaultMMKV().remove("qq_access_token")
        MMKV.defaultMMKV().remove("qq_open_id")
        MMKV.defaultMMKV().remove("qq_expires")
    }

    override fun onCreate(owner: LifecycleOwner) {
        // EventBus throws if the same subscriber registers twice, so this guard protects against
        // repeated onCreate calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode keeps the loginListener callbacks on the main thread, where they set LiveData
     * directly. The SDK parses the activity result and reports it to loginListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityResultEvent) {
        Tencent.onActivityResultData(event.requestCode, event.resultCode, event.intent, loginListener)
    }
}
