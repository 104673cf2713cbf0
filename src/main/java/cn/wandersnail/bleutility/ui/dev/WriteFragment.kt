/*
 * Provides the write panel of a device page. The user types text or hex, picks an encoding and a
 * GATT write type, and the send button passes the text to page.writeCell, which reports back
 * through a Callback this fragment installs. A grid of fast-send buttons comes from a LiveData
 * list; tapping one encodes its command, appends the configured line ending and executes a write
 * on the connection directly. The settings panel is shown or hidden by moving its bottom margin
 * between 0 and minus its measured height. onCreate must set page first; onStop copies the UI
 * state back, and onDestroy clears the callback.
 */
package cn.wandersnail.bleutility.ui.dev

import cn.wandersnail.bleutility.ui.standard.dev.DevPage
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.ParcelUuid
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.WriteOptions
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.databinding.CusKeyItemBinding
import cn.wandersnail.bleutility.databinding.WriteFragmentBinding
import cn.wandersnail.bleutility.entity.ActionEvent
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.exception.FormatException
import cn.wandersnail.bleutility.ui.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.ui.standard.his.HistoryActivity
import cn.wandersnail.bleutility.ui.standard.fastsend.FastSendCmdActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.nio.charset.Charset
import java.util.Arrays

class WriteFragment : BaseSimpleBindingFragment<WriteFragmentBinding>() {
    /**
     * Per-device state looked up by address in onCreate; it is lateinit, so onStop and onDestroy
     * check isInitialized before touching it.
     */
    lateinit var page: DevPage
    private val dataSource = DataSourceManager.getFastSendCmd2DataSource()
    private val cusKeysAdapter = CusKeysAdapter()
    /**
     * LiveData holding at most the configured number of fast-send commands, with the limit read
     * from MMKV and defaulting to 16; observeFastSendCmds(true) replaces it when that limit
     * changes.
     */
    private var fastSendCmds = dataSource.selectList(MyApplication.instance.mmkv.decodeInt("max_btn_num_in_sending_area", 16))
    /**
     * Runs on each list emission. It refreshes the grid and hides the button area when the list is
     * null or empty, then re-measures the settings panel, because the panel's height changes with
     * the grid and the hidden offset must match the new height.
     */
    private val fastSendCmdsObserver = Observer<List<FastSendCmd2>?> {
        cusKeysAdapter.notifyDataSetChanged()
        binding.layoutCusKeys.visibility = if (it.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Posted so the measurement happens after the RecyclerView has laid out the new items.
        binding.recyclerView.post {
            binding.layoutSettings.measure(0, 0)
            writeSettingsViewHeight = binding.layoutSettings.measuredHeight
            val params = binding.layoutSettings.layoutParams as? RelativeLayout.LayoutParams
            if (params != null) {
                // Keeps the panel in its current state: if it is hidden and the new height is 240,
                // bottomMargin becomes -240.
                params.bottomMargin = if (isWriteSettingsViewShowing()) 0 else -writeSettingsViewHeight
                binding.layoutSettings.layoutParams = params
            }
        }
    }
    /**
     * Natural height of the settings panel; a bottomMargin of 0 means showing, and
     * -writeSettingsViewHeight means fully hidden.
     */
    var writeSettingsViewHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.write_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment requires a "device" argument; without one this throws NullPointerException.
        val device: BleDevice = arguments?.getParcelable("device")!!
        page = MyApplication.instance.getPage(device.address)
    }

