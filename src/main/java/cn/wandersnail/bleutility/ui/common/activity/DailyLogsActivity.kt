/*
 * Reads one day's entries from a DailyLogsModel into a RealtimeLogListAdapter, loading the whole
 * day on open and reloading on each press of the filter button. Both kinds of load share one
 * callback, so each result replaces what the list showed.
 */
package cn.wandersnail.bleutility.ui.common.activity

import android.os.Bundle
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.data.local.entity.Logs
import cn.wandersnail.bleutility.databinding.DailyLogsFragmentBinding
import cn.wandersnail.bleutility.model.DailyLogsModel
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter

/**
 * The saved log of the day in extra "DATE" (yyyy-MM-dd), narrowed to lines holding the keyword
 * when one is given.
 */
class DailyLogsActivity : BaseSimpleBindingActivity<DailyLogsFragmentBinding>() {
    private val model = DailyLogsModel()
    private lateinit var adapter: RealtimeLogListAdapter

    override fun getLayoutId(): Int = R.layout.daily_logs_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        // Without the extra the date is an empty string, and the title shows empty.
        val date = intent.getStringExtra("DATE") ?: ""
        title = date
        adapter = RealtimeLogListAdapter(this)
        binding.lv.adapter = adapter
        val callback = object : LoadCallback<List<Logs>> {
            override fun onLoaded(data: List<Logs>) {
                adapter.clear(false)
                // Each row keeps the entry's creation time, text and colour.
                adapter.addAll(data.map { RealtimeLogListAdapter.Item(it.createTime, it.content, it.color) })
            }

            override fun onDataNotAvailable() {
                adapter.clear(true)
            }
        }
        binding.btnFilter.setOnClickListener {
            val keyword = binding.etFilter.text?.toString() ?: ""
            // An empty box reloads the whole day instead of filtering.
            if (keyword.isEmpty()) model.load(date, callback) else model.loadLike(date, keyword, callback)
        }
        model.load(date, callback)
    }
}
