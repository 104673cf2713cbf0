/*
 * Sets the title, sets a plain container layout and puts a new FeedbackFragment into it.
 */
package cn.wandersnail.bleutility.ui.feedback

import android.os.Bundle
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.ui.common.activity.BaseActivity
import cn.wandersnail.bleutility.ui.common.fragment.FeedbackFragment

/**
 * Hosts FeedbackFragment, which brings its own toolbar, as MyFavorActivity hosts its fragment.
 */
class FeedbackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.feedback)
        setContentView(R.layout.layout_container)
        // This replace runs on every onCreate, and commitAllowingStateLoss lets the transaction go
        // ahead even after the state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.container, FeedbackFragment()).commitAllowingStateLoss()
    }
}
