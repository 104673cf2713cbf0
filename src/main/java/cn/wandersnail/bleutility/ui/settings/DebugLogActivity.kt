/*
 * Shows the in-memory debug log lines of MyApplication as a single block of text. The lines are
 * joined on the application executor and the result is posted back to the UI thread for display.
 */
package cn.wandersnail.bleutility.ui.settings

import android.app.Activity
import android.os.Bundle
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.DebugLogActivityBinding
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity

class DebugLogActivity: BaseSimpleBindingActivity<DebugLogActivityBinding>() {
    override fun getLayoutId(): Int = R.layout.debug_log_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val activity: Activity = this
        // Joining happens on a worker thread, but the TextView may only be set on the main thread,
        // hence the runOnUiThread hop; each log entry ends with a newline, including the last.
        MyApplication.instance.executor.execute {
            val stringBuilder = StringBuilder()
            MyApplication.instance.debugLogs.forEach {
                stringBuilder.append(it).append("\n")
            }
            activity.runOnUiThread {
                binding.tv.setText(stringBuilder.toString())
            }
        }
    }
}
