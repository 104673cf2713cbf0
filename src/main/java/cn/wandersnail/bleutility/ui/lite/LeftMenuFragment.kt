/*
 * Builds the lite edition's side-menu settings list and handles taps on it. onViewCreated clears
 * the shared items list and refills it through updateData, which also appends recommended apps.
 * Because that list is the same one the SettingListAdapter holds, every change to it needs
 * notifyDataSetChanged. A tap is matched on the item's content text against localized strings and
 * then opens an activity, shows a single-choice dialog that saves the choice to MMKV, or posts an
 * EventBus string action. The fragment also listens on EventBus, so the recommend section can be
 * added later once config arrives.
 */
package cn.wandersnail.bleutility.ui.lite

import android.bluetooth.BluetoothDevice
import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import cn.wandersnail.bleutility.data.remote.entity.RecommendApp
import cn.wandersnail.bleutility.databinding.NoDividerListviewBinding
import cn.wandersnail.bleutility.entity.SettingItem
import cn.wandersnail.bleutility.entity.StringValue
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.model.BleConnConfigMgr
import cn.wandersnail.bleutility.ui.common.activity.LogsManageActivity
import cn.wandersnail.bleutility.ui.common.activity.MoreSettingsActivity
import cn.wandersnail.bleutility.ui.common.activity.MyFavorActivity
import cn.wandersnail.bleutility.ui.common.adapter.SettingListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.LoadDialog
import cn.wandersnail.bleutility.ui.common.dialog.SingleChoiceDialog
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.listener.RejectableItemClickCallback
import cn.zfs.bledebugger.R
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Locale

class LeftMenuFragment : BaseSimpleBindingFragment<NoDividerListviewBinding>() {
    /**
     * Built over items itself, so changes to items appear only after notifyDataSetChanged.
     */
    var adapter: SettingListAdapter? = null
    val items = ArrayList<SettingItem>()
    /**
     * Stops the recommend section being appended twice, since both updateData and the EventBus
     * event call addRecommendApps.
     */
    private var recommendAppAdded = false
    private var loadDialog: LoadDialog? = null

    /**
     * Dialog row for scan periods: zero or negative values show a fixed label, any other value
     * shows seconds, e.g. 12 gives "12s".
     */
    class Period(var value: Int) : IText {
        override fun getText() = if (value <= 0) "不间断" else "${value}s"
    }

    override fun getLayoutId() = R.layout.no_divider_listview

