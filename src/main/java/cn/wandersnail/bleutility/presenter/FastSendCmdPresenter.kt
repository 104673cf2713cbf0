/*
 * Manages a BLE channel's quick-send command list. A tapped command is sent as one characteristic
 * write. In manage mode, items are checked for deletion, and commands are edited, added and
 * reordered through the model. setChannel must run before any send, because send uses the device,
 * service and characteristic it stores. The list is the view's getData(), and each item's
 * isChecked flag is the selection. The model's change observer hands stored commands to the view.
 */
package cn.wandersnail.bleutility.presenter

import androidx.fragment.app.FragmentActivity
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.contract.FastSendCmdContract
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.mvp.BasePresenter
import cn.wandersnail.commons.util.StringUtils
import java.nio.charset.Charset
import java.util.UUID

class FastSendCmdPresenter(view: FastSendCmdContract.View, model: FastSendCmdContract.Model) :
    BasePresenter<FastSendCmdContract.View, FastSendCmdContract.Model>(view, model), FastSendCmdContract.Presenter {
    private var device: Device? = null
    private var service: UUID? = null
    private var characteristic: UUID? = null
    /**
     * Decides what a tap does: toggle the item's check in manage mode, or send the command
     * otherwise.
     */
    private var manageMode = false

    override fun setChannel(device: Device, service: UUID, characteristic: UUID) {
        this.device = device
        this.service = service
        this.characteristic = characteristic
    }

    override fun observeDataChange(activity: FragmentActivity) {
        model!!.observeDataChange(activity) { view?.updateData(it) }
    }

    override fun isManageModeEnabled() = manageMode

    override fun setManageModeEnabled(enabled: Boolean) {
        if (!enabled) {
            // Leaving manage mode clears every check, so re-entering starts with nothing selected.
            view?.getData()?.forEach { it.isChecked = false }
        }
        manageMode = enabled
        view?.toggleManageView(enabled)
    }

    /**
     * all is true for an empty list and false when there is no view.
     */
    private fun allChecked() = view?.getData()?.all { it.isChecked } == true

    override fun handleListItemClick(position: Int) {
        // An out-of-range position or a missing view is ignored.
        val item = view?.getData()?.getOrNull(position) ?: return
        if (manageMode) {
            item.isChecked = !item.isChecked
            // Passes true while some item is unchecked. For example, 2 of 3 checked gives true.
            view?.onSelectStateChange(!allChecked())
        } else {
            send(item.data)
        }
    }

    /**
     * Writes the command once to the channel; a hex command may contain spaces.
     */
    private fun send(cmd: FastSendCmd2) {
        val bytes = try {
            // Spaces are stripped before hex text is parsed. Any other encoding is a charset name,
            // and Charset.forName throws for an unknown one, which shows the format error.
            if (cmd.encoding == "hex") StringUtils.toByteArray(cmd.cmd.replace(" ", ""), "") else cmd.cmd.toByteArray(Charset.forName(cmd.encoding))
        } catch (e: Exception) {
            view?.showFormatError()
            return
        }
        val connection = EasyBLE.getInstance().getConnection(device)
        // No connection, or nothing to write, reports failure without creating a request.
        if (connection == null || bytes.isEmpty()) {
            view?.onSendResult(false)
            return
        }
        // service!! and characteristic!! throw unless setChannel has run.
        val sent = RequestBuilderFactory().getWriteCharacteristicBuilder(service!!, characteristic!!, bytes).setTag(cmd.encoding).build()
        // The result is the write request's own: its first written packet, or its failure.
        EasyBLE.getInstance().registerObserver(object : EventObserver {
            override fun onCharacteristicWrite(request: Request, value: ByteArray) = onResult(request, true)

            override fun onRequestFailed(request: Request, failType: Int, value: Any?) = onResult(request, false)

            private fun onResult(request: Request, success: Boolean) {
                // Comparing by identity picks out this request among all events the shared
                // observer sees. Unregistering on the first match reports the result once.
                if (request === sent) {
                    EasyBLE.getInstance().unregisterObserver(this)
                    view?.onSendResult(success)
                }
            }
        })
        // The observer is registered before execute, so an immediate result is not missed.
        connection.execute(sent)
    }

    override fun editItem(fastSendCmd: FastSendCmd2) {
        view?.showEditItemView(fastSendCmd)
    }

    override fun fillItemToWriteInput(fastSendCmd: FastSendCmd2) {
        view?.fillDataToWriteInput(fastSendCmd)
    }

    /**
     * Checks the input, then saves it unless the same command exists already (the one edited excepted).
     */
    private fun save(excludeId: Long?, encoding: String, cmd: String, onSave: () -> Unit) {
        // Hex input must be whole byte pairs once spaces are removed: "0A 1B" passes and "0A1"
        // fails. Empty input fails for every encoding.
        if (cmd.isEmpty() || encoding == "hex" && !cmd.replace(" ", "").matches(Regex("([0-9a-fA-F]{2})+"))) {
            view?.showFormatError()
            return
        }
        // A duplicate shows onExists. onLoaded(false) falls through to onDataNotAvailable, which
        // saves and closes the editor.
        model!!.exists(excludeId, encoding, cmd, object : LoadCallback<Boolean> {
            override fun onLoaded(data: Boolean) {
                if (data) {
                    view?.onExists()
                } else {
                    onDataNotAvailable()
                }
            }

            override fun onDataNotAvailable() {
                onSave()
                view?.hideEditItemView()
            }
        })
    }

    override fun add(name: String, encoding: String, cmd: String) {
        // A new command's index is the current list size, which puts it last. For example, with 4
        // items it gets index 4.
        save(null, encoding, cmd) { model!!.add(FastSendCmd2(name, encoding, cmd, view?.getData()?.size ?: 0)) }
    }

    override fun update(fastSendCmd: FastSendCmd2, name: String, encoding: String, cmd: String) {
        save(fastSendCmd.id, encoding, cmd) {
            fastSendCmd.name = name
            fastSendCmd.encoding = encoding
            fastSendCmd.cmd = cmd
            model!!.update(fastSendCmd)
        }
    }

    override fun saveOrder() {
        // Stores each item's list position as its index and updates only the rows that changed.
        // Moving the last of 3 items to the top changes indexes 2, 0, 1 to 0, 1, 2, so all three
        // rows are updated.
        view?.getData()?.forEachIndexed { i, item ->
            if (item.data.index != i) {
                item.data.index = i
                model!!.update(item.data)
            }
        }
    }

    override fun selectAllOrNot() {
        val data = view?.getData() ?: return
        // When every item is checked this unchecks them all, and otherwise it checks them all. The
        // view is then told whether select-all is still possible.
        val check = !allChecked()
        data.forEach { it.isChecked = check }
        view?.onSelectStateChange(!check)
    }

    override fun deleteSelectedItems() {
        // Asks for confirmation only when at least one item is checked. decidedSelectedItems then
        // performs the deletion.
        if (view?.getData()?.any { it.isChecked } == true) {
            view?.showDeleteConfirmationPrompt()
        }
    }

    override fun decidedSelectedItems() {
        // Deletes each checked item from the model by its id.
        view?.getData()?.filter { it.isChecked }?.forEach { model!!.delete(it.data.id) }
    }
}
