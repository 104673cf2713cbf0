/*
 * Edits and sends the write payload for a BLE device page, keeping its state in page.writeCell.
 * The text lives in one of two boxes, a hex box or a box for a named charset, and the encoding
 * label decides which box is shown and used. onViewCreated restores state from the write cell,
 * wires the controls and installs a callback through which the cell drives this UI. onStop saves
 * state back to the cell and to the app-wide page settings. onDestroy detaches the callback and
 * unregisters from EventBus. The settings panel is shown at bottomMargin 0 and hidden at minus its
 * measured height.
 */
package cn.wandersnail.bleutility.ui.standard.dev

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.os.Bundle
import android.os.ParcelUuid
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.WriteFragmentBinding
import cn.wandersnail.bleutility.entity.ActionEvent
import cn.wandersnail.bleutility.exception.FormatException
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.ui.standard.fastsend.FastSendCmdActivity
import cn.wandersnail.bleutility.ui.standard.his.HistoryActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.zfs.bledebugger.R
import java.nio.charset.Charset
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * page supplies the write cell, device and connection that every handler here reads and updates.
 */
class WriteFragment(val page: DevPage) : BaseSimpleBindingFragment<WriteFragmentBinding>() {
    /**
     * Stays 0 until onViewCreated measures the settings panel; hiding the panel animates its
     * bottom margin to the negative of this value.
     */
    private var writeSettingsViewHeight = 0

    /**
     * Swaps the visible box and converts its content. For example, "AB" under a charset that maps
     * it to bytes 0x41 0x42 becomes the hex text of those two bytes. Switching between two non-hex
     * charsets converts nothing and leaves the text as it was.
     */
    internal fun changeWriteEditText(oldEncoding: String, newEncoding: String) {
        if (oldEncoding == newEncoding) {
            return
        }
        binding.etAsciiValue.isGone = newEncoding == "hex"
        binding.etHexValue.isVisible = newEncoding == "hex"
        val s = binding.etAsciiValue.text.toString()
        //ascii转hex
        if (newEncoding == "hex" && s.isNotEmpty()) {
            //将ASCII编码内容转为字节数组，再转为16进制显示
            val bytes = s.toByteArray(Charset.forName(oldEncoding))
            val str = StringUtils.toHex(bytes, "")
            binding.etHexValue.setText(str)
            binding.etHexValue.setSelection(str.length)
        } else if (oldEncoding == "hex") {
            //hex转ascii
            val str = binding.etHexValue.text.toString().replace(" ", "")
            // Empty or non-hex input leaves the charset box unchanged.
            if (str.isNotEmpty() && str.matches(Regex("[0-9a-fA-F]+"))) {
                //将16进制字符串转为字节数组，再转为ASCII编码内容显示
                val ascii = String(StringUtils.toByteArray(str, ""), charset = Charset.forName(newEncoding))
                binding.etAsciiValue.setText(ascii)
                binding.etAsciiValue.setSelection(ascii.length)
            }
        }
    }

    /**
     * Handles externally supplied data. Nothing happens if either argument is empty. It switches
     * the encoding without converting the current content, then replaces the target box's text.
     */
    private fun fillDataToWriteInputBox(encoding: String, value: String) {
        if (encoding.isNotEmpty() && value.isNotEmpty()) {
            page.writeCell.writeEncoding = encoding
            binding.etAsciiValue.isGone = encoding == "hex"
            binding.etHexValue.isVisible = encoding == "hex"
            binding.tvWriteEncoding.text = encoding
            if (encoding == "hex") {
                binding.etHexValue.setText(value)
                binding.etHexValue.setSelection(value.length)
            } else {
                binding.etAsciiValue.setText(value)
                binding.etAsciiValue.setSelection(value.length)
            }
        }
    }

