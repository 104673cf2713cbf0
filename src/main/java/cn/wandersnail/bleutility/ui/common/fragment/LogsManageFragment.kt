/*
 * Shows the saved log dates in a list that can switch into a manage mode for selecting, deleting,
 * sharing or exporting entries. The presenter owns the list, selection and manage-mode state, and
 * calls back into the View methods here to redraw. Export and share first start loading an ad,
 * either a full-screen video or an interstitial, each limited by a ten-minute cooldown stored in
 * MMKV. showAd plays that ad after an export and on every resume. The flags loadingAd,
 * waitingShowAd and canBack are shared between the ad listeners, showAd and onBackPressed.
 */
package cn.wandersnail.bleutility.ui.common.fragment

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.contract.LogsManageContract
import cn.wandersnail.bleutility.databinding.LogsManageFragmentBinding
import cn.wandersnail.bleutility.model.AdHelper
import cn.wandersnail.bleutility.model.LogsManageModel
import cn.wandersnail.bleutility.mvp.BaseMvpFragment
import cn.wandersnail.bleutility.presenter.LogsManagePresenter
import cn.wandersnail.bleutility.ui.common.activity.DailyLogsActivity
import cn.wandersnail.bleutility.ui.common.adapter.LogsManageListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.LoadingDialog
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.uicommon.dialog.LoadDialog
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import java.util.Random

/**
 * Acts as both the MVP view and the screen's host for ads; presenter is provided by the base class
 * from createPresenter.
 */
class LogsManageFragment : BaseMvpFragment<LogsManageContract.View, LogsManageContract.Presenter, LogsManageFragmentBinding>(), LogsManageContract.View {
    private var adapter: BaseListAdapter<CheckableItem<String>>? = null
    private var loadDialog: LoadDialog? = null
    private var toggleAnimator: ValueAnimator? = null
    private var ad: IAd? = null
    /**
     * True from the start of an ad load until render success, render failure or load failure, so
     * loadAd never starts a second load on top of it.
     */
    private var loadingAd = false
    /**
     * Set when an ad object is created and cleared once showAd uses it or loading fails; showAd
     * does nothing while it is false.
     */
    private var waitingShowAd = false
    /**
     * Cleared while an ad is about to be shown, so onBackPressed swallows back presses during that
     * window.
     */
    private var canBack = true

    /**
     * Non-cancelable, so the user has to pick a button; the negative button passes false (drop
     * timestamps) and the positive button passes true (keep them).
     */
    private fun alertTimeStamp(callback: (keep: Boolean) -> Unit) {
        DefaultAlertDialog(requireActivity())
            .setMessage("日志是否保留时间戳？")
            .setNegativeButton("去掉") { callback.invoke(false) }
            .setPositiveButton("保留") { callback.invoke(true) }
            .setCancelable(false)
            .show()
    }

    /**
     * Ad loading starts before the network check and the dialog, giving it time to finish while
     * the user answers. Only export calls showAd directly; after a share, the onResume call shows
     * any waiting ad when the user returns.
     */
    private fun exportOrShare(share: Boolean) {
        if (presenter.hasItemSelected()) {
            loadAd()
            val context = requireActivity()
            Utils.checkNetAndWarn(context) {
                alertTimeStamp {
                    if (share) {
                        presenter.share(requireActivity(), it)
                    } else {
                        presenter.exportSelected(requireActivity(), it)
                        showAd()
                    }
                }
            }
        } else {
            ToastUtils.showShort(R.string.no_item_selected)
        }
    }

