/*
 * A filter panel that slides down from above by animating its RelativeLayout top margin between
 * minus its own measured height and zero. init(filter) loads a ScanFilter into the text fields,
 * check boxes and RSSI seek bar. Hiding the panel with setVisible(false) closes the keyboard. It
 * then compares the inputs with the held filter and, only if something differs, writes them into
 * that same object and passes it to onFilterChangeListener. The seek bar is offset by 100, so
 * progress 0 to 60 stands for an RSSI of -100 to -40.
 */
package cn.wandersnail.bleutility.ui.lite

import android.animation.ValueAnimator
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar

import cn.wandersnail.bleutility.databinding.DetailScanFilterViewBinding
import cn.wandersnail.bleutility.entity.ScanFilter

class ScanDetailFilterView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private val binding = DetailScanFilterViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var toggleFilterAnimator: ValueAnimator? = null
    private var filter = ScanFilter()
    private var imm: InputMethodManager
    private var contentHeight = 0
    var isShowing = false
        private set
    var onFilterChangeListener: OnFilterChangeListener? = null

    init {
        imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Both measure specs are 0, which means UNSPECIFIED, so the content is measured at its
        // natural height. That height is taken once here and is the slide distance used by
        // setVisible.
        measure(0, 0)
        contentHeight = measuredHeight

        binding.sbRssi.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 30 is shown as -70; invokeCallback applies the same offset when it
                // builds the filter.
                binding.tvRssi.text = (binding.sbRssi.progress - 100).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        // The UUID field accepts at most 8 characters.
        binding.etUuid.filters = arrayOf(InputFilter.LengthFilter(8))
    }

    /**
     * Walks nested groups recursively and closes the keyboard only for an EditText that has focus.
     */
    private fun hideSoftInput(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                hideSoftInput(child)
            } else if (child is EditText) {
                if (child.isFocused) {
                    imm.hideSoftInputFromWindow(child.windowToken, 0)
                }
            }
        }
    }

    private fun invokeCallback() {
        // The name or address is trimmed, but the UUID is compared and stored as typed.
        val nameOrAddr = binding.etNameOrAddr.text?.toString()?.trim() ?: ""
        val uuid = binding.etUuid.text?.toString() ?: ""
        val rssi = binding.sbRssi.progress - 100
        // If every input matches the held filter, nothing is written and the listener is not
        // called.
        if (filter.onlyFavor == binding.chkOnlyFavorites.isChecked &&
            filter.onlyBle == binding.chkOnlyBle.isChecked &&
            filter.nameOrAddr == nameOrAddr &&
            filter.uuid == uuid &&
            filter.rssi == rssi &&
            filter.onlyNameNonnull == binding.chkOnlyNameNonnull.isChecked
        ) {
            return
        }
        // These writes change the object given to init in place, so the caller's instance is
        // updated before the callback runs.
        filter.nameOrAddr = nameOrAddr
        filter.uuid = uuid
        filter.onlyFavor = binding.chkOnlyFavorites.isChecked
        filter.onlyBle = binding.chkOnlyBle.isChecked
        filter.onlyNameNonnull = binding.chkOnlyNameNonnull.isChecked
        filter.rssi = rssi
        onFilterChangeListener?.onFilterChange(filter)
    }

    /**
     * Keeps a reference to the caller's filter rather than a copy, and places each cursor at the
     * end of its text.
     */
    fun init(filter: ScanFilter) {
        this.filter = filter
        binding.etNameOrAddr.setText(filter.nameOrAddr)
        binding.etNameOrAddr.setSelection(filter.nameOrAddr.length)
        binding.etUuid.setText(filter.uuid)
        binding.etUuid.setSelection(filter.uuid.length)
        binding.chkOnlyFavorites.isChecked = filter.onlyFavor
        binding.chkOnlyBle.isChecked = filter.onlyBle
        binding.chkOnlyNameNonnull.isChecked = filter.onlyNameNonnull
        // Clamps the RSSI to progress 0 to 60. For example, -30 gives 70, which becomes 60; -120
        // gives -20, which becomes 0; -70 gives 30.
        binding.sbRssi.progress = if (filter.rssi + 100 <= 60) {
            if (filter.rssi + 100 < 0) 0 else filter.rssi + 100
        } else {
            60
        }
    }

    fun setVisible(visible: Boolean) {
        // The flag changes at once, before the animation finishes.
        isShowing = visible
        // Detaches the previous animator's listener, so a toggle during an animation leaves only
        // the new animator moving the margin.
        toggleFilterAnimator?.removeAllUpdateListeners()
        // Showing animates the margin from -contentHeight to 0; hiding animates it from 0 to
        // -contentHeight.
        toggleFilterAnimator = ValueAnimator.ofInt(if (visible) -contentHeight else 0, if (visible) 0 else -contentHeight)
        toggleFilterAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                // The cast requires the parent to be a RelativeLayout; any other parent makes this
                // throw on the first frame.
                val lp = layoutParams as RelativeLayout.LayoutParams
                lp.topMargin = animator.animatedValue as Int
                layoutParams = lp
            }
        })
        toggleFilterAnimator?.duration = 200
        toggleFilterAnimator?.interpolator = OvershootInterpolator(1f)
        toggleFilterAnimator?.start()
        // The filter is reported only when the panel closes, not while inputs are being edited.
        if (!visible) {
            hideSoftInput(this)
            invokeCallback()
        }
    }

    interface OnFilterChangeListener {
        fun onFilterChange(filter: ScanFilter)
    }
}
