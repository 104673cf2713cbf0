/*
 * Builds a non-cancelable popup for a text banner. It loads the banner image with Glide and opens
 * the banner's detail URL when the image is tapped. The ad label and close icon appear two seconds
 * after the image starts loading, and the close icon dismisses the dialog.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.wandersnail.bleutility.data.remote.entity.TextBanner
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.zfs.bledebugger.R
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomInstAdDialog(activity: Activity, private val ad: TextBanner) : BaseDialog<CustomInstAdDialog>(activity, R.layout.notice_dialog) {
    
    init {
        // A 1080 px wide display gives a width of 864 px; the height wraps the content.
        setSize((UiUtils.getDisplayScreenWidth() * 0.8).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        val iv = view.findViewById<ImageView>(R.id.iv)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val tvAd = view.findViewById<TextView>(R.id.tvAd)
        val layoutImage = view.findViewById<View>(R.id.layoutImage)
        // A null imgUrl makes this check false, so the image block, the label and the close icon
        // are revealed only when a URL is present.
        if (ad.imgUrl?.isNotEmpty() == true) {
            layoutImage.visibility = View.VISIBLE
            Glide.with(activity).load(ad.imgUrl).into(iv)
            // Show the ad label and close button after a delay
            Schedulers.io().scheduleDirect {
                // The sleep runs on an io thread so the UI thread keeps running, then the work
                // moves to the main thread because views must be changed there.
                Thread.sleep(2000)
                AndroidSchedulers.mainThread().scheduleDirect {
                    tvAd.visibility = View.VISIBLE
                    ivClose.visibility = View.VISIBLE
                }
            }
        }
        ivClose.setOnClickListener { 
            dismiss()
        }
        iv.setOnClickListener { 
            // Any exception from parsing the URL or starting the viewer, such as no app handling
            // it, is caught, and the tap then does nothing.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.detailUrl)))
            } catch (e: Exception) {
            }
        }
    }
}
