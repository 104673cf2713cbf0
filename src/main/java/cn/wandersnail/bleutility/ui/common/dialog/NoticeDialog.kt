/*
 * Builds a non-cancelable notice popup whose content depends on which Notice fields are set. The
 * title, the message, the detail link and the image each reveal their view only when that field is
 * non-empty. A notice with an image shows the image block, and for type "ad" it reveals the label
 * and close icon two seconds later. A notice without an image shows the bottom action row instead.
 * The image and the view-detail text share one listener that opens detailUrl with an ACTION_VIEW
 * intent.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.wandersnail.bleutility.data.remote.entity.Notice
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.zfs.bledebugger.R
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NoticeDialog(activity: Activity, private val notice: Notice) : BaseDialog<NoticeDialog>(activity, R.layout.notice_dialog) {
    
    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.8).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        val iv = view.findViewById<ImageView>(R.id.iv)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val tvAd = view.findViewById<TextView>(R.id.tvAd)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvClose = view.findViewById<TextView>(R.id.tvClose)
        val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
        val tvViewDetail = view.findViewById<TextView>(R.id.tvViewDetail)
        val layoutImage = view.findViewById<View>(R.id.layoutImage)
        val layoutBottomAction = view.findViewById<View>(R.id.layoutBottomAction)
        // These checks only ever make views visible, so a null or empty field leaves its view as
        // the layout declares it.
        if (notice.title?.isNotEmpty() == true) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = notice.title
        }
        if (notice.msg?.isNotEmpty() == true) {
            tvMsg.visibility = View.VISIBLE
            tvMsg.text = notice.msg
        }
        if (notice.detailUrl?.isNotEmpty() == true) {
            tvViewDetail.visibility = View.VISIBLE
        }
        // This branch reveals either the image block or the bottom action row, never both.
        if (notice.imgUrl?.isNotEmpty() == true) {
            layoutImage.visibility = View.VISIBLE
            Glide.with(activity).load(notice.imgUrl).into(iv)
            // Ads show their label and close button only after a delay
            if (notice.type == "ad") {
                Schedulers.io().scheduleDirect {
                    Thread.sleep(2000)
                    AndroidSchedulers.mainThread().scheduleDirect {
                        tvAd.visibility = View.VISIBLE
                        ivClose.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            layoutBottomAction.visibility = View.VISIBLE
        }
        // Both close controls dismiss the dialog; which one the user can see depends on the
        // visibility set above.
        tvClose.setOnClickListener {
            dismiss()
        }
        ivClose.setOnClickListener { 
            dismiss()
        }
        // The image stays clickable even when detailUrl is empty; any exception from parsing or
        // starting the activity is caught and ignored.
        val detailClick = View.OnClickListener {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(notice.detailUrl)))
            } catch (e: Exception) {
            }
        }
        tvViewDetail.setOnClickListener(detailClick)
        iv.setOnClickListener(detailClick)
    }
}
