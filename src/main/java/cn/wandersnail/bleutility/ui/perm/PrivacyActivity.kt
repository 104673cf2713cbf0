/*
 * Lists privacy rows in a ListView built in code and opens a page for the row tapped. The policy
 * and permissions rows are always present; the agreement row appears only when an agreement URL is
 * configured, and the ads row only when ads may be shown. The click handler picks its action from
 * the row's label, so labels added here must match the branches below.
 */
package cn.wandersnail.bleutility.ui.perm

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ListView
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.PrivacyActivityBinding
import cn.wandersnail.bleutility.entity.SettingItem
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.ui.common.activity.WebViewActivity
import cn.wandersnail.bleutility.ui.common.adapter.SettingListAdapter
import cn.wandersnail.internal.uicommon.privacy.PrivacyMgr

/**
 * Privacy and permissions: the policy and agreement pages, the personalised-ads choice and the
 * system page of this app's permissions. Rows are matched by their label.
 */
class PrivacyActivity : BaseSimpleBindingActivity<PrivacyActivityBinding>() {
    override fun getLayoutId(): Int = R.layout.privacy_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        title = "隐私权限"
        val items = ArrayList<SettingItem>()
        items.add(SettingItem(getString(R.string.privacy_policy), "", true))
        // An absent or empty URL leaves the row out, so the web page never gets an empty address.
        if (!AppConfigHelper.getUserAgreementUrl().isNullOrEmpty()) {
            items.add(SettingItem("用户协议", "", true))
        }
        if (MyApplication.instance.canShowAd()) {
            items.add(SettingItem("个性化广告", "", true))
        }
        // No branch names this label; it reaches the app's system settings page through else.
        items.add(SettingItem("应用权限", "", true))
        val listView = ListView(this)
        listView.adapter = SettingListAdapter(this, items)
        // position indexes items directly, which holds because the adapter is built from the same
        // list.
        listView.setOnItemClickListener { _, _, position, _ ->
            when (val content = items[position].content) {
                getString(R.string.privacy_policy), "用户协议" -> {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("title", content)
                    // Both pages share this branch; the label picks the URL and also becomes the
                    // page title.
                    intent.putExtra("url", if (content == "用户协议") AppConfigHelper.getUserAgreementUrl() else AppConfigHelper.getPolicyUrl())
                    startActivity(intent)
                }
                "个性化广告" -> PrivacyMgr.showAdSettingsDialog(this) {}
                else -> startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
        }
        binding.container.addView(listView)
    }
}