    private fun loadAd() {
        if (MyApplication.instance.canShowAd()) {
            // Reloads only when there is no ready ad and no load in progress; an existing ad that
            // never became ready is destroyed first.
            if (ad?.isReady != true && !loadingAd) {
                ad?.destroy()
                ad = null
                // 随机
                val random = Random()
                val full = random.nextBoolean()
                val mmkv = MyApplication.instance.getMMKV()
                val fullMillis = mmkv.decodeLong("full_video_ad_showing_millis")
                // 600000 ms is ten minutes. Example: the coin flip gives true but the video was
                // shown five minutes ago, so control falls to the interstitial branch, which
                // checks its own key. A key that was never written decodes to 0, so the first run
                // passes the check.
                if (System.currentTimeMillis() - fullMillis > 600000 && full) {
                    val activity = requireActivity()
                    val option = FullVideoAdOption()
                    option.loadingMask = LoadingDialog(requireActivity())
                    // Load-only: the ad is not displayed here; showAd calls show() on it later.
                    option.isLoadOnly = true
                    option.listener = object: SimpleAdListener() {
                        // Resets every flag and drops the ad, so the next export can try again
                        // from scratch.
                        override fun onLoadFail(ad: IAd?) {
                            ad?.destroy()
                            canBack = true
                            this@LogsManageFragment.ad = null
                            waitingShowAd = false
                            loadingAd = false
                        }

                        // Keeps the created ad and marks it as pending, which is the state showAd
                        // waits for.
                        override fun onCreate(ad: IAd) {
                            this@LogsManageFragment.ad = ad
                            waitingShowAd = true
                        }

                        // Only the loading state is cleared; the ad and waitingShowAd stay, so
                        // showAd may still try it and relies on its isReady check.
                        override fun onRenderFail(ad: IAd) {
                            loadDialog?.dismiss()
                            loadingAd = false
                        }

                        override fun onShow(ad: IAd) {
                            canBack = true
                            loadDialog?.dismiss()
                            // Stores the show time that the ten-minute cooldown for this ad type
                            // is measured from.
                            mmkv.encode("full_video_ad_showing_millis", System.currentTimeMillis())
                        }

                        // Destroys and forgets the ad after it closes, so the next loadAd builds a
                        // new one.
                        override fun onClose(ad: IAd) {
                            ad.destroy()
                            loadDialog?.dismiss()
                            canBack = true
                            this@LogsManageFragment.ad = null
                        }

                        override fun onRenderSuccess(ad: IAd) {
                            loadingAd = false
                        }
                    }
                    loadingAd = true
                    AdHelper.showFullVideo(activity, option)
                } else {
                    // Reached when the coin flip gives false or the video cooldown has not passed.
                    // It uses the same listener logic with its own cooldown key and no loading
                    // mask; if this cooldown also blocks, no ad is loaded.
                    val instMillis = mmkv.decodeLong("inst_ad_showing_millis")
                    if (System.currentTimeMillis() - instMillis > 600000) {
                        val activity = requireActivity()
                        val option = InterstitialAdOption()
                        option.isLoadOnly = true
                        option.listener = object: SimpleAdListener() {
                            override fun onLoadFail(ad: IAd?) {
                                ad?.destroy()
                                canBack = true
                                this@LogsManageFragment.ad = null
                                waitingShowAd = false
                                loadingAd = false
                            }

                            override fun onCreate(ad: IAd) {
                                this@LogsManageFragment.ad = ad
                                waitingShowAd = true
                            }

                            override fun onRenderFail(ad: IAd) {
                                loadDialog?.dismiss()
                                loadingAd = false
                            }

                            override fun onShow(ad: IAd) {
                                canBack = true
                                loadDialog?.dismiss()
                                mmkv.encode("inst_ad_showing_millis", System.currentTimeMillis())
                            }

                            override fun onClose(ad: IAd) {
                                ad.destroy()
                                loadDialog?.dismiss()
                                canBack = true
                                this@LogsManageFragment.ad = null
                            }

                            override fun onRenderSuccess(ad: IAd) {
                                loadingAd = false
                            }
                        }
                        loadingAd = true
                        AdHelper.showInterstitial(activity, option)
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless an ad was created and not yet shown. A ready ad is shown at once;
     * otherwise a worker thread polls readiness.
     */
    internal fun showAd() {
        if (waitingShowAd && ad != null) {
            waitingShowAd = false
            // Blocks back presses until the ad shows or closes, or until the three-second timeout
            // below runs.
            canBack = false
            loadDialog?.show()
            if (ad?.isReady == true) {
                ad?.show()
            } else {
                // Checks every 50 ms for at most 3 s. For example, an ad that becomes ready at 1.2
                // s breaks the loop after about 24 checks; one that never becomes ready is simply
                // skipped.
                MyApplication.instance.executor.execute {
                    val start = System.currentTimeMillis()
                    while (System.currentTimeMillis() - start < 3000) {
                        if (ad?.isReady == true) {
                            break
                        }
                        Thread.sleep(50)
                    }
                    // The show call returns to the UI thread; if the fragment is no longer
                    // attached, activity is null and nothing happens.
                    activity?.runOnUiThread {
                        if (ad?.isReady == true) {
                            ad?.show()
                        }
                    }
                }
            }
            // 3秒后恢复返回并关闭加载框
            binding.listView.postDelayed({
                // Runs three seconds later whatever happened, matching the polling limit, so the
                // back lock and the loading dialog cannot stay on.
                canBack = true
                loadDialog?.dismiss()
            }, 3000)
        }
    }

    override fun createPresenter(): LogsManageContract.Presenter {
        // Each fragment instance gets its own presenter and a new model.
        return LogsManagePresenter(this, LogsManageModel())
    }

    override fun hasMenu(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.logs_manage_fragment
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun navigation(date: String) {
        val intent = Intent(activity, DailyLogsActivity::class.java)
        // The chosen date is passed to the daily log screen under the extra key "DATE".
        intent.putExtra("DATE", date)
        Utils.startActivity(requireActivity(), intent)
    }

    /**
     * Returns true when it handled the press. The ad lock is checked first, then an open manage
     * mode is closed; false lets the host handle back normally.
     */
    fun onBackPressed(): Boolean {
        if (!canBack) {
            return true
        }
        if (presenter.isManageModeEnabled) {
            presenter.isManageModeEnabled = false
            return true
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.single_item_menu, menu)
        // The single action item is hidden when the list is empty; its title switches between
        // Cancel and Manage to match the mode.
        menu.findItem(R.id.menuAction)?.run {
            isVisible = presenter.itemSize > 0
        }
        menu.findItem(R.id.menuAction)?.run {
            setTitle(if (presenter.isManageModeEnabled) R.string.cancel else R.string.manager)
        }
    }

    override fun onDestroy() {
        // Releases any loaded ad before the fragment goes away.
        ad?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuAction) {
            // Flips manage mode and rebuilds the menu so the action title follows the new mode.
            presenter.isManageModeEnabled = !presenter.isManageModeEnabled
            activity?.invalidateOptionsMenu()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        showAd()
    }

    override fun onSelectStateChange(selectedAll: Boolean) {
        // Greys out the select-all icon when everything is selected and tints it orange otherwise.
        binding.ivSelectAll.setColorFilter(
            ContextCompat.getColor(requireContext(), if (selectedAll) {
            R.color.subTextColor
        } else {
            R.color.colorPrimaryOrange
        })
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is created only once the view exists, so earlier ad callbacks reach it
        // through null-safe calls.
        loadDialog = LoadDialog(requireActivity())
        loadDialog?.hideText()
        adapter = LogsManageListAdapter(requireContext(), presenter)
        binding.listView.adapter = adapter
        binding.listView.setOnItemClickListener { parent, view, position, id ->
            presenter.handleListItemClick(position)
        }
        binding.ivDelete.setOnClickListener {
            presenter.deleteSelectedItems()
        }
        binding.ivSelectAll.setOnClickListener {
            presenter.selectAllOrNot()
        }
        binding.ivShare.setOnClickListener { exportOrShare(true) }
        binding.ivExport.setOnClickListener { exportOrShare(false) }
        // Initial tints; select-all starts grey, the same color onSelectStateChange uses for the
        // all-selected state.
        binding.ivDelete.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.ivExport.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.ivSelectAll.setColorFilter(ContextCompat.getColor(requireContext(), R.color.subTextColor))
        binding.ivShare.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        // Starts filling the list; the presenter answers through updateAdapterData and
        // setNoRecordViewVisibility.
        presenter.loadLogDates()
    }

    override fun setNoRecordViewVisibility(visible: Boolean) {
        binding.noRecordView.visibility = if (visible) View.VISIBLE else View.GONE
        // Invalidates the menu because the action item's visibility depends on whether any items
        // exist.
        activity?.invalidateOptionsMenu()
    }

    override fun showDeleteConfirmationPrompt() {
        DefaultAlertDialog(requireActivity())
            .setMessage(R.string.ensure_delete_selected_items)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { presenter.decidedSelectedItems() }
            .show()
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun toggleManageView(isOpen: Boolean) {
        // Detaches the previous animator's listener so it stops writing the margin before the new
        // animation starts.
        toggleAnimator?.removeAllUpdateListeners()
        // Animates the bar's bottom margin from -60 dp (hidden below the edge) to 0 when opening,
        // and the reverse when closing.
        toggleAnimator = ValueAnimator.ofInt(if (isOpen) -UiUtils.dp2px(60f) else 0,
            if (isOpen) 0 else -UiUtils.dp2px(60f)
        )
        toggleAnimator?.addUpdateListener {
            val params = (binding.manageBar.layoutParams as? LinearLayout.LayoutParams)?.apply {
                bottomMargin = it.animatedValue as Int
            }
            binding.manageBar.layoutParams = params
        }
        toggleAnimator?.duration = 200
        // A tension of 1 lets the bar overshoot slightly before it settles, over 200 ms.
        toggleAnimator?.interpolator = OvershootInterpolator(1f)
        toggleAnimator?.start()
        activity?.invalidateOptionsMenu()
    }

    override fun updateAdapterData(list: List<CheckableItem<String>>) {
        // Refreshes the rows and the menu, since the item count decides whether the action item is
        // visible.
        adapter?.refresh(list)
        activity?.invalidateOptionsMenu()
    }
}
