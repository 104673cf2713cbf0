/*
 * Lists the stored write history. Removing a row through the adapter deletes that record, and
 * tapping a row posts an EventBus event with the row's encoding and value, then closes the screen.
 * A menu action deletes every record after the user confirms. Both kinds of deletion go through
 * HistoryViewModel.
 */
package cn.wandersnail.bleutility.ui.standard.his

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import cn.wandersnail.bleutility.databinding.HistoryActivityBinding
import cn.wandersnail.bleutility.entity.ActionEvent
import cn.wandersnail.bleutility.ui.standard.BaseBindingActivity
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback
import cn.zfs.bledebugger.R

import org.greenrobot.eventbus.EventBus

class HistoryActivity : BaseBindingActivity<HistoryViewModel, HistoryActivityBinding>() {
    override fun getViewModelClass(): Class<HistoryViewModel> {
        return HistoryViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding!!.toolbar)
        val adapter = WriteHistoryAdapter()
        binding!!.viewModel = viewModel
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(this)
        binding!!.recyclerView.setHasFixedSize(true)
        val callback = SimpleItemTouchCallback(adapter)
        // Long-press dragging is turned off, so rows cannot be reordered.
        callback.setLongPressDragEnabled(false)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding!!.recyclerView)
        // The adapter reports the removed row, and the view model deletes it from storage in a
        // coroutine.
        adapter.onItemDeleteCallback = { item -> viewModel!!.delete(item) }
        // The action string and the "encoding" and "value" keys must match what the event's
        // receiver reads; finish closes this screen after the event is posted.
        adapter.onItemClickCallback = { item ->
            val bundle = Bundle()
            bundle.putString("encoding", item.encoding)
            bundle.putString("value", item.value)
            EventBus.getDefault().post(ActionEvent("cn.wandersnail.bleutility.ACTION_FILL_DATA_TO_WRITE_BOX", bundle))
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.single_item_menu, menu)
        val menuItem = menu?.findItem(R.id.menuAction)
        // The shared single-item menu is reused, with its one action renamed to clear.
        menuItem?.setTitle(R.string.clear)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuAction) {
            // The records are cleared only when the user confirms; cancel closes the dialog and
            // does nothing else.
            DefaultAlertDialog(this).setMessage(R.string.clear_record_warn)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { viewModel!!.clear() }
                .show()
            // Returning true marks the menu event as handled.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int {
        return R.layout.history_activity
    }
}
