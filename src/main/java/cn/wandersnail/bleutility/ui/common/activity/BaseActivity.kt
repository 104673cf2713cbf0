package cn.wandersnail.bleutility.ui.common.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.util.Utils

open class BaseActivity : AppCompatActivity() {
    /**
     * Whether onCreate applies the theme the user chose (index under "app_theme_index").
     */
    open fun autoApplyTheme(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        if (autoApplyTheme()) {
            setTheme(Utils.getAppThemeStyle(MyApplication.instance.mmkv.decodeInt("app_theme_index", 0)))
        }
        super.onCreate(savedInstanceState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = handleOnBackPressed()

    /**
     * What the back key does; by default it leaves the screen.
     */
    @Suppress("DEPRECATION")
    open fun handleOnBackPressed() {
        super.onBackPressed()
    }

    fun applyFullScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
