/*
 * Fills the fields from the command passed in, or leaves them blank when none is given. The chosen
 * encoding is kept in a field that starts at the command's encoding or "hex". Tapping the encoding
 * label opens the selection dialog, and its callback replaces the field and rewrites the label. OK
 * trims the name and the command and sends them to add or update on the presenter. This click
 * handler does not dismiss the dialog.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.contract.FastSendCmdContract
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

/**
 * Adds a fast-send command (fastSendCmd null) or edits one. OK hands the input to the presenter,
 * which checks it and closes the dialog through its view once saved.
 */
class EditFastSendCmdDialog(activity: Activity, presenter: FastSendCmdContract.Presenter, fastSendCmd: FastSendCmd2?) :
    BaseDialog<EditFastSendCmdDialog>(activity, R.layout.edit_fast_send_cmd_dialog) {
    /**
     * It is a var because the picker callback replaces it, and OK reads whatever value it holds at
     * the moment of the click.
     */
    private var encoding = fastSendCmd?.encoding ?: "hex"

    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(8f)).build()
        val etName: EditText = view.findViewById(R.id.etName)
        val etCmd: EditText = view.findViewById(R.id.etCmd)
        val tvEncoding: TextView = view.findViewById(R.id.tvEncoding)
        etName.setText(fastSendCmd?.name)
        etCmd.setText(fastSendCmd?.cmd)
        // For a new command the label ends in ": hex" after the localized word for encoding.
        tvEncoding.text = "${activity.getString(R.string.encoding)}: $encoding"
        tvEncoding.setOnClickListener {
            Utils.showSelectEncodingDialog(activity, encoding) {
                encoding = it
                tvEncoding.text = "${activity.getString(R.string.encoding)}: $it"
            }
        }
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvOk).setOnClickListener {
            // Both inputs are trimmed, so "  01 02 " is passed as "01 02". Empty input is passed
            // on as well, with no check made here.
            val name = etName.text.toString().trim()
            val cmd = etCmd.text.toString().trim()
            if (fastSendCmd == null) {
                presenter.add(name, encoding, cmd)
            } else {
                presenter.update(fastSendCmd, name, encoding, cmd)
            }
        }
    }
}
