/*
 * Collects BLE events (notifications, reads, writes, connection changes, MTU, notification or
 * indication changes and failures) as coloured entries in the shared `logs` list and keeps packet
 * and byte counters. A RefreshTimer built in onViewCreated and started in onStart periodically
 * copies `logs` into the list adapter and shows the counters, so callbacks only append data and
 * never touch the list view directly. The `pause` and `keywords` fields, along with the menu,
 * control what is shown or recorded. Display options are loaded from the DeviceActivity settings
 * when the view is created and written back in onStop.
 */
package cn.wandersnail.bleutility.ui.lite

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestType
import cn.wandersnail.bleutility.databinding.RealtimeLogFragmentBinding
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.BottomChoiceDialog
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.zfs.bledebugger.R
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.UUID

class RealtimeLogsFragment : BaseSimpleBindingFragment<RealtimeLogFragmentBinding>(),
    DeviceActivity.FragmentInterface {

    override fun getLayoutId(): Int = R.layout.realtime_log_fragment
    private var logsAdapter: RealtimeLogListAdapter? = null
    val logs = arrayListOf<RealtimeLogListAdapter.Item>()
    var successPackageCount = 0
    var failPackageCount = 0
    var successByteCount = 0
    var failByteCount = 0
    var receivePackageCount = 0
    var receiveByteCount = 0
    var device: Device? = null
    private var myTimer: AbstractTimer? = null
    private var layoutCountLp: RelativeLayout.LayoutParams? = null
    private var receiveSettingsViewHeight = 0
    var pause = false
    private var keywords = ""

    /**
     * Holds the fragment only through a WeakReference, so a pending tick does nothing once the
     * fragment is collected; ticks are delivered on the main thread when `callbackOnMainThread` is
     * true, as onViewCreated passes.
     */
    private class RefreshTimer(frag: RealtimeLogsFragment, callbackOnMainThread: Boolean) : AbstractTimer(callbackOnMainThread) {
        
        private val weakRef = WeakReference(frag)

        override fun onTick() {
            weakRef.get()?.apply {
                if (myTimer?.isRunning == true) {
                    if (!pause) {
                        // The adapter size is read before the refill, so auto-scroll happens only
                        // when the entry count changed, not on every tick; while paused the list
                        // is left alone but the counters below still refresh.
                        val count = logsAdapter!!.count
                        logsAdapter!!.clear(false)
                        logsAdapter!!.addAll(logs)
                        if (binding.chkAutoScroll.isChecked && count != logs.size) {
                            binding.lv.setSelection(logsAdapter!!.count - 1)
                        }
                    }
                    binding.tvSuccessCount.text =
                        getString(R.string.success_count_pattern, successPackageCount, successByteCount)
                    binding.tvFailCount.text =
                        getString(R.string.failed_count_pattern, failPackageCount, failByteCount)
                    binding.tvReceiveData.text =
                        getString(R.string.receive_data_pattern, receivePackageCount, receiveByteCount)
                }
            }
        }
    }

    /**
     * Holds the fragment's monitor while trimming and appending; with 100003 entries, count is 3
     * and the loop calls removeAt for i = 0, 1 and 2 before the new entry is added.
     */
    private fun addLog(content: String, color: Int) {
        synchronized(this@RealtimeLogsFragment) {
            val count = logs.size - 100000
            //只显示最新的100000条记录
            if (count > 0) {
                for (i in 0 until count) {
                    logs.removeAt(i)
                }
            }
            logs.add(RealtimeLogListAdapter.Item(System.currentTimeMillis(), content, color))
        }
    }

    /**
     * A positive top margin on the counter bar means the receive settings panel is expanded;
     * layoutCountLp must already be set, which onViewCreated does before any caller runs.
     */
    private fun isReceiveSettingsShowing(): Boolean {
        return layoutCountLp!!.topMargin > 0
    }

    /**
     * Keeps the first block of the canonical UUID text, e.g.
     * "0000fff1-0000-1000-8000-00805f9b34fb" gives "0000fff1"; a null UUID prints as "null".
     */
    private fun substringUuid(uuid: UUID?): String {
        if (uuid != null) {
            return uuid.toString().substring(0, 8)
        }
        return "null"
    }

    /**
     * Animates the counter bar's top margin from its current value to the panel height if it was
     * 0, otherwise to 0; e.g. with a height of 120, start 0 animates 0 to 120 and the indicator
     * turns to 180 degrees only on reaching 120.
     */
    private fun toggleReceiveSettingsView() {
        val start = layoutCountLp?.topMargin ?: 0
        Utils.startAnimator(start, if (start == 0) receiveSettingsViewHeight else 0) { value ->
            layoutCountLp?.topMargin = value
            binding.layoutCount.layoutParams = layoutCountLp
            if (start != 0 && value == 0) {
                binding.ivReceiveIndicator.rotation = 0f
            } else if (start == 0 && value == receiveSettingsViewHeight) {
                binding.ivReceiveIndicator.rotation = 180f
            }
        }
    }

    /**
     * The receive counters are bumped before the keyword filter, so packets hidden by the filter
     * are still counted.
     */
    override fun onCharacteristicChanged(device: Device, serviceUuid: UUID, characteristicUuid: UUID, value: ByteArray) {
        receivePackageCount++
        receiveByteCount += value.size
        // The encoding label doubles as the decoding rule: "hex" gives a hex dump, anything else
        // is passed to Charset.forName, which throws for a name it does not know.
        var str = binding.tvShowEncoding.text.toString()
        str = if (str == "hex") {
            StringUtils.toHex(value)
        } else {
            String(value, Charset.forName(str))
        }
        //如果有过滤字符串
        if (keywords.isNotEmpty()) {
            if (!str.contains(keywords, true)) {
                return
            }
        }
        if (binding.chkHideSourceAndTarget.isChecked) {
            addLog(str, 0xff088c32.toInt())
        } else {
            addLog("[${substringUuid(characteristicUuid)}] ${"Notify"}: \"$str\"", 0xff088c32.toInt())
        }
    }

    /**
     * Read results are logged with the display encoding but bypass the keyword filter and change
     * no counter.
     */
    override fun onCharacteristicRead(request: Request, value: ByteArray) {
        var str = binding.tvShowEncoding.text.toString()
        str = if (str == "hex") {
            StringUtils.toHex(value)
        } else {
            String(value, Charset.forName(str))
        }
        if (binding.chkHideSourceAndTarget.isChecked) {
            addLog(str, 0xff00d644.toInt())
        } else {
            addLog("[${substringUuid(request.characteristic)}] ${getString(R.string.read_success)}: \"$str\"", 0xff00d644.toInt())
        }
    }

    /**
     * Writes are decoded with the encoding stored in the request tag, not the display label;
     * success counters grow even when showing writes is switched off.
     */
    override fun onCharacteristicWrite(request: Request, value: ByteArray) {
        successPackageCount++
        successByteCount += value.size
        if (binding.chkShowWrite.isChecked) {
            val str = if (request.tag == "hex") {
                StringUtils.toHex(value)
            } else {
                String(value, Charset.forName(request.tag!!))
            }
            //如果有过滤字符串
            if (keywords.isNotEmpty()) {
                if (!str.contains(keywords, true)) {
                    return
                }
            }
            if (binding.chkHideSourceAndTarget.isChecked) {
                addLog(str, 0xff2d78e7.toInt())
            } else {
                addLog("[${substringUuid(request.characteristic)}] ${getString(R.string.success_write)}: \"$str\"", 0xff2d78e7.toInt())
            }
        }
    }

    override fun onConnectFailed(device: Device, type: Int) {
    }

    /**
     * Each known timeout type gets its own message; any other value falls back to the
     * unknown-error text.
     */
    override fun onConnectTimeout(device: Device, type: Int) {
        val str: String = when (type) {
            0 -> getString(R.string.connect_timeout_cannot_discover_device)
            1 -> getString(R.string.connect_timeout_cannot_connect)
            2 -> getString(R.string.connect_timeout_discover_services)
            else -> getString(R.string.connect_timeout_unknown_error)
        }
        addLog(str, ContextCompat.getColor(context!!, R.color.errorColor))
    }

    /**
     * States not listed, such as a released connection, fall into the else branch.
     */
    override fun onConnectionStateChanged(device: Device) {
        val str: String = when (device.connectionState) {
            ConnectionState.CONNECTING -> getString(R.string.connecting)
            ConnectionState.DISCONNECTED -> getString(R.string.disconnected)
            ConnectionState.CONNECTED -> getString(R.string.connected_not_discover)
            ConnectionState.SERVICE_DISCOVERING -> getString(R.string.connected_discovering)
            ConnectionState.SERVICE_DISCOVERED -> getString(R.string.connected_discovered)
            ConnectionState.SCANNING_FOR_RECONNECTION -> getString(R.string.scanning)
            else -> getString(R.string.connection_released)
        }
        addLog(str, 0xff000000.toInt())
    }

    /**
     * Only MTU changes whose request carries the "REQUEST_MTU" tag are logged; others are ignored.
     */
    override fun onMtuChanged(request: Request, mtu: Int) {
        if (request.tag == "REQUEST_MTU") {
            val str = getString(R.string.mtu_change_success_pattern, mtu)
            addLog(str, 0xffff7d10.toInt())
        }
    }

    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        // A SET_NOTIFICATION request yields notification text; every other request type is
        // reported as an indication.
        val str = if (request.type == RequestType.SET_NOTIFICATION) {
            if (isEnabled) {
                getString(R.string.notification_enable)
            } else {
                getString(R.string.notification_disable)
            }
        } else {
            if (isEnabled) {
                getString(R.string.indication_enabled)
            } else {
                getString(R.string.indication_disabled)
            }
        }
        if (binding.chkHideSourceAndTarget.isChecked) {
            addLog(str, 0xffff7d10.toInt())
        } else {
            addLog("[${substringUuid(request.characteristic)}] $str", 0xffff7d10.toInt())
        }
    }
    
    /**
     * Only failed writes touch counters; the byte count grows only when the failure source is a
     * ByteArray, otherwise by 0, and only then is the payload logged.
     */
    override fun onRequestFailed(request: Request, failType: Int, src: Any?) {
        if (request.type == RequestType.WRITE_CHARACTERISTIC) {
            failPackageCount++
            failByteCount += (src as? ByteArray)?.size ?: 0
            if (src is ByteArray) {
                val str = if (request.tag == "hex") {
                    StringUtils.toHex(src)
                } else {
                    String(src, Charset.forName(request.tag!!))
                }
                addLog("[${substringUuid(request.characteristic)}] ${getString(R.string.write_failed)}: \"$str\"", ContextCompat.getColor(context!!, R.color.errorColor))
            }
        } else if (request.tag == "REQUEST_MTU" && request.type == RequestType.CHANGE_MTU) {
            ToastUtils.showShort(R.string.mtu_request_failed)
            addLog(getString(R.string.mtu_request_failed), ContextCompat.getColor(context!!, R.color.errorColor))
        } else if (request.type == RequestType.READ_CHARACTERISTIC) {
            addLog(getString(R.string.characteristic_read_failed), ContextCompat.getColor(context!!, R.color.errorColor))
        } else if (request.type == RequestType.SET_NOTIFICATION) {
            addLog(getString(R.string.notification_oper_failed), ContextCompat.getColor(context!!, R.color.errorColor))
        } else if (request.type == RequestType.SET_INDICATION) {
            addLog(getString(R.string.indication_oper_failed), ContextCompat.getColor(context!!, R.color.errorColor))
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    /**
     * myTimer is null until onViewCreated runs, so the safe call covers a start before the view
     * exists.
     */
    override fun onStart() {
        super.onStart()
        myTimer?.start(100, 300)
    }

    /**
     * Stops the refresh ticks first, then saves the current options; an encoding label that is not
     * supported is saved as "hex".
     */
    override fun onStop() {
        super.onStop()
        myTimer?.stop()
        (activity as DeviceActivity).settings.apply {
            var encoding = binding.tvShowEncoding.text.toString()
            if (!Utils.isEncodingSupported(encoding)) {
                encoding = "hex"
            }
            showEncoding = encoding
            showWrite = binding.chkShowWrite.isChecked
            hideDataSource = binding.chkHideSourceAndTarget.isChecked
            autoScroll = binding.chkAutoScroll.isChecked
            showReceiveSetting = isReceiveSettingsShowing()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and timer are created here so they exist before onStart starts the timer.
        logsAdapter = RealtimeLogListAdapter(context!!)
        myTimer = RefreshTimer(this, true)
        binding.lv.adapter = logsAdapter
        binding.tvShowEncoding.setOnClickListener {
            // The dialog opens with "hex" preselected when the shown label is not a supported
            // encoding; the chosen value replaces the label, which later decodes incoming data.
            var encoding = binding.tvShowEncoding.text.toString()
            if (!Utils.isEncodingSupported(encoding)) {
                encoding = "hex"
            }
            Utils.showSelectEncodingDialog(requireActivity(), encoding) {
                binding.tvShowEncoding.text = it
            }
        }
        // Captured before the settings are restored below, because isReceiveSettingsShowing and
        // toggleReceiveSettingsView use it.
        layoutCountLp = binding.layoutCount.layoutParams as RelativeLayout.LayoutParams
        // Measuring with 0, an unspecified spec, yields the panel's natural height even while it
        // is collapsed, and that height becomes the animation target.
        binding.layoutSetting.measure(0, 0)
        receiveSettingsViewHeight = binding.layoutSetting.measuredHeight
        binding.layoutCount.setOnClickListener {
            toggleReceiveSettingsView()
        }
        binding.etFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Keywords are refreshed after every edit and apply only to entries logged
                // afterwards.
                keywords = binding.etFilter.text.toString()
            }
        })
        binding.ivMenu.setOnClickListener {
            // The first item's label shows the action the current pause state allows, Resume while
            // paused or Pause otherwise.
            BottomChoiceDialog(activity!!, mutableListOf(getString(if (pause) R.string.resume else R.string.pause),
                    getString(R.string.clear_screen), getString(R.string.clear_count)), 
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    when (position) {
                        0 -> {
                            pause = !pause
                        }
                        1 -> {
                            // Both the backing list and the adapter are cleared, so the next tick
                            // does not bring the old entries back.
                            logs.clear()
                            logsAdapter?.clear(true)
                        }
                        2 -> {
                            // Resets all six counters; the new values appear on the next timer
                            // tick.
                            successPackageCount = 0
                            failPackageCount = 0
                            successByteCount = 0
                            failByteCount = 0
                            receivePackageCount = 0
                            receiveByteCount = 0
                        }
                    }
                }).show()
        }
        binding.ivFullScreen.setColorFilter(Utils.getColorByAttrId(context!!, R.attr.colorPrimary))
        binding.ivFullScreen.setOnClickListener {
            Utils.startActivity(activity!!, Intent(activity!!, RealtimeLogsFullScreenActivity::class.java))
        }
        (activity as DeviceActivity).settings.apply {
            //设置初始配置
            binding.tvShowEncoding.text = showEncoding
            binding.chkAutoScroll.isChecked = autoScroll
            binding.chkShowWrite.isChecked = showWrite
            binding.chkHideSourceAndTarget.isChecked = hideDataSource
            // The panel starts collapsed, so it is toggled only when the saved state differs from
            // the current margin.
            if (isReceiveSettingsShowing() != showReceiveSetting) {
                toggleReceiveSettingsView()
            }
        }
    }
}
