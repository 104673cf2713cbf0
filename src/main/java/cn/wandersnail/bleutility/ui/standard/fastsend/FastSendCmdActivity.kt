/*
 * Shows the saved quick-send commands for one BLE write channel, taken from the device, service
 * and characteristic extras, and lets the user add, edit, delete, reorder and pick several of them
 * to send. The activity implements the contract's View: the presenter gets the channel and starts
 * observing data in onCreate, then drives the screen through callbacks such as updateData,
 * toggleManageView and showEditItemView. The list here is the same instance handed to the adapter,
 * so rows are refreshed by mutating it in place. Menu visibility is recomputed from isMgrMode,
 * isSortMode and list size each time invalidateOptionsMenu is called.
 */
package cn.wandersnail.bleutility.ui.standard.fastsend

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.ParcelUuid
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import cn.wandersnail.ble.Device
import cn.wandersnail.bleutility.contract.FastSendCmdContract
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.databinding.FastSendCmdActivityBinding
import cn.wandersnail.bleutility.entity.ActionEvent
import cn.wandersnail.bleutility.model.FastSendCmdModel
import cn.wandersnail.bleutility.mvp.BaseMvpActivity
import cn.wandersnail.bleutility.presenter.FastSendCmdPresenter
import cn.wandersnail.bleutility.ui.common.adapter.FastSendCmdRecyclerAdapter
import cn.wandersnail.bleutility.ui.common.dialog.EditFastSendCmdDialog
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback
import cn.zfs.bledebugger.R

import org.greenrobot.eventbus.EventBus

class FastSendCmdActivity : BaseMvpActivity<FastSendCmdContract.View, FastSendCmdContract.Presenter, FastSendCmdActivityBinding>(), FastSendCmdContract.View {
    /**
     * Shared by reference with the adapter and returned from getData, so it must be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old rows.
     */
    private val list = mutableListOf<CheckableItem<FastSendCmd2>>()
    private val adapter = FastSendCmdRecyclerAdapter(presenter, list)
    private val itemTouchCallback = SimpleItemTouchCallback(adapter)
    private var editFastSendCmdDialog: EditFastSendCmdDialog? = null
    /**
     * Activity-side copy of manage mode, set only in toggleManageView and used for menu
     * visibility; onBackPressed reads the adapter's own flag instead.
     */
    private var isMgrMode = false
    private var isSortMode = false
    private var toggleAnimator: ValueAnimator? = null

    override fun getLayoutId() = R.layout.fast_send_cmd_activity

    override fun createPresenter(): FastSendCmdContract.Presenter = FastSendCmdPresenter(this, FastSendCmdModel())

    private fun showEditItemDialog(fastSendCmd: FastSendCmd2?) {
        // Passing null opens the dialog for a new command; the reference is kept so
        // hideEditItemView can dismiss it.
        editFastSendCmdDialog = EditFastSendCmdDialog(this, presenter, fastSendCmd).apply { show() }
    }

    override fun showEditItemView(fastSendCmd: FastSendCmd2) {
        showEditItemDialog(fastSendCmd)
    }

    override fun hideEditItemView() {
        editFastSendCmdDialog?.dismiss()
    }

    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun fillDataToWriteInput(fastSendCmd: FastSendCmd2) {
        val bundle = Bundle()
        bundle.putString("encoding", fastSendCmd.encoding)
        bundle.putString("value", fastSendCmd.cmd)
        // Other screens receive the command text and its encoding under the keys "value" and
        // "encoding"; the dialog's View button then finishes this screen so the filled write box
        // becomes visible.
        EventBus.getDefault().post(ActionEvent("cn.wandersnail.bleutility.ACTION_FILL_DATA_TO_WRITE_BOX", bundle))
        DefaultAlertDialog(this)
            .setMessage(R.string.data_fill_over_warn_msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.view, { finish() })
            .show()
    }