    /**
     * Chooses the box by the label text rather than by writeCell.writeEncoding, so the label must
     * be set before this is relied on.
     */
    internal fun getValueEditText(): EditText {
        return if (binding.tvWriteEncoding.text.toString() == "hex") binding.etHexValue else binding.etAsciiValue
    }

    /**
     * Only a margin of exactly 0 counts as showing, so a panel caught mid-animation reads as
     * hidden.
     */
    private fun isWriteSettingsViewShowing(): Boolean {
        val params = binding.layoutSettings.layoutParams as RelativeLayout.LayoutParams
        return params.bottomMargin == 0
    }

    /**
     * Recursively sets the enabled state, skipping the view with id chkLoop and anything under it.
     */
    private fun setEnabled(root: ViewGroup, enabled: Boolean) {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child.id != R.id.chkLoop) {
                child.isEnabled = enabled
                if (child is ViewGroup) {
                    setEnabled(child, enabled)
                }
            }
        }
        // The history and fast-send icons are tinted with colorPrimary only while writing is
        // enabled.
        if (enabled) {
            binding.ivHistory.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
            binding.ivFastSend.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        } else {
            binding.ivHistory.clearColorFilter()
            binding.ivFastSend.clearColorFilter()
        }
    }

    /**
     * Enabling opens a hidden settings panel, but disabling never closes it.
     */
    private fun setWriteEnabled(enabled: Boolean) {
        setEnabled(binding.rootView, enabled)
        //下箭头单独设置
        binding.ivWriteIndicator.isEnabled = true
        if (enabled && !isWriteSettingsViewShowing()) {
            //打开设置页面
            toggleWriteSettingsView()
        }
    }

    private fun showLoopLimitDialog() {
        DefaultAlertDialog(requireActivity())
            .setMessage(getString(R.string.loop_at_least_delay_pattern, 5))
            .setPositiveButton(R.string.ok, null).show()
    }

    private fun toggleWriteSettingsView() {
        // If the margin reads 0 (showing), it animates to minus the height; any other value,
        // including one mid-animation, animates back to 0.
        val p = binding.layoutSettings.layoutParams as? RelativeLayout.LayoutParams
        val oldOffset = p?.bottomMargin ?: 0
        Utils.startAnimator(oldOffset, if (oldOffset == 0) -writeSettingsViewHeight else 0) { value ->
            p?.bottomMargin = value
            binding.layoutSettings.layoutParams = p
            // The arrow is rotated only at the end values. With a height of 300, hiding runs 0 to
            // -300 and the arrow turns to 180 at -300.
            if (oldOffset != 0 && value == 0) {
                binding.ivWriteIndicator.rotation = 0f
            } else if (oldOffset == 0 && value == -writeSettingsViewHeight) {
                binding.ivWriteIndicator.rotation = 180f
            }
        }
    }

    /**
     * Saves the current state both as app-wide defaults and into this page's write cell.
     */
    private fun updatePageSettings() {
        val app = MyApplication.instance
        val pageSettings = app.commonDevPageSettings
        var writeEncoding = binding.tvWriteEncoding.text.toString()
        // An encoding label that is not supported is stored as "hex" in both places. The saved
        // content is still read from the box the label selects.
        if (!Utils.isEncodingSupported(writeEncoding)) {
            writeEncoding = "hex"
        }
        pageSettings.writeEncoding = writeEncoding
        pageSettings.writeDelay = page.writeCell.writeDelay
        pageSettings.showWriteSetting = isWriteSettingsViewShowing()
        app.updateCommonDevPageSettings(pageSettings)
        page.writeCell.writeEncoding = writeEncoding
        page.writeCell.showWriteSetting = isWriteSettingsViewShowing()
        page.writeCell.isLoopEnabled = binding.chkLoop.isChecked
        page.writeCell.writeContent = getValueEditText().text.toString()
    }

    /**
     * Highlights exactly one of the three write-type buttons. Any other type value leaves the
     * highlight as it was.
     */
    private fun updateWriteType(type: Int) {
        when (type) {
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT -> {
                binding.tvDefault.isSelected = true
                binding.tvNoResponse.isSelected = false
                binding.tvSigned.isSelected = false
            }
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE -> {
                binding.tvNoResponse.isSelected = true
                binding.tvDefault.isSelected = false
                binding.tvSigned.isSelected = false
            }
            BluetoothGattCharacteristic.WRITE_TYPE_SIGNED -> {
                binding.tvSigned.isSelected = true
                binding.tvNoResponse.isSelected = false
                binding.tvDefault.isSelected = false
            }
        }
    }

    override fun getLayoutId() = R.layout.write_fragment

    override fun onDestroy() {
        // The callback is cleared first, and every callback method checks for null, so late calls
        // do nothing once the fragment is gone.
        page.writeCell.callback = null
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread. The Bundle cast throws if the event carries other data. Missing
     * keys become empty strings, which fillDataToWriteInputBox ignores.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionEvent) {
        when (event.action) {
            "cn.wandersnail.bleutility.ACTION_FILL_DATA_TO_WRITE_BOX" -> {
                val data = event.data as Bundle
                val encoding = data.getString("encoding", "")
                val value = data.getString("value", "")
                fillDataToWriteInputBox(encoding, value)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Saves state every time the fragment stops, not only when it is destroyed.
        updatePageSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because EventBus throws when the same subscriber is registered twice, for
        // example when the view is recreated while the fragment still exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.tvWriteEncoding.setOnClickListener {
            // An unsupported stored encoding is corrected to "hex" before the dialog opens.
            val oldEncoding = if (Utils.isEncodingSupported(page.writeCell.writeEncoding)) {
                page.writeCell.writeEncoding
            } else {
                page.writeCell.writeEncoding = "hex"
                "hex"
            }
            // The pick updates the cell and the label, then converts the content from the old
            // encoding.
            Utils.showSelectEncodingDialog(requireActivity(), oldEncoding) {
                page.writeCell.writeEncoding = it
                binding.tvWriteEncoding.text = it
                changeWriteEditText(oldEncoding, it)
            }
        }
        binding.tvDefault.setOnClickListener {
            page.writeCell.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            updateWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
        }
        binding.tvNoResponse.setOnClickListener {
            page.writeCell.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            updateWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
        }
        binding.tvSigned.setOnClickListener {
            page.writeCell.writeType = BluetoothGattCharacteristic.WRITE_TYPE_SIGNED
            updateWriteType(BluetoothGattCharacteristic.WRITE_TYPE_SIGNED)
        }
        binding.ivHistory.setOnClickListener {
            Utils.checkNetAndWarnUsingStandard(requireActivity()) {
                Utils.startActivity(requireContext(), Intent(requireContext(), HistoryActivity::class.java))
            }
        }
        binding.ivHistory.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.ivFastSend.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.ivFastSend.setOnClickListener {
            Utils.checkNetAndWarnUsingStandard(requireActivity()) {
                val intent = Intent(requireActivity(), FastSendCmdActivity::class.java)
                // Passes the device and the write service and characteristic so the launched
                // screen can target the same endpoint.
                intent.putExtra("device", page.device)
                intent.putExtra("writeService", ParcelUuid(page.writeCell.service))
                intent.putExtra("writeCharacteristic", ParcelUuid(page.writeCell.characteristic))
                Utils.startActivity(requireActivity(), intent)
            }
        }
        binding.ivWriteIndicator.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.ivWriteIndicator.setOnClickListener {
            toggleWriteSettingsView()
        }
        // measure(0, 0) uses UNSPECIFIED specs, which gives the panel's natural height before any
        // layout pass.
        binding.layoutSettings.measure(0, 0)
        writeSettingsViewHeight = binding.layoutSettings.measuredHeight
        binding.btnWrite.setOnClickListener {
            Utils.checkNetAndWarnUsingStandard(requireActivity()) {
                // Sends the raw text of the active box. The write cell handles parsing, and format
                // problems come back through onError.
                page.writeCell.write(getValueEditText().text.toString())
            }
        }
        binding.etDelay.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = binding.etDelay.text.toString()
                // Empty text means a delay of 0. Text that is not a number, or overflows a Long,
                // returns early and keeps the previous delay, so "12x" leaves the old value.
                val value = if (str.isNotEmpty()) str.toLongOrNull() ?: return else 0L
                page.writeCell.writeDelay = value
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.chkLoop.setOnCheckedChangeListener { _, isChecked ->
            page.writeCell.isLoopEnabled = isChecked
            if (!isChecked) {
                // Turning looping off also drops writes already queued.
                page.writeCell.clearWriteQueue()
            }
        }
        // Passing "hex" as the old encoding returns early when the stored encoding is hex.
        // Otherwise it sets the box visibility, with nothing to convert yet.
        changeWriteEditText("hex", page.writeCell.writeEncoding)
        binding.tvWriteEncoding.text = page.writeCell.writeEncoding
        // Runs after the label is set so the restored content goes into the correct box.
        getValueEditText().apply {
            setText(page.writeCell.writeContent)
            setSelection(text.length)
        }
        binding.etDelay.apply {
            setText(page.writeCell.writeDelay.toString())
            setSelection(text.length)
        }
        binding.chkLoop.isChecked = page.writeCell.isLoopEnabled
        // This may open the panel, so the check below can close it again when the saved preference
        // is hidden.
        setWriteEnabled(page.writeCell.canWrite())
        // The stored write type is highlighted only once services have been discovered.
        if (page.connection?.connectionState == ConnectionState.SERVICE_DISCOVERED) {
            updateWriteType(page.writeCell.writeType)
        }
        if (isWriteSettingsViewShowing() != page.writeCell.showWriteSetting) {
            toggleWriteSettingsView()
        }
        // Each callback is ignored once the fragment has detached itself from the write cell
        page.writeCell.callback = object : DevPage.WriteCell.Callback {
            override fun disableLoop() {
                if (page.writeCell.callback == null) {
                    return
                }
                // Unchecking triggers the loop listener, which also clears the write queue.
                binding.chkLoop.isChecked = false
            }

            override fun onError(t: Throwable) {
                if (page.writeCell.callback == null) {
                    return
                }
                // Only format errors produce a toast; all other errors are silently ignored here.
                if (t is FormatException) {
                    ToastUtils.showShort(R.string.error_format)
                }
            }

            override fun onNotMetMinDelayCondition() {
                if (page.writeCell.callback == null) {
                    return
                }
                showLoopLimitDialog()
            }

            // Called when the selected target changes. It re-evaluates canWrite, refreshes the
            // enabled state and write type, and rebuilds the options menu.
            override fun onSelectChange() {
                if (page.writeCell.callback == null) {
                    return
                }
                val canWrite = page.writeCell.canWrite()
                setWriteEnabled(canWrite)
                if (canWrite) {
                    updateWriteType(page.writeCell.writeType)
                }
                activity?.invalidateOptionsMenu()
            }

            override fun setToBeSendText(str: String) {
                if (page.writeCell.callback == null) {
                    return
                }
                getValueEditText().apply {
                    setText(str)
                    setSelection(str.length)
                }
            }

            override fun setWriteEnabled(enabled: Boolean) {
                if (page.writeCell.callback == null) {
                    return
                }
                // Qualified with the outer class because this object's method has the same name
                // and would otherwise call itself.
                this@WriteFragment.setWriteEnabled(enabled)
            }

            override fun updateWriteType(type: Int) {
                if (page.writeCell.callback == null) {
                    return
                }
                // Delegates to the fragment's method for the same shadowing reason.
                this@WriteFragment.updateWriteType(type)
            }
        }
    }
}
