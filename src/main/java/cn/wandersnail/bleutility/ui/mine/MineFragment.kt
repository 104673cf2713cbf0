/*
 * Shows the signed-in user's profile panel: avatar, nickname, a VIP status line and a menu list
 * that is rebuilt on each call to updateState. When login is not required, onResume first fetches
 * the purchase count and then the sign-in info, and only after both have returned does it call
 * updateState. updateState reads the cached LoginVO for the header and asks the server for user
 * details. It forces a refresh when asked to, or when the last fetch is over 30 minutes old. Menu
 * clicks are routed by matching each item's title text, so titles built in updateState must equal
 * the branches in onCreateViewHolder. Closing the panel, hiding ads and announcing fresh user info
 * are all broadcast as EventBus string events.
 */
package cn.wandersnail.bleutility.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.MineFragmentBinding
import cn.wandersnail.bleutility.databinding.MineItemBinding
import cn.wandersnail.bleutility.entity.MineItem
import cn.wandersnail.bleutility.model.AdHelper
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.BaseBindingFragment
import cn.wandersnail.bleutility.ui.common.dialog.LoadingDialog
import cn.wandersnail.bleutility.ui.feedback.FeedbackActivity
import cn.wandersnail.bleutility.ui.invite.InputInviteCodeActivity
import cn.wandersnail.bleutility.ui.invite.InviteFriendActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInInfo
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInResult
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.uicommon.dialog.LoadDialog
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.bumptech.glide.Glide
import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.RewardAdOption
import org.greenrobot.eventbus.EventBus
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class MineFragment : BaseBindingFragment<MineViewModel, MineFragmentBinding>() {
    /**
     * Set by the getSignInfo response in onResume, and stays null until then or when no data comes
     * back. It decides whether the sign-in row is listed and whether tapping it does anything.
     */
    private var signInInfo: ContinuousSignInInfo? = null
    /**
     * Built lazily, so requireActivity is first called when the loading LiveData emits, which
     * happens after the view exists.
     */
    private val loadDialog by lazy { LoadDialog(requireActivity()) }
    /**
     * Holds the number of VIP buyers from queryPayCount. It stays at its old value, 0 at first,
     * when that call fails; at 0 the VIP row has no subtitle.
     */
    private var payCount = 0L

    /**
     * Used by the close button; it posts an event rather than calling the host screen directly.
     */
    private val clickListener = View.OnClickListener {
        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_MINE_SLIDE")
    }
    
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
        if (!Api.instance().isLoginRequired) {
            // The calls are chained: getSignInfo starts inside this callback whether or not the
            // count succeeded, so updateState runs with the newest payCount.
            Api.instance().queryPayCount(null, object : RespDataCallback<Long> {
                override fun onResponse(success: Boolean, code: Int, msg: String, data: Long?) {
                    if (success && data != null) {
                        payCount = data
                    }
                    Api.instance().getSignInfo(object : RespDataCallback<ContinuousSignInInfo> {
                        override fun onResponse(success: Boolean, code: Int, msg: String, data: ContinuousSignInInfo?) {
                            signInInfo = data
                            // The response can arrive after the view is destroyed. updateState
                            // touches binding and requireContext, which need an attached fragment
                            // with a view.
                            if (!isAdded || view == null) return
                            updateState()
                        }
                    })
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.btnClose.setOnClickListener(clickListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.btnLogout.setOnClickListener {
            viewModel.logout()
        }
        // A true value shows the dialog; false or null dismisses it.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
    }

    private fun handleSignIn(info: ContinuousSignInInfo) {
        // A missing record gives time 0, which is never today, so a first sign-in goes on to the
        // dialog.
        val lastSignInTime = info.record?.lastSignInTime ?: 0L
        if (DateUtils.isToday(lastSignInTime)) {
            ToastUtils.showShort("今日已签到")
            return
        }
        // With "#.##" the award prints up to two decimals and drops trailing zeros: 1.5 prints as
        // 1.5 and 2.0 prints as 2.
        val format = DecimalFormat("#.##")
        DefaultAlertDialog(requireActivity())
            .setTitle("签到说明")
            .setMessage("通过完整观看视频完成签到，连续签到${info.config?.signInDays}天可获得${format.format(info.config?.awardVipDays ?: 0)}天VIP奖励。\n\n注意：中途不能中断，否则重新计数。")
            .setPositiveButton("立即签到") {
                val option = RewardAdOption()
                option.loadingMask = LoadingDialog(requireActivity())
                option.forceShow = true
                option.ignoreLimit = true
                option.listener = object : RewardAdListener {
                    override fun onCreate(ad: IAd) {

                    }
                    // The ad may be null here. Each failure path and the reward path destroy the
                    // ad themselves.
                    override fun onLoadFail(ad: IAd?) {
                        ToastUtils.showLong("签到失败，视频拉取失败")
                        ad?.destroy()
                    }
                    override fun onRewardArrived(ad: IAd) {
                        // The sign-in request starts only once the reward arrives. The ad is
                        // destroyed right after the request is sent, without waiting for the
                        // reply.
                        Api.instance().signIn(object : RespDataCallback<ContinuousSignInResult> {
                            override fun onResponse(success: Boolean, code: Int, msg: String, data: ContinuousSignInResult?) {
                                if (success) {
                                    if (data?.awarded == true) {
                                        // The attachment check guards only the dialog; the toasts
                                        // in the other branches don't need the fragment.
                                        if (!isAdded || view == null) return
                                        DefaultAlertDialog(requireActivity())
                                            .setMessage("恭喜你，你已获得VIP天数奖励，签到天数已重置。")
                                            .setPositiveButton("知道了", null)
                                            .show()
                                        // Passing true forces getUserInfo to refresh, so the VIP
                                        // expiry gained from the award is shown.
                                        updateState(true)
                                    } else {
                                        ToastUtils.showShort("签到成功")
                                    }
                                } else {
                                    ToastUtils.showLong("签到失败，$msg")
                                }
                            }
                        })
                        ad.destroy()
                    }
                    override fun onSkip(ad: IAd) {
                        ToastUtils.showLong("签到失败，未看完视频")
                        ad.destroy()
                    }
                    override fun onVideoError(ad: IAd) {
                        ToastUtils.showLong("签到失败，视频播放失败")
                        ad.destroy()
                    }
                }
                AdHelper.showReward(requireActivity(), option)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    fun updateState(refresh: Boolean = false) {
        // The header fill is skipped when no LoginVO is cached. The avatar is loaded only for a
        // non-empty URL, so otherwise the layout's image stays.
        val loginVO = Api.cache().get(LoginVO::class.java)
        loginVO?.let {
            if (it.userInfo?.figureUrl?.isNotEmpty() == true) {
                Glide.with(requireContext()).load(it.userInfo?.figureUrl).into(binding.ivAvatar)
            }
            // With no profile nickname, it falls back to the account marked as current login.
            // Email and username accounts show their identifier; other accounts show their
            // nickname or "无昵称". "无昵称" is also used when no account is current.
            if (it.userInfo?.nickname.isNullOrEmpty()) {
                it.boundAccounts?.firstOrNull { account -> account.currentLogin == true }?.let { current ->
                    if (current.identityType == "email" || current.identityType == "username") {
                        viewModel.nickname.value = current.identifier
                    } else {
                        viewModel.nickname.value = current.nickname ?: "无昵称"
                    }
                } ?: run {
                    viewModel.nickname.value = "无昵称"
                }
            } else {
                viewModel.nickname.value = it.userInfo?.nickname
            }
        }
        val lastTime = MyApplication.instance.getMMKV().decodeLong("last_get_user_info_millis")
        // The threshold is 1000 * 60 * 30 = 1,800,000 ms. For example, a last fetch at 10:00
        // checked at 10:31 is stale; the same fetch checked at 10:20 is not.
        val needUpdate = System.currentTimeMillis() - lastTime > 1000 * 60 * 30
        // Read once before the request, so the callback and the menu list below use the same VIP
        // flag.
        val vip = Utils.isVip()
        Api.instance().getUserInfo(refresh || needUpdate, object : RespDataCallback<UserDetailInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: UserDetailInfo?) {
                // The timestamp moves only when staleness triggered the call, and it moves even if
                // the request failed. A forced refresh does not restart the 30-minute window.
                if (needUpdate) {
                    MyApplication.instance.getMMKV().encode("last_get_user_info_millis", System.currentTimeMillis())
                }
                if (success) {
                    // A missing expiry gives 0, which makes the time check below fail, so the
                    // non-VIP text is shown.
                    val millis = data?.vipInfo?.expirationTime?.time ?: 0L
                    if ((vip || AppConfigHelper.canPay()) && millis - System.currentTimeMillis() > 0) {
                        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(millis)
                        viewModel.vipState.value = "VIP于${time}到期"
                        binding.tvVipState.setTextColor(Color.parseColor("#FFBB12"))
                        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_ALL_ADS")
                    } else {
                        val loginType = loginVO?.loginType ?: ""
                        // The promotion text needs both payment and ads to be enabled. Otherwise
                        // the known login type is shown, and an unknown type leaves the line
                        // empty.
                        viewModel.vipState.value = if (AppConfigHelper.canPay() && AppConfigHelper.canAdShow()) {
                            "开通VIP可去广告"
                        } else {
                            when (loginType) {
                                "QQ" -> "QQ登录"
                                "微信" -> "微信登录"
                                "微博" -> "微博登录"
                                "抖音" -> "抖音登录"
                                "百度" -> "百度登录"
                                "邮箱" -> "邮箱登录"
                                else -> ""
                            }
                        }
                        binding.tvVipState.setTextColor(Color.parseColor("#80FFFFFF"))
                    }
                    EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_ON_USER_INFO_GOT")
                } else if (Api.instance().isLoginRequired) {
                    EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_MINE_SLIDE")
                }
            }
        })

        // The list is rebuilt from scratch and a new Adapter is set on every call. It is built at
        // once, without waiting for the getUserInfo response above.
        val items = ArrayList<MineItem>()
        if (AppConfigHelper.canPay()) {
            // The subtitle uses the grouped count, so 12345 shows as "已有12,345人开通".
            items.add(if (payCount > 0) {
                MineItem(if (vip) "续费VIP" else "开通VIP", R.drawable.ic_vip, "已有${formatPayCount(payCount)}人开通")
            } else {
                MineItem(if (vip) "续费VIP" else "开通VIP", R.drawable.ic_vip)
            })
        }
        val universal = AppConfigHelper.appConfig?.universal
        // The sign-in row needs both sign-in enabled in its config and ads allowed by the
        // universal config. Its streak count falls back to 0.
        if (signInInfo?.config?.enabled == true && universal?.canShowAd == true) {
            items.add(MineItem("签到送VIP", R.drawable.ic_sign_in, "已连续签到${signInInfo?.record?.count ?: 0}天"))
        }
        val inviteCodePromotion = universal?.inviteCodePromotion == true
        if (AppConfigHelper.canPay() && inviteCodePromotion) {
            items.add(MineItem("邀请有奖", R.drawable.ic_invite_friend))
        }
        // This row does not depend on canPay. isRegInvited must be exactly false, so a null
        // LoginVO or a null flag hides it.
        if (inviteCodePromotion && Utils.getLoginVO()?.isRegInvited == false) {
            items.add(MineItem("提交邀请码", R.drawable.ic_invite_code))
        }
        items.add(MineItem(getString(R.string.feedback), R.drawable.ic_feedback))
        items.add(MineItem("联系我们", R.drawable.ic_kefu))
        items.add(MineItem("注销账号", R.drawable.ic_canncel_user))

        binding.recyclerView.adapter = Adapter(requireActivity(), items, vip)
    }

    private fun formatPayCount(count: Long): String {
        // A Long has no fraction, so only the grouping separators show.
        return DecimalFormat("#,###.##").format(count)
    }

    /**
     * Keeps the item binding so onBindViewHolder can set its variables.
     */
    private class ViewHolder(val itemBinding: MineItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * It is an inner class so click handlers can reach viewModel, signInInfo and handleSignIn.
     */
    private inner class Adapter(private val activity: Activity, val list: List<MineItem>, private val isVip: Boolean) : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemBinding.item = list[position]
            holder.itemBinding.ivIcon.setImageResource(list[position].resId)
            // Every row but the last shows a divider.
            holder.itemBinding.showDivider = position != list.size - 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = MineItemBinding.inflate(activity.layoutInflater, parent, false)
            // Set once per created holder, it reads binding.item at click time, so it follows
            // whatever row was bound last.
            binding.root.setOnClickListener { 
                // A title that matches no branch makes the tap do nothing.
                when (binding.item!!.title) {
                    "开通VIP", "续费VIP" -> {
                        Utils.goOpenVip(requireContext())
                    }
                    activity.getString(R.string.feedback) -> {
                        Utils.startActivity(activity, Intent(activity, FeedbackActivity::class.java))
                    }
                    "注销账号" -> {
                        // Account cancellation needs two confirmations. The warning text also
                        // names VIP loss when the user was VIP at list-build time.
                        DefaultAlertDialog(activity)
                            .setTitle("警告")
                            .setMessage(if (isVip) "账号注销将清除您的所有数据，包括回收您已开通的VIP，这是一个不可逆的操作！" else "账号注销将清除您的所有数据，这是一个不可逆的操作！")
                            .setPositiveButton("注销") {
                                DefaultAlertDialog(activity)
                                    .setMessage("请再次确认是否注销账号")
                                    .setPositiveButton("确认注销") {
                                        viewModel.cancelAccount()
                                    }
                                    .setNegativeButton("取消", null)
                                    .show()
                            }
                            .setNegativeButton("取消", null)
                            .show()
                    }
                    "联系我们" -> {
                        CustomerServiceDialog(activity).show()
                    }
                    "签到送VIP" -> {
                        // While signInInfo is null, the tap is ignored.
                        signInInfo?.let {
                            handleSignIn(it)
                        }
                    }
                    "邀请有奖" -> {
                        Utils.startActivity(requireContext(), InviteFriendActivity::class.java)
                    }
                    "提交邀请码" -> {
                        Utils.startActivity(requireContext(), InputInviteCodeActivity::class.java)
                    }
                }
            }
            return ViewHolder(binding)
        }
    }
}
