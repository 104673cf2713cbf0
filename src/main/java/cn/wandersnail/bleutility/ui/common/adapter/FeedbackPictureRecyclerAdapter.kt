/*
 * Shows the presenter's picture paths as thumbnails followed by one trailing add tile, and sends
 * taps back to the presenter. Each bind writes the row position into the delete icon's tag. Both
 * click listeners read that tag, so they are set once per holder in init and still act on the
 * right row after it is rebound.
 */
package cn.wandersnail.bleutility.ui.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.contract.FeedbackContract
import cn.wandersnail.commons.util.ImageUtils
import cn.zfs.bledebugger.R

/**
 * Description: 意见反馈界面的图片适配器
 */
class FeedbackPictureRecyclerAdapter(private val fragment: Fragment, 
                                     private val presenter: FeedbackContract.Presenter
) : RecyclerView.Adapter<FeedbackPictureRecyclerAdapter.ViewHolder>() {
    
    /**
     * One cell per picture plus the add tile, so with zero pictures there is still one item, at
     * position 0.
     */
    override fun getItemCount(): Int = presenter.picturePathsSize + 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With 3 pictures, position 3 is the add tile, so its delete icon is hidden but keeps its
        // space (INVISIBLE, not GONE).
        holder.ivDel.visibility = if (position == presenter.picturePathsSize) View.INVISIBLE else View.VISIBLE
        holder.ivDel.tag = position
        if (position < presenter.picturePathsSize) {
            val layoutParams = holder.iv.layoutParams
            // Decodes the picture at the image view's layout size; a null path is passed as an
            // empty string.
            val bitmap = ImageUtils.getBitmap(presenter.getPicturePath(position) ?: "", layoutParams.width, layoutParams.height)
            holder.iv.setImageBitmap(bitmap)
        } else {
            holder.iv.setImageResource(R.drawable.add)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recyclerview_pic, parent, false))
    }
    
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv)
        val ivDel: ImageView = itemView.findViewById(R.id.ivDel)
        
        init {
            ivDel.setOnClickListener { 
                presenter.deletePicture(it.tag as Int)
            }
            // The last item is the "add" slot
            iv.setOnClickListener {
                // Only the add tile reacts to taps; taps on picture cells do nothing.
                if (ivDel.tag as Int == presenter.picturePathsSize) {
                    presenter.addPicture(fragment)
                }
            }
        }
    }
}
