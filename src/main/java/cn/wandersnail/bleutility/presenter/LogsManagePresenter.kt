/*
 * Drives the log-management list: it loads day keys from the contract model into checkable rows,
 * flips a row's check in manage mode or opens the day otherwise, and deletes, shares or exports
 * the checked days. Every change to the rows ends in showItems(), which pushes the list, the
 * empty-view state and the select-all state to the view. Deletion takes two steps:
 * deleteSelectedItems() asks the view to confirm, and decidedSelectedItems() then removes the
 * rows. Sharing and export read each checked day's entries through a DailyLogsModel, join them in
 * date order and write one text file.
 */
package cn.wandersnail.bleutility.presenter

import android.app.Activity
import android.os.Environment
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.contract.LogsManageContract
import cn.wandersnail.bleutility.data.local.entity.Logs
import cn.wandersnail.bleutility.model.DailyLogsModel
import cn.wandersnail.bleutility.mvp.BasePresenter
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.utils.AppInfoUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class LogsManagePresenter(view: LogsManageContract.View, model: LogsManageContract.Model) :
    BasePresenter<LogsManageContract.View, LogsManageContract.Model>(view, model), LogsManageContract.Presenter {
    /**
     * Rows handed to the view; each holds a day string as its data and a check flag.
     */
    private val items = ArrayList<CheckableItem<String>>()
    private val logsModel = DailyLogsModel()
    private var manageMode = false

    private fun showItems() {
        view?.updateAdapterData(items)
        view?.setNoRecordViewVisibility(items.isEmpty())
        // Passes true while at least one row is unchecked, so the select-all control offers to
        // check all. An empty list counts as all checked and passes false.
        view?.onSelectStateChange(!items.all { it.isChecked })
    }

    override fun loadLogDates() {
        view?.showLoading()
        model!!.loadLogDates(object : LoadCallback<List<String>> {
            override fun onLoaded(data: List<String>) {
                items.clear()
                data.forEach { items.add(CheckableItem(it)) }
                view?.hideLoading()
                showItems()
            }

            override fun onDataNotAvailable() {
                // A missing result is treated as an empty list, so the old rows are cleared and
                // the no-record view shows.
                onLoaded(emptyList())
            }
        })
    }

    override fun getItemSize() = items.size

    override fun isManageModeEnabled() = manageMode

    override fun setManageModeEnabled(enabled: Boolean) {
        manageMode = enabled
        // Checks are cleared both on entering and on leaving manage mode, so each session starts
        // with nothing selected.
        items.forEach { it.isChecked = false }
        view?.toggleManageView(enabled)
        showItems()
    }

    override fun handleListItemClick(position: Int) {
        // Positions outside the list are ignored.
        val item = items.getOrNull(position) ?: return
        if (manageMode) {
            item.isChecked = !item.isChecked
            showItems()
        } else {
            view?.navigation(item.data)
        }
    }

    override fun hasItemSelected() = items.any { it.isChecked }

    override fun selectAllOrNot() {
        // Checks every row unless all are already checked, in which case it unchecks them. With 3
        // rows and 1 checked, check is true and all 3 become checked.
        val check = !items.all { it.isChecked }
        items.forEach { it.isChecked = check }
        showItems()
    }

    override fun deleteSelectedItems() {
        if (hasItemSelected()) {
            view?.showDeleteConfirmationPrompt()
        } else {
            ToastUtils.showShort(R.string.no_item_selected)
        }
    }

    override fun decidedSelectedItems() {
        // filter returns a new list, so removing from items inside this loop is allowed.
        items.filter { it.isChecked }.forEach {
            model!!.delete(it.data)
            items.remove(it)
        }
        // Leaving manage mode also clears the remaining checks and refreshes the view.
        setManageModeEnabled(false)
    }

    /**
     * Joins the logs of the selected days, oldest day first, one entry a line.
     */
    private fun loadSelectedText(keepTimestamp: Boolean, callback: (String) -> Unit) {
        // Day strings are sorted as text, and each result goes into the slot of its sorted index.
        // The joined text therefore keeps date order whatever order the loads finish in.
        val dates = items.filter { it.isChecked }.map { it.data }.sorted()
        val texts = arrayOfNulls<String>(dates.size)
        var remaining = dates.size
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
        dates.forEachIndexed { i, date ->
            logsModel.load(date, object : LoadCallback<List<Logs>> {
                override fun onLoaded(data: List<Logs>) {
                    texts[i] = data.joinToString("") { if (keepTimestamp) "${format.format(it.createTime)}> ${it.content}\n" else "${it.content}\n" }
                    // remaining counts the loads still outstanding, and the callback fires once,
                    // when the last one arrives. With keepTimestamp each line reads "<time>>
                    // <content>"; without it only the content.
                    if (--remaining == 0) callback(texts.joinToString(""))
                }

                override fun onDataNotAvailable() {
                    onLoaded(emptyList())
                }
            })
        }
    }

    private fun fileName(): String {
        val dates = items.filter { it.isChecked }.map { it.data }.sorted()
        // With one day the name is logs_<day>.txt; with several it is logs_<first>_<last>.txt,
        // naming only the ends of the sorted range.
        return "logs_${dates.first()}" + (if (dates.size > 1) "_${dates.last()}" else "") + ".txt"
    }

    override fun share(activity: Activity, keepTimestamp: Boolean) {
        // The name is taken before loading starts, from the checks as they are at this moment.
        val fileName = fileName()
        view?.showLoading()
        loadSelectedText(keepTimestamp) { text ->
            val file = File(MyApplication.instance.cacheDir, fileName)
            val ok = try {
                // Writes into the app's cache directory, replacing any file of the same name.
                file.writeText(text)
                true
            } catch (e: Exception) {
                // Any write error leads to the sharing-failed toast instead of the share sheet.
                false
            }
            view?.hideLoading()
            if (ok) SysShareUtils.shareFile(activity, activity.getString(R.string.share), file) else ToastUtils.showShort(R.string.sharing_failed)
        }
    }

    override fun exportSelected(activity: Activity, keepTimestamp: Boolean) {
        val fileName = fileName()
        view?.showLoading()
        loadSelectedText(keepTimestamp) { text ->
            val ok = try {
                // A null stream from Utils.openOutputStream throws at !! and ends in the
                // export-failure toast, as does any write error; use closes the stream in both
                // cases.
                Utils.openOutputStream(activity, "日志", fileName)!!.use { it.write(text.toByteArray()) }
                true
            } catch (e: Exception) {
                false
            }
            view?.hideLoading()
            ToastUtils.showShort(if (ok) "已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/日志/$fileName" else activity.getString(R.string.export_fail))
        }
    }
}