    override fun onDestroy() {
        // Once the callback is null, every method of the callback object installed in
        // onViewCreated returns at once, since each checks it first.
        if (::page.isInitialized) {
            page.writeCell.callback = null
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ActionEvent) {
        when (e.action) {
            "cn.wandersnail.bleutility.ACTION_FILL_DATA_TO_WRITE_BOX" -> {
                // A missing encoding or value becomes an empty string, which
                // fillDataToWriteInputBox ignores.
                val bundle = e.data as Bundle
                val encoding = bundle.getString("encoding", "")
                val value = bundle.getString("value", "")
                fillDataToWriteInputBox(encoding, value)
            }
            "cn.wandersnail.bleutility.ACTION_ON_MAX_BTN_NUM_IN_SENDING_AREA_UPDATED" -> observeFastSendCmds(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (::page.isInitialized) {
            updatePageSettings()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because onViewCreated can run again for a new view while the same instance stays
        // registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A stored encoding that is not supported is reset to hex first, so both the dialog and
        // the text conversion start from a usable charset.
        binding.tvWriteEncoding.setOnClickListener {
            // 如果设置编码无效，则更新为默认十六进制
            val encoding = if (Utils.isEncodingSupported(page.writeCell.writeEncoding)) {
                page.writeCell.writeEncoding
            } else {
                page.writeCell.writeEncoding = "hex"
                "hex"
            }
            Utils.showSelectEncodingDialog(requireActivity(), encoding) { newEncoding ->
                page.writeCell.writeEncoding = newEncoding
                binding.tvWriteEncoding.text = newEncoding
                changeWriteEditText(encoding, newEncoding)
            }
        }
        binding.tvDefault.setOnClickListener {
            // Each write-type button stores its type in writeCell and then highlights only that
            // button.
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
        binding.historyView.setOnClickListener {
            Utils.checkNetAndWarn(requireActivity()) {
                Utils.startActivity(requireContext(), Intent(requireContext(), HistoryActivity::class.java))
            }
        }
        binding.ivHistory.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.ivFastSend.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.cusKeysView.setOnClickListener {
            Utils.checkNetAndWarn(requireActivity()) {
                val intent = Intent(requireActivity(), FastSendCmdActivity::class.java)
                // The fast-send editor receives the device and the currently selected write
                // service and characteristic as ParcelUuid extras.
                intent.putExtra("device", page.device)
                intent.putExtra("writeService", ParcelUuid(page.writeCell.service))
                intent.putExtra("writeCharacteristic", ParcelUuid(page.writeCell.characteristic))
                Utils.startActivity(requireActivity(), intent)
            }
        }
        binding.ivWriteIndicator.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.ivWriteIndicator.setOnClickListener { toggleWriteSettingsView() }
        // Four fast-send buttons per row.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.recyclerView.adapter = cusKeysAdapter
        // false reuses the LiveData created with the fragment; observing with viewLifecycleOwner
        // ties the observer to this view's lifetime.
        observeFastSendCmds(false)
        binding.btnWrite.setOnClickListener {
            Utils.checkNetAndWarn(requireActivity()) {
                // Sends the text of whichever box matches the current encoding label. A
                // FormatException reported back through onError shows a format-error toast.
                page.writeCell.write(getValueEditText().text.toString())
            }
        }
        binding.etDelay.addTextChangedListener(object : TextWatcher { //添加监听
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Empty text or a value that does not parse as a Long, such as "12a" or one too large
            // for a Long, gives a delay of 0.
            override fun afterTextChanged(editable: Editable?) {
                val delay = binding.etDelay.text.toString()
                page.writeCell.writeDelay = if (delay.isNotEmpty()) {
                    delay.toLongOrNull() ?: 0
                } else {
                    0
                }
            }
        })
        binding.chkLoop.setOnCheckedChangeListener { _, isChecked ->
            page.writeCell.isLoopEnabled = isChecked
            // Unticking loop also drops any writes still queued in writeCell.
            if (!isChecked) {
                page.writeCell.clearWriteQueue()
            }
        }
        // Hex is taken as the starting encoding: a stored non-hex encoding swaps the visible box
        // to the text field, while a stored hex encoding returns at once.
        changeWriteEditText("hex", page.writeCell.writeEncoding)
        // The label must be set before the content is restored, because getValueEditText picks the
        // box by reading this label.
        binding.tvWriteEncoding.text = page.writeCell.writeEncoding
        getValueEditText().setText(page.writeCell.writeContent)
        getValueEditText().setSelection(getValueEditText().length())
        binding.etDelay.setText(page.writeCell.writeDelay.toString())
        binding.etDelay.setSelection(binding.etDelay.length())
        binding.chkLoop.isChecked = page.writeCell.isLoopEnabled
        // Enables or disables the whole panel depending on whether writeCell can currently write.
        setWriteEnabled(page.writeCell.canWrite())
        val conn = page.connection
        // The write-type buttons are highlighted only after services are discovered.
        if (conn != null && conn.connectionState == ConnectionState.SERVICE_DISCOVERED) {
            updateWriteType(page.writeCell.writeType)
        }
        // Measuring with 0, 0 (unspecified specs) yields the panel's natural height, which the
        // hidden offset is based on.
        binding.layoutSettings.measure(0, 0)
        writeSettingsViewHeight = binding.layoutSettings.measuredHeight
        // Animates the panel to the visibility saved in writeCell when it differs from the
        // layout's current state.
        if (isWriteSettingsViewShowing() != page.writeCell.showWriteSetting) {
            toggleWriteSettingsView()
        }
        // Callbacks from writeCell. Each one returns early once onDestroy has nulled the callback,
        // so calls that arrive late leave the views alone.
        page.writeCell.callback = object : DevPage.WriteCell.Callback {
            override fun disableLoop() {
                if (page.writeCell.callback == null) return
                binding.chkLoop.isChecked = false
            }

            override fun onError(t: Throwable) {
                if (page.writeCell.callback == null) return
                // Only a FormatException gives feedback; other errors are ignored here.
                if (t is FormatException) {
                    ToastUtils.showShort(R.string.error_format)
                }
            }

            override fun onNotMetMinDelayCondition() {
                if (page.writeCell.callback == null) return
                showLoopLimitDialog()
            }

            // The selected characteristic changed: the panel is enabled or disabled again, the
            // write type is re-highlighted when writing is possible, and the options menu is
            // rebuilt.
            override fun onSelectChange() {
                if (page.writeCell.callback == null) return
                val canWrite = page.writeCell.canWrite()
                setWriteEnabled(canWrite)
                if (canWrite) {
                    updateWriteType(page.writeCell.writeType)
                }
                activity?.invalidateOptionsMenu()
            }

            override fun setToBeSendText(toBeSendText: String) {
                if (page.writeCell.callback == null) return
                val editText = getValueEditText()
                editText.setText(toBeSendText)
                editText.setSelection(toBeSendText.length)
            }

            override fun setWriteEnabled(enabled: Boolean) {
                if (page.writeCell.callback == null) return
                this@WriteFragment.setWriteEnabled(enabled)
            }

            override fun updateWriteType(type: Int) {
                if (page.writeCell.callback == null) return
                this@WriteFragment.updateWriteType(type)
            }
        }
    }

    /**
     * With reload, the observer is removed from the old LiveData before it is replaced, so the
     * grid never follows two lists at once.
     */
    private fun observeFastSendCmds(reload: Boolean) {
        if (reload) {
            fastSendCmds.removeObserver(fastSendCmdsObserver)
            fastSendCmds = dataSource.selectList(MyApplication.instance.mmkv.decodeInt("max_btn_num_in_sending_area", 16))
        }
        fastSendCmds.observe(viewLifecycleOwner, fastSendCmdsObserver)
    }

    private fun toggleWriteSettingsView() {
        val params = binding.layoutSettings.layoutParams as? RelativeLayout.LayoutParams
        val initY = params?.bottomMargin ?: 0
        // From 0 (showing) it animates to -height (hidden), and from any other margin back to 0.
        // With a height of 240, going from 0 to -240 ends with the arrow turned 180 degrees.
        Utils.startAnimator(initY, if (initY == 0) -writeSettingsViewHeight else 0) {
            params?.bottomMargin = it
            binding.layoutSettings.layoutParams = params
            // The arrow is rotated only when the animation reaches its end value, not at
            // intermediate frames.
            if (initY != 0 && it == 0) {
                binding.ivWriteIndicator.rotation = 0f
            } else if (initY == 0 && it == -writeSettingsViewHeight) {
                binding.ivWriteIndicator.rotation = 180f
            }
        }
    }

    private fun setWriteEnabled(enabled: Boolean) {
        setEnabled(binding.rootLayout, enabled)
        // The recursive disable also turns off the indicator, so it is switched back on here to
        // keep the panel toggleable.
        binding.ivWriteIndicator.isEnabled = true
        if (enabled) {
            // 如果当前可写，但不显示写设置面板，就显示出来
            if (!isWriteSettingsViewShowing()) {
                toggleWriteSettingsView()
            }
        }
    }

    /**
     * Recurses through all descendants but skips chkLoop and anything inside it. The two icons are
     * then re-tinted, because their color filter does not follow the enabled flag.
     */
    private fun setEnabled(view: ViewGroup, e: Boolean) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child.id != R.id.chkLoop) {
                child.isEnabled = e
                if (child is ViewGroup) {
                    setEnabled(child, e)
                }
            }
        }
        val historyView = binding.ivHistory
        val fastSendView = binding.ivFastSend
        if (e) {
            historyView.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
            fastSendView.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        } else {
            val color = Color.parseColor("#cccccc")
            historyView.setColorFilter(color)
            fastSendView.setColorFilter(color)
        }
    }

    /**
     * The panel counts as showing only when bottomMargin is exactly 0, so partway through an
     * animation it counts as hidden.
     */
    private fun isWriteSettingsViewShowing(): Boolean {
        val layoutParams = binding.layoutSettings.layoutParams as RelativeLayout.LayoutParams
        return layoutParams.bottomMargin == 0
    }

    /**
     * 填充数据到发送框
     */
    private fun fillDataToWriteInputBox(encoding: String, value: String) {
        // Does nothing if either value is empty. Unlike changeWriteEditText, it does not convert
        // existing text; it replaces the content of the box that matches the encoding.
        if (encoding.isNotEmpty() && value.isNotEmpty()) {
            page.writeCell.writeEncoding = encoding
            binding.etAsciiValue.visibility = if (encoding == "hex") {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.etHexValue.visibility = if (encoding == "hex") {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.tvWriteEncoding.text = encoding
            val editText: EditText
            if (encoding == "hex") {
                editText = binding.etHexValue
                editText.setText(value)
            } else {
                editText = binding.etAsciiValue
                editText.setText(value)
            }
            editText.setSelection(value.length)
        }
    }

    /**
     * Chooses the box by the label text, so the label and the visible box must always change
     * together.
     */
    fun getValueEditText(): EditText {
        return if (binding.tvWriteEncoding.text.toString() == "hex") {
            binding.etHexValue
        } else {
            binding.etAsciiValue
        }
    }

    /**
     * Unknown type values leave the current highlight unchanged.
     */
    private fun updateWriteType(type: Int) {
        when (type) {
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE -> {
                binding.tvNoResponse.isSelected = true
                binding.tvSigned.isSelected = false
                binding.tvDefault.isSelected = false
            }
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT -> {
                binding.tvDefault.isSelected = true
                binding.tvSigned.isSelected = false
                binding.tvNoResponse.isSelected = false
            }
            BluetoothGattCharacteristic.WRITE_TYPE_SIGNED -> {
                binding.tvSigned.isSelected = true
                binding.tvNoResponse.isSelected = false
                binding.tvDefault.isSelected = false
            }
        }
    }

    /**
     * 当编码由[oldEncoding]更换为[newEncoding]时，调整等下可编辑的输入框
     */
    fun changeWriteEditText(oldEncoding: String, newEncoding: String) {
        // Switching between two non-hex encodings skips the conversion below, so the text is kept
        // unchanged.
        if (oldEncoding == newEncoding) {
            return
        }
        binding.etAsciiValue.visibility = if (newEncoding == "hex") {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.etHexValue.visibility = if (newEncoding == "hex") {
            View.VISIBLE
        } else {
            View.GONE
        }
        val srcStr = binding.etAsciiValue.text.toString()
        // 更新新值
        if (newEncoding == "hex" && srcStr.isNotEmpty()) {
            val str = StringUtils.toHex(srcStr.toByteArray(charset(oldEncoding)), "")
            binding.etHexValue.setText(str)
            binding.etHexValue.setSelection(str.length)
        } else if (oldEncoding == "hex") {
            val hexStr = binding.etHexValue.text.toString().replace(" ", "")
            // Hex-to-text runs only when the hex, with spaces removed, is non-empty and all hex
            // digits; otherwise the text box keeps its previous content.
            if (hexStr.isNotEmpty() && Regex("[0-9a-fA-F]+").matches(hexStr)) {
                val str = String(StringUtils.toByteArray(hexStr, ""), charset(newEncoding))
                binding.etAsciiValue.setText(str)
                binding.etAsciiValue.setSelection(str.length)
            }
        }
    }

    /**
     * Saves encoding, delay and panel visibility to the settings shared by all device pages, and
     * the full state, including loop and content, into this page's writeCell so onViewCreated can
     * restore it.
     */
    private fun updatePageSettings() {
        val settings = MyApplication.instance.commonDevPageSettings
        var encoding = binding.tvWriteEncoding.text.toString()
        if (!Utils.isEncodingSupported(encoding)) {
            encoding = "hex"
        }
        // An unsupported label falls back to hex before it is saved.
        settings.writeEncoding = encoding
        settings.writeDelay = page.writeCell.writeDelay
        settings.showWriteSetting = isWriteSettingsViewShowing()
        MyApplication.instance.updateCommonDevPageSettings(settings)
        page.writeCell.writeEncoding = encoding
        page.writeCell.showWriteSetting = isWriteSettingsViewShowing()
        page.writeCell.isLoopEnabled = binding.chkLoop.isChecked
        page.writeCell.writeContent = getValueEditText().text.toString()
    }

    /**
     * Sends only once services are discovered; otherwise a tap does nothing.
     */
    private fun send(item: FastSendCmd2) {
        val conn = page.connection
        if (conn != null && conn.connectionState == ConnectionState.SERVICE_DISCOVERED) {
            val data = if (item.encoding == "hex") {
                var hexStr = item.cmd.replace(" ", "")
                // An odd length gets a leading zero: "ABC" becomes "0ABC", giving the bytes 0x0A
                // and 0xBC.
                if (hexStr.length % 2 != 0) {
                    hexStr = "0$hexStr"
                }
                val data = ByteArray(hexStr.length / 2)
                var index = 0
                for (i in data.indices) {
                    data[i] = hexStr.substring(index, index + 2).toInt(16).toByte()
                    index += 2
                }
                data
            } else {
                item.cmd.toByteArray(charset(item.encoding))
            }
            var newData = data
            // 全局配置追加回车换行
            when (MyApplication.instance.mmkv.decodeInt("line_break", 0)) {
                1 -> {
                    //回车换行
                    newData = Arrays.copyOf(data, data.size + 2)
                    newData[newData.size - 2] = 13
                    newData[newData.size - 1] = 10
                }
                2 -> {
                    //换行
                    newData = Arrays.copyOf(data, data.size + 1)
                    newData[newData.size - 1] = 10
                }
                3 -> {
                    //回车
                    newData = Arrays.copyOf(data, data.size + 1)
                    newData[newData.size - 1] = 13
                }
            }
            val serviceUUID = page.writeCell.service
            val characteristicUUID = page.writeCell.characteristic
            // Without a selected write service and characteristic, the fast-send tap is dropped.
            if (serviceUUID != null && characteristicUUID != null) {
                val builder = RequestBuilderFactory().getWriteCharacteristicBuilder(
                    serviceUUID,
                    characteristicUUID,
                    newData
                ).setTag(item.encoding)
                // Splits the data into packets of MTU minus the 3-byte ATT header; with the
                // default MTU of 23 that gives 20 bytes per packet.
                builder.setWriteOptions(WriteOptions.Builder().setPackageSize(conn.mtu - 3).build())
                conn.execute(builder.build())
            }
        }
    }

    private class CusKeysViewHolder(val itemBinding: CusKeyItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    private inner class CusKeysAdapter : RecyclerView.Adapter<CusKeysViewHolder>() {

        override fun getItemCount(): Int {
            // Reads the LiveData's current value, so the count is 0 before the first load.
            return fastSendCmds.value?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CusKeysViewHolder {
            val binding = CusKeyItemBinding.inflate(LayoutInflater.from(requireContext()), parent, false)
            // Set once per holder and reads whichever item is bound at click time, so recycled
            // holders send their current command.
            binding.root.setOnClickListener {
                send(binding.item!!)
            }
            return CusKeysViewHolder(binding)
        }

        override fun onBindViewHolder(holder: CusKeysViewHolder, position: Int) {
            // The binding is updated immediately so the label is correct before the row is drawn.
            fastSendCmds.value?.get(position)?.let {
                holder.itemBinding.item = it
                holder.itemBinding.executePendingBindings()
            }
        }
    }

    private fun showLoopLimitDialog() {
        DefaultAlertDialog(requireActivity())
            .setMessage(getString(R.string.loop_at_least_delay_pattern, 5))
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
