/*
 * Checks data binding wiring under the plain Application, using one AppCompatActivity themed with
 * AppTheme for all inflation. The first test takes every R.layout field whose name matches a file
 * in src/main/res/layout and inflates it twice: once plainly to read the root tag, and once
 * through DataBindingUtil. It reports the layouts that carry a binding tag but get no binding. The
 * second test sets a WriteHistory2 on the write-history item binding and looks for its value among
 * the view texts.
 */
package cn.wandersnail.bleutility

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2
import cn.wandersnail.bleutility.databinding.WriteHistoryItemBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingLayoutsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get().apply { setTheme(R.style.AppTheme) }
    private val inflater = LayoutInflater.from(activity)

    @Test
    fun everyBoundLayoutInflatesThroughItsBinding() {
        // The path is relative, so the test must run from the module directory. If list() returns
        // null there, the !! throws.
        val appLayouts = java.io.File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.toSet()
        val unbound = R.layout::class.java.fields.filter { it.name in appLayouts }.map { it.name to it.getInt(null) }.filter { (name, id) ->
            val tag = inflater.inflate(id, FrameLayout(activity), false).tag
            // A layout is listed only when its root tag is "layout/<name>_0" and DataBindingUtil
            // still returns null. Untagged layouts never count as unbound.
            tag == "layout/${name}_0" && DataBindingUtil.inflate<androidx.databinding.ViewDataBinding>(inflater, id, FrameLayout(activity), false) == null
        }.map { it.first }
        assertTrue("layouts without a working binding: $unbound", unbound.isEmpty())
    }

    @Test
    fun variableSetOnBindingShowsInItsViews() {
        val binding = WriteHistoryItemBinding.inflate(inflater, FrameLayout(activity), false)
        binding.history = WriteHistory2("hex", "0A0B", 0)
        // executePendingBindings applies the new variable at once. Without it, the views would
        // still show their layout texts when walked.
        binding.executePendingBindings()
        val texts = mutableListOf<String>()
        fun walk(v: android.view.View) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(binding.root)
        assertTrue("texts: $texts", texts.any { it.contains("0A0B") })
    }
}