    override fun showDeleteConfirmationPrompt() {
        DefaultAlertDialog(this)
            .setMessage(R.string.ensure_delete_selected_items)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, {
                // Selected rows are removed only after the user confirms, and manage mode is left
                // afterwards.
                adapter.decidedSelectedItems()
                adapter.setMgrMode(false)
            })
            .show()
    }

    override fun getData(): MutableList<CheckableItem<FastSendCmd2>> {
        return list
    }

    override fun updateData(data: List<FastSendCmd2>) {
        list.clear()
        data.forEach { list.add(CheckableItem(it)) }
        // Each refresh also leaves manage mode, and the menu is rebuilt so Sort shows only when
        // the list is non-empty.
        adapter.setMgrMode(false)
        binding.ivNoRecord.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
        invalidateOptionsMenu()
    }

    override fun onExists() {
        ToastUtils.showShort(R.string.exist_same_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.fast_send)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        // Long-press drag and swipe are off, so reordering only happens through the helper given
        // to the adapter.
        itemTouchCallback.setLongPressDragEnabled(false)
        itemTouchCallback.setItemViewSwipeEnabled(false)
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        adapter.setItemTouchHelper(itemTouchHelper)
        val device = intent.getParcelableExtra<Device>("device")
        val writeService = intent.getParcelableExtra<ParcelUuid>("writeService")
        val writeCharacteristic = intent.getParcelableExtra<ParcelUuid>("writeCharacteristic")
        // Without all three extras there is no channel to send on, so the screen closes and no
        // listeners are set up.
        if (device == null || writeService == null || writeCharacteristic == null) {
            finish()
            return
        }
        presenter.setChannel(device, writeService.uuid, writeCharacteristic.uuid)
        presenter.observeDataChange(this)
        binding.ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.subTextColor))
        binding.ivDelete.setOnClickListener {
            adapter.deleteSelectedItems()
        }
        binding.ivSelectAll.setOnClickListener {
            adapter.selectAllOrNot()
        }
        binding.ivSend.setOnClickListener {
            // Ids are gathered in list order, so the multi-send screen gets them in the order
            // shown; e.g. rows 2 and 4 checked give their two ids in that order.
            val selectedIds = mutableListOf<Long>()
            list.forEach {
                if (it.isChecked) {
                    selectedIds.add(it.data.id)
                }
            }
            if (selectedIds.isEmpty()) {
                ToastUtils.showShort(R.string.no_item_selected)
            } else {
                // The same channel extras are passed on, so the next screen writes to the same
                // device and characteristic.
                Utils.startActivity(this, Intent(this, MultiFastSendActivity::class.java).apply {
                    putExtra(MultiFastSendActivity.EXTRA_IDS, selectedIds.toLongArray())
                    putExtra("device", device)
                    putExtra("writeService", writeService)
                    putExtra("writeCharacteristic", writeCharacteristic)
                })
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fast_send, menu)
        // Add appears only in normal mode, Sort also needs at least one row, and Finish appears
        // only while managing or sorting.
        menu?.findItem(R.id.menuAdd)?.isVisible = !isMgrMode && !isSortMode
        menu?.findItem(R.id.menuSort)?.isVisible = !isMgrMode && !isSortMode && list.isNotEmpty()
        menu?.findItem(R.id.menuFinish)?.isVisible = isMgrMode || isSortMode
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuAdd -> showEditItemDialog(null)
            R.id.menuSort -> {
                isSortMode = true
                adapter.setSortMode(true)
                invalidateOptionsMenu()
            }
            R.id.menuFinish -> {
                // Finish turns off both adapter modes; isMgrMode itself is changed only when
                // toggleManageView is called back.
                adapter.setMgrMode(false)
                adapter.setSortMode(false)
                isSortMode = false
                invalidateOptionsMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSelectStateChange(selectAll: Boolean) {
        // Icon tint follows the selectAll flag: subTextColor when true, orange when false.
        if (selectAll) {
            binding.ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.subTextColor))
        } else {
            binding.ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryOrange))
        }
    }

    override fun showFormatError() {
        ToastUtils.showShort(R.string.error_format)
    }

    override fun showNoRecord() {
        binding.ivNoRecord.visibility = View.VISIBLE
    }

    override fun onSendResult(result: Boolean) {
        ToastUtils.showShort(if (result) R.string.send_success else R.string.send_failed)
    }

    override fun toggleManageView(open: Boolean) {
        // Calls that don't change the mode are ignored, so repeated callbacks don't restart the
        // animation.
        if (isMgrMode != open) {
            isMgrMode = open
            // The previous animator's listeners are detached so it no longer writes the bottom
            // margin while the new one runs.
            toggleAnimator?.removeAllUpdateListeners()
            // Opening moves the edit bar's bottom margin from minus 60dp up to 0, sliding it into
            // view; closing reverses it. At 3x density that is -180 px to 0 px.
            toggleAnimator = ValueAnimator.ofInt(if (open) -UiUtils.dp2px(60f) else 0, if (open) 0 else -UiUtils.dp2px(60f))
            toggleAnimator?.addUpdateListener {
                val layoutParams = binding.layoutEdit.layoutParams as? LinearLayout.LayoutParams
                layoutParams?.bottomMargin = it.animatedValue as Int
                binding.layoutEdit.layoutParams = layoutParams
            }
            toggleAnimator?.duration = 200
            // The overshoot lets the margin pass its target briefly before settling.
            toggleAnimator?.interpolator = OvershootInterpolator(1f)
            toggleAnimator?.start()
            invalidateOptionsMenu()
        }
    }

    override fun onBackPressed() {
        // Back first leaves manage mode and only closes the screen when not managing.
        if (adapter.isMgrMode) {
            adapter.setMgrMode(false)
        } else {
            super.onBackPressed()
        }
    }
}
