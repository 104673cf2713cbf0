/*
 * Hosts a single WebView with JavaScript and DOM storage turned on, and drives a progress bar from
 * the page's load progress. The back key steps through page history first. The optional menu item
 * hands the current URL to whichever app handles ACTION_VIEW.
 */
package cn.wandersnail.bleutility.ui.common.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.WebViewActivityBinding
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity

/**
 * Shows the page at extra "url" under extra "title"; with "can_open_in_browser" the menu offers the
 * system browser.
 */
class WebViewActivity : BaseSimpleBindingActivity<WebViewActivityBinding>() {
    override fun getLayoutId(): Int = R.layout.web_view_activity

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        title = intent.getStringExtra("title")
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // Links open inside this view rather than in another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                // The bar hides once loading reaches 100 and shows again for the next page.
                binding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        // A missing url extra loads an empty string.
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without the extra no menu is inflated, so the action item cannot be chosen.
        if (intent.getBooleanExtra("can_open_in_browser", false)) {
            menuInflater.inflate(R.menu.single_item_menu, menu)
            menu.findItem(R.id.menuAction)?.title = "浏览器打开"
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuAction) {
            // Uses the page now shown, which can differ from the starting url after navigation.
            // The extra is the fallback while the view has no url.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(binding.webView.url ?: intent.getStringExtra("url"))))
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back walks the page history and leaves the screen only when there is none.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity to release its resources.
        binding.webView.destroy()
        super.onDestroy()
    }
}
