/*
 * Lets the user type a value as hex or as text in a chosen charset, pick a GATT write type, set a
 * delay and a loop flag, and hand each write to WritePresenter. onViewCreated wires every listener
 * and restores encoding, delay and panel visibility from the host DeviceActivity's settings, and
 * onStop stores them back. The presenter calls back through the View methods to read the loop flag
 * and delay, enable or disable controls, replace the text and report errors. The settings panel is
 * shown or hidden by animating its bottom margin between 0 and minus its measured height, and a
 * margin of exactly 0 is what counts as showing.
 */
package cn.wandersnail.bleutility.ui.lite

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import cn.wandersnail.bleutility.contract.WriteContract
import cn.wandersnail.bleutility.databinding.FragmentWriteBinding
import cn.wandersnail.bleutility.exception.FormatException
import cn.wandersnail.bleutility.mvp.BaseMvpFragment
import cn.wandersnail.bleutility.presenter.WritePresenter
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.zfs.bledebugger.R
import java.nio.charset.Charset

class WriteFragment : BaseMvpFragment<WriteContract.View, WriteContract.Presenter, FragmentWriteBinding>(),
    WriteContract.View {
    /**
     * Measured once in onViewCreated; it is the distance the panel slides, so 0 would make hiding
     * a no-op.
     */
    private var writeSettingsViewHeight = 0
    /**
     * Milliseconds typed in etDelay, kept in sync by its TextWatcher and read by the presenter
     * through getDelay.
     */
    private var delay = 0L

    /**
     * Swaps which editor is visible and carries the value across, so only hex-to-text and
     * text-to-hex switches convert; a switch between two charsets leaves the text field untouched.
     */
    fun changeWriteEditText(oldEncoding: String, newEncoding: String) {
        if (oldEncoding != newEncoding) {
            binding.etAsciiValue.visibility = if (newEncoding == "hex") View.GONE else View.VISIBLE
            binding.etHexValue.visibility = if (newEncoding == "hex") View.VISIBLE else View.GONE
            val text = binding.etAsciiValue.text.toString()
            // The text is encoded with the old charset, so "AB" in UTF-8 becomes "4142"; an empty
            // text leaves the hex field as it was.
            if (newEncoding == "hex" && text.isNotEmpty()) {
                //转成hex
                val charset = Charset.forName(oldEncoding)
                val hex = StringUtils.toHex(text.toByteArray(charset), "")
                binding.etHexValue.setText(hex)
                binding.etHexValue.setSelection(hex.length)
            } else if (oldEncoding == "hex") {
                //从hex转为ascii，先检查是否是hex文本，如果是，则转成字节数组，最后转成字符串
                val hex = binding.etHexValue.text.toString().replace(" ", "")
                // Spaces are stripped first, so "41 42" becomes "4142" and decodes to "AB"; input
                // that is not pure hex digits leaves the text field unchanged.
                if (hex.isNotEmpty() && hex.matches(Regex("[0-9a-fA-F]+"))) {
                    val charset = Charset.forName(newEncoding)
                    val ascii = String(StringUtils.toByteArray(hex, ""), charset)
                    binding.etAsciiValue.setText(ascii)
                    binding.etAsciiValue.setSelection(ascii.length)
                }
            }
        }
    }

    /**
     * Chosen by the label text, so it stays in step with changeWriteEditText's visibility switch
     * only while both use the same encoding string.
     */
    private val valueEditText: EditText
        get() = if (binding.tvWriteEncoding.text.toString() == "hex") binding.etHexValue else binding.etAsciiValue

    /**
     * Relies on the cast succeeding; toggleWriteSettingsView tolerates other params but this
     * getter does not.
     */
    private val isWriteSettingsViewShowing: Boolean
        get() {
            val params = binding.layoutSettings.layoutParams as RelativeLayout.LayoutParams
            return params.bottomMargin == 0
        }

    override fun createPresenter(): WriteContract.Presenter {
        return WritePresenter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_write
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    override fun hasMenu(): Boolean {
        return false
    }

    override fun isLoopEnabled(): Boolean {
        // Reading the checkbox is skipped while the activity is finishing or destroyed, so a loop
        // queried late ends as false.
        return if (activity?.isFinishing != true && activity?.isDestroyed != true) {
            binding.chkLoop.isChecked
        } else {
            false
        }
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    /**
     * Only a FormatException produces a toast; other throwables show nothing.
     */
    override fun onError(t: Throwable) {
        when (t) {
            is FormatException -> ToastUtils.showShort(R.string.error_format)
        }
    }

    override fun onNotMetMinDelayCondition() {
        showLoopLimitDialog()
    }

    /**
     * Walks the view tree recursively, disabling every descendant except the loop checkbox and
     * whatever it contains.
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
    }

    private fun showLoopLimitDialog() {
        DefaultAlertDialog(activity!!)
            .setMessage(getString(R.string.loop_at_least_delay_pattern, 5))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onStop() {
        super.onStop()
        // Assumes the host activity is DeviceActivity; any other host throws a ClassCastException
        // here and in onViewCreated.
        val settings = (activity as DeviceActivity).settings
        val encoding = binding.tvWriteEncoding.text.toString()
        // An unsupported encoding label is saved as "hex", so the next restore starts from a valid
        // state.
        settings.writeEncoding = if (Utils.isEncodingSupported(encoding)) encoding else "hex"
        settings.writeDelay = delay
        settings.showWriteSetting = isWriteSettingsViewShowing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvWriteEncoding.setOnClickListener {
            // The same fallback as onStop, so the conversion in changeWriteEditText never receives
            // an unsupported charset name.
            val oldEncoding =
                if (Utils.isEncodingSupported(binding.tvWriteEncoding.text.toString())) binding.tvWriteEncoding.text.toString() else "hex"
            Utils.showSelectEncodingDialog(requireActivity(), oldEncoding) { encoding ->
                binding.tvWriteEncoding.text = encoding
                changeWriteEditText(oldEncoding, encoding)
            }
        }
        binding.tvDefault.setOnClickListener {
            presenter.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
            updateWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
        }
        binding.tvNoResponse.setOnClickListener {
            presenter.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
            updateWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
        }
        binding.tvSigned.setOnClickListener {
            presenter.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_SIGNED)
            updateWriteType(BluetoothGattCharacteristic.WRITE_TYPE_SIGNED)
        }
        binding.ivWriteIndicator.setColorFilter(
            Utils.getColorByAttrId(
                context!!,
                com.kwad.sdk.R.attr.colorPrimary
            )
        )
        binding.ivWriteIndicator.setOnClickListener {
            toggleWriteSettingsView()
        }
        // Measuring with unspecified specs gives the panel's natural height before layout, used as
        // the slide distance.
        binding.layoutSettings.measure(0, 0)
        writeSettingsViewHeight = binding.layoutSettings.measuredHeight
        binding.btnWrite.setOnClickListener {
            presenter.write(binding.tvWriteEncoding.text.toString(), valueEditText.text.toString())
        }
        binding.etDelay.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = binding.etDelay.text.toString()
                // Empty or unparseable text, for example "12a", yields 0 rather than keeping the
                // previous value.
                delay = if (text.isNotEmpty()) text.toLongOrNull() ?: 0 else 0
            }
        })
        binding.chkLoop.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked && delay < 5) {
                showLoopLimitDialog()
                binding.chkLoop.isChecked = false
            }
            if (!isChecked) {
                // Unchecking drops pending looped writes held by the presenter.
                presenter.clearWriteQueue()
            }
        }
        val settings = (activity as DeviceActivity).settings
        binding.tvWriteEncoding.text = settings.writeEncoding
        // Passing "hex" as the old encoding makes a restored charset convert any hex text into the
        // text field.
        changeWriteEditText("hex", settings.writeEncoding)
        binding.etDelay.setText(settings.writeDelay.toString())
        binding.etDelay.setSelection(binding.etDelay.length())
        // Controls start disabled until the presenter enables them; the indicator stays usable so
        // the panel can still be toggled.
        setWriteEnabled(false)
        //恢复上次保存的设置面板显示状态
        if (isWriteSettingsViewShowing != settings.showWriteSetting) {
            toggleWriteSettingsView()
        }
    }

    private fun toggleWriteSettingsView() {
        val layoutParams = binding.layoutSettings.layoutParams
        val params = if (layoutParams is RelativeLayout.LayoutParams) layoutParams else null
        val startMargin = params?.bottomMargin ?: 0
        // With a height of 120, a margin of 0 animates to -120 (hide) and any other margin
        // animates back to 0 (show).
        val endMargin = if (startMargin == 0) -writeSettingsViewHeight else 0
        Utils.startAnimator(startMargin, endMargin) {
            params?.bottomMargin = it
            binding.layoutSettings.layoutParams = params
            // The arrow is rotated only when the animation reaches its final value, 0 for an open
            // panel and 180 for a closed one.
            if (startMargin != 0 && it == 0) {
                binding.ivWriteIndicator.rotation = 0f
            } else if (startMargin == 0 && it == -writeSettingsViewHeight) {
                binding.ivWriteIndicator.rotation = 180f
            }
        }
    }

    override fun disableLoop() {
        binding.chkLoop.isChecked = false
    }

    override fun getDelay(): Long {
        return delay
    }

    /**
     * Derived from the selection state set by updateWriteType, with default as the fallback when
     * neither other option is selected.
     */
    fun getWriteType(): Int {
        return when {
            binding.tvNoResponse.isSelected -> BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            binding.tvSigned.isSelected -> BluetoothGattCharacteristic.WRITE_TYPE_SIGNED
            else -> BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        }
    }

    override fun setToBeSendText(value: String) {
        val editText = valueEditText
        editText.setText(value)
        editText.setSelection(value.length)
    }

    override fun setWriteEnabled(enabled: Boolean) {
        setEnabled(binding.rootView, enabled)
        // Re-enabled after the recursive pass, which would otherwise disable the indicator along
        // with everything else.
        binding.ivWriteIndicator.isEnabled = true
    }

    fun openWriteSettingsView() {
        if (!isWriteSettingsViewShowing) {
            toggleWriteSettingsView()
        }
    }

    /**
     * Keeps the three options mutually exclusive; an unknown type changes no selection.
     */
    override fun updateWriteType(type: Int) {
        when (type) {
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT -> {
                binding.tvDefault.isSelected = true
                binding.tvSigned.isSelected = false
                binding.tvNoResponse.isSelected = false
            }
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE -> {
                binding.tvNoResponse.isSelected = true
                binding.tvSigned.isSelected = false
                binding.tvDefault.isSelected = false
            }
            BluetoothGattCharacteristic.WRITE_TYPE_SIGNED -> {
                binding.tvSigned.isSelected = true
                binding.tvNoResponse.isSelected = false
                binding.tvDefault.isSelected = false
            }
        }
    }
}
