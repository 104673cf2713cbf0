/*
 * Acts as the view half of an MVP feedback screen. The submit menu item reads the mail and content
 * fields and hands them to the presenter. The presenter then drives the screen through callbacks:
 * toasts, the loading dialog, refreshes of the picture list and the image picker. onViewCreated
 * builds the horizontal picture list, with an adapter given both this fragment and the presenter,
 * and also creates the loading dialog and the result launcher. The launcher's callback passes each
 * picked image back to the presenter. onDestroy releases the presenter.
 */
package cn.wandersnail.bleutility.ui.common.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.contract.FeedbackContract
import cn.wandersnail.bleutility.databinding.FeedbackFragmentBinding
import cn.wandersnail.bleutility.model.FeedbackModel
import cn.wandersnail.bleutility.mvp.BaseMvpFragment
import cn.wandersnail.bleutility.presenter.FeedbackPresenter
import cn.wandersnail.bleutility.ui.common.adapter.FeedbackPictureRecyclerAdapter
import cn.wandersnail.bleutility.ui.common.dialog.LoadDialog
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.zfs.bledebugger.R

class FeedbackFragment : BaseMvpFragment<FeedbackContract.View, FeedbackContract.Presenter, FeedbackFragmentBinding>(),
    FeedbackContract.View {

    /**
     * Assigned in onViewCreated. Until then launchSelectImage silently does nothing because of the
     * ?. call.
     */
    private var selectImageLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Assigned in onViewCreated. showLoading and hideLoading use !!, so calling either before that
     * throws a NullPointerException.
     */
    private var loadDialog: LoadDialog? = null
    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun getResolution(): IntArray {
        return UiUtils.getRealScreenResolution(requireActivity())
    }

    override fun createPresenter(): FeedbackContract.Presenter {
        return FeedbackPresenter(this, FeedbackModel())
    }

    override fun getLayoutResId(): Int {
        return R.layout.feedback_fragment
    }

    override fun hasMenu(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.single_item_menu, menu)
        // Relabels the generic single-item menu as a submit action. The ?. skips the relabel if
        // the item is absent.
        menu.findItem(R.id.menuAction)?.setTitle(R.string.submit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuAction) {
            // A null field text becomes an empty string, so the presenter always receives two
            // non-null strings.
            presenter.submit(binding.etMail.text?.toString() ?: "", binding.etContent.text?.toString() ?: "")
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshPictureRecyclerView() {
        // Runs on the UI thread so this callback can come from any thread. If the fragment is
        // detached, activity is null and the refresh is skipped.
        activity?.runOnUiThread {
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun launchSelectImage() {
        // Opens a picker for a single image of any type. The result arrives in the callback
        // registered in onViewCreated.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        selectImageLauncher?.launch(intent)
    }

    override fun showLoading() {
        loadDialog!!.show()
    }

    override fun hideLoading() {
        loadDialog!!.dismiss()
    }

    override fun showSubmitResult(success: Boolean) {
        if (success) {
            ToastUtils.showShort(R.string.submitted_successfully)
            // Closes the hosting activity only after a successful submit. A failure keeps the
            // screen and the entered text.
            activity?.finish()
        } else {
            ToastUtils.showShort(R.string.submitted_failed)
        }
    }

    override fun onMaxPictureLimit() {
        ToastUtils.showShort(R.string.at_most_five)
    }

    override fun onNotMetMinCharactersCondition() {
        ToastUtils.showShort(R.string.at_least_10_char)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = FeedbackPictureRecyclerAdapter(this, presenter)
        loadDialog = LoadDialog(requireActivity())
        loadDialog!!.setCancelable(false)
        loadDialog!!.setText(R.string.submitting)
        // Registered before the fragment reaches STARTED, as the Activity Result API requires.
        // Cancelled results and results without data are ignored.
        selectImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                presenter.onPictureSelected(requireContext(), it.data!!)
            }
        }
    }

    override fun onDestroy() {
        // Releases the presenter before the fragment's own teardown.
        presenter.release()
        super.onDestroy()
    }
}