    /**
     * Reads apps from AppConfigHelper.appConfig, using an empty list when it is null. The
     * description follows the default locale: descriptionCn when the language is Chinese, else
     * descriptionEn. An app is kept only if name, detailUrl, markets, packageName and the
     * description are all non-empty. The title row and apps are appended only when at least one
     * app passes, so the flag stays false and a later event can retry.
     */
    private fun addRecommendApps(notify: Boolean) {
        val apps = AppConfigHelper.appConfig?.recommendApps ?: ArrayList()
        if (!recommendAppAdded && apps.isNotEmpty()) {
            val recommends = ArrayList<SettingItem>()
            apps.forEach {
                if (Locale.CHINESE.language == Locale.getDefault().language) {
                    it.descriptionCn
                } else {
                    it.descriptionEn
                }.let { desc ->
                    if (!it.name.isNullOrEmpty() && !it.detailUrl.isNullOrEmpty() && !it.markets.isNullOrEmpty() &&
                        !it.packageName.isNullOrEmpty()
                    ) {
                        if (!desc.isNullOrEmpty()) {
                            recommends.add(SettingItem(desc, "", true).makeItRecommendApp().setData(it))
                        }
                    }
                }
            }
            if (recommends.isNotEmpty()) {
                recommendAppAdded = true
                items.add(SettingItem(getString(R.string.app_recommend)).makeItTitle())
                items.addAll(recommends)
            }
            // updateData passes false because the adapter is attached to the ListView only after
            // it returns.
            if (notify) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Linear search returning the first item whose content equals the text, or null; callers pass
     * the same localized string used to build the row.
     */
    fun getItem(content: String): SettingItem? {
        for (d in items) {
            if (d.content == content) {
                return d
            }
        }
        return null
    }

    /**
     * Rows appear in the order they are added here. The method only appends, so the caller must
     * clear items first, as onViewCreated does.
     */
    private fun updateData() {
        items.add(
            SettingItem(
                getString(R.string.ble_scanner), Utils.getScannerTypeDescription(
                    requireContext(), Utils.getCurrentScannerType()
                )
            )
        )
        // Missing key defaults to 12. The row text is built the same way as Period.getText, so -1
        // shows the fixed label and 12 shows "12s".
        val scanPeriod = MMKV.defaultMMKV().decodeInt("scan_period", 12)
        items.add(SettingItem(getString(R.string.scan_period), if (scanPeriod <= 0) "不间断" else "${scanPeriod}s"))
        // The last argument is the stored cyclic_scan flag, false when it was never saved.
        items.add(
            SettingItem(
                getString(R.string.cyclic_scan),
                "",
                false,
                true,
                MMKV.defaultMMKV().decodeBool("cyclic_scan", false)
            )
        )
        items.add(
            SettingItem(
                getString(R.string.auto_reconnect), "", false, true, BleConnConfigMgr.isAutoReconnect()
            )
        )
        items.add(
            SettingItem(
                getString(R.string.view_log), "", true
            )
        )
        items.add(
            SettingItem(
                getString(R.string.my_favor), "", true
            )
        )
        items.add(SettingItem())
        items.add(SettingItem(getString(R.string.switch_to_standard_edition), "", true))
        items.add(SettingItem(getString(R.string.more_settings), "", true))
        addRecommendApps(false)
    }

    /**
     * Unregisters before the fragment is torn down so onEvent is not called on a destroyed
     * fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Main thread is required because the handler changes items and the adapter. Other action
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "cn.wandersnail.bleutility.ACTION_RECOMMEND_APP_GOT" -> {
                addRecommendApps(true)
            }
        }
    }

    /**
     * The adapter is created before items is cleared, but it holds the same list, so the refill
     * shows up once it is attached. Registration is guarded because onViewCreated can run again on
     * the same instance. The flag is reset so the recommend section is rebuilt after the clear.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = SettingListAdapter(requireContext(), items)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadDialog = LoadDialog(requireActivity()).apply {
            hideText()
        }
        items.clear()
        recommendAppAdded = false
        updateData()
        binding.lv.adapter = adapter
        binding.lv.onItemClickListener = RejectFastItemClickListener(object : RejectableItemClickCallback {
            // Empty, so a tap rejected by the listener does nothing.
            override fun onReject(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

            override fun onAccept(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                items[position].apply {
                    // Dispatch compares content with localized strings, so each row label must be
                    // unique for the right branch to run.
                    when (content) {
                        getString(R.string.view_log) -> {
                            startActivity(Intent(context, LogsManageActivity::class.java))
                        }

                        getString(R.string.transport) -> {
                            //仅API 23及以上支持选择transport
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val list = ArrayList<CheckableItem<StringValue>>()
                                val type = BleConnConfigMgr.getTransportString(context!!, BleConnConfigMgr.getTransport())
                                // Stays 0 (the auto entry) if the stored transport string matches
                                // none of the three labels.
                                var index = 0
                                list.add(CheckableItem(StringValue(getString(R.string.trans_auto)), true))
                                list.add(CheckableItem(StringValue(getString(R.string.trans_le))))
                                list.add(CheckableItem(StringValue(getString(R.string.trans_bredr))))
                                for (i in list.indices) {
                                    val item = list[i]
                                    if ((item.data as StringValue).value == type) {
                                        index = i
                                        break
                                    }
                                }
                                val dialog = SingleChoiceDialog(activity!!, list)
                                dialog.setTitle(R.string.select_transport)
                                dialog.check(index)
                                dialog.setOnItemClickListener { _, _, which, _ ->
                                    dialog.dismiss()
                                    // Depends on the list order above: position 0 is auto, 1 is LE
                                    // and anything else is BR/EDR.
                                    val transport = when (which) {
                                        0 -> BluetoothDevice.TRANSPORT_AUTO
                                        1 -> BluetoothDevice.TRANSPORT_LE
                                        else -> BluetoothDevice.TRANSPORT_BREDR
                                    }
                                    BleConnConfigMgr.setTransport(transport)
                                    getItem(getString(R.string.transport))?.apply {
                                        value = BleConnConfigMgr.getTransportString(context!!, transport)
                                    }
                                    adapter?.notifyDataSetChanged()
                                }
                                dialog.show()
                            }
                        }

                        getString(R.string.ble_scanner) -> {
                            val list = ArrayList<CheckableItem<StringValue>>()
                            list.add(CheckableItem(StringValue(getString(R.string.auto))))
                            list.add(CheckableItem(StringValue(getString(R.string.legacy))))
                            list.add(CheckableItem(StringValue(getString(R.string.le_scanner))))
                            list.add(CheckableItem(StringValue(getString(R.string.classic_bluetooth))))
                            val dialog = SingleChoiceDialog(activity!!, list)
                            dialog.setTitle(R.string.select_scanner)
                            // The current scanner type is used directly as the checked position,
                            // so these four entries must stay in the same order as the scanner
                            // type numbers.
                            dialog.check(Utils.getCurrentScannerType())
                            dialog.setOnItemClickListener { _, _, which, _ ->
                                dialog.dismiss()
                                // Saves the chosen position as the scanner type and asks for the
                                // activity to be recreated instead of updating this row.
                                MMKV.defaultMMKV().encode("scanner_type", which)
                                EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_RECREATE_ACTIVITY")
                            }
                            dialog.show()
                        }

                        getString(R.string.my_favor) -> {
                            startActivity(Intent(context, MyFavorActivity::class.java))
                        }
                        getString(R.string.scan_period) -> {
                            val scanPeriod =
                                MMKV.defaultMMKV().decodeInt("scan_period", 12)
                            val list = ArrayList<CheckableItem<Period>>()
                            // The first option is -1 (non-stop), followed by 4, 6, ..., 120, which
                            // gives 59 more, 60 in all. A stored value not in this set, such as 5,
                            // leaves no entry checked.
                            list.add(CheckableItem(Period(-1), scanPeriod == -1))
                            for (i in 4..120 step 2) {
                                list.add(CheckableItem(Period(i), scanPeriod == i))
                            }
                            val dialog = SingleChoiceDialog(requireActivity(), list)
                            dialog.setOnItemClickListener { parent, view, position, id ->
                                dialog.dismiss()
                                // Saves the period, updates the row text and then posts the rescan
                                // action, so listeners read the new value.
                                MMKV.defaultMMKV().encode("scan_period", (list[position].data as Period).value)
                                getItem(getString(R.string.scan_period))?.apply {
                                    value = (list[position].data as Period).getText()
                                }
                                adapter?.notifyDataSetChanged()
                                EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_RESCAN")
                            }
                            dialog.show()
                        }

                        getString(R.string.switch_to_standard_edition) -> {
                            // The flag is saved before the switch action is posted, so whatever
                            // handles the event sees it is no longer lite.
                            MMKV.defaultMMKV().encode("is_current_lite", false)
                            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_SWITCH_APP_TO_STANDARD_EDITION")
                        }

                        getString(R.string.more_settings) -> {
                            startActivity(Intent(activity!!, MoreSettingsActivity::class.java))
                        }
                    }
                    // Runs after the when for any tapped item. The !! below hold because
                    // addRecommendApps only builds recommend rows for apps whose packageName,
                    // markets and detailUrl are non-empty.
                    if (this.isRecommendApp && this.data is RecommendApp) {
                        (this.data as RecommendApp).let {
                            try {
                                MarketUtil.navigateToAppMarket(
                                    requireContext(), it.packageName!!, it.markets!!, it.detailUrl!!
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        })
    }
}
