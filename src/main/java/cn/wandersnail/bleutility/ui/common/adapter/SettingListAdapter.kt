/*
 * Builds the rows of a settings ListView from SettingItem entries, choosing one of four row kinds
 * per position: titles, ad banners, blank spacers and normal setting rows. getItemViewType decides
 * the kind and createViewHolder builds the matching holder. For normal rows, onBind fills the
 * texts, switch, arrow and end image, and adds extra handling for the update and share rows. A
 * switch stores its SettingItem in its tag, and the shared listener at the bottom reads that tag
 * to write the matching setting.
 */
package cn.wandersnail.bleutility.ui.common.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.entity.SettingItem
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.model.BleConnConfigMgr
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.textview.SwitchButton

/**
 * @param data 泛型[SettingItem]类型的列表
 */
class SettingListAdapter(context: Context, data: List<SettingItem>) : BaseListAdapter<SettingItem>(context, data) {
    /**
     * The argument is passed straight to getItemViewType as a list position, so each holder's
     * layout follows the kind of item found there.
     */
    override fun createViewHolder(position: Int): BaseViewHolder<SettingItem> {
        return when (getItemViewType(position)) {
            1 -> object : BaseViewHolder<SettingItem>() {
                private var sbtn: SwitchButton? = null
                private var ivEnd: ImageView? = null
                private var ivArrow: ImageView? = null
                private var tvValue: TextView? = null
                private var tvContent: TextView? = null
                private var ivIcon: ImageView? = null
                // Inflates the row and caches its child views. One change listener is attached
                // here for the holder's whole life, and it reads the item from the switch tag
                // instead of capturing it.
                override fun createView(): View {
                    val view = View.inflate(context, R.layout.arrow_item, null)
                    view.background = ColorDrawable(Color.WHITE)
                    tvContent = view.findViewById(R.id.tvContent)
                    tvValue = view.findViewById(R.id.tvValue)
                    sbtn = view.findViewById(R.id.sbtn)
                    ivArrow = view.findViewById(R.id.ivArrow)
                    ivIcon = view.findViewById(R.id.ivIcon)
                    sbtn?.setOnCheckedChangeListener(MyOnCheckedChangeListener())
                    sbtn?.setBackColor(Utils.getSwitchButtonBackColor(Utils.getColorByAttrId(context, R.attr.colorPrimary)))
                    sbtn?.setThumbColor(SwitchButton.getDefaultThumbColor())
                    ivEnd = view.findViewById(R.id.ivEnd)
                    return view
                }

                // Sets every visual property in both branches on each bind, so a reused view keeps
                // nothing from an earlier item.
                override fun onBind(data: SettingItem, position: Int) {
                    tvContent?.tag = position
                    tvContent?.text = data.content
                    tvValue?.text = data.value
                    sbtn?.visibility = if (data.showSw) View.VISIBLE else View.INVISIBLE
                    ivArrow?.visibility = if (data.showArrow) View.VISIBLE else View.INVISIBLE
                    ivEnd?.setImageResource(data.endImageRes)
                    // The value text and end image sit 38dp from the end when the arrow shows and
                    // 20dp when it doesn't, leaving room for the arrow.
                    val lp1 = tvValue?.layoutParams as RelativeLayout.LayoutParams
                    lp1.marginEnd = UiUtils.dp2px(if (data.showArrow) 38F else 20F)
                    tvValue?.layoutParams = lp1

                    val lp2 = ivEnd?.layoutParams as RelativeLayout.LayoutParams
                    lp2.marginEnd = UiUtils.dp2px(if (data.showArrow) 38F else 20F)
                    ivEnd?.layoutParams = lp2
                    // The tag is set before the checked state so that, if the listener fires, it
                    // acts on this item.
                    sbtn?.tag = data
                    sbtn?.setCheckedImmediately(data.swOn)
                    // Only the update row and the hard-coded label literal are handled here. For
                    // example, a newest versionCode of 12 against an installed 10, or a new
                    // version reported by the market, gives the find-new-version text in the error
                    // color. A null versionCode counts as 0 and never wins.
                    if (data.content == context.getString(R.string.get_new_ver) || data.content == "版本") {
                        val newestApkInfo = AppConfigHelper.getNewestApkInfo()
                        if ((newestApkInfo != null && (newestApkInfo.versionCode ?: 0L) > AppInfoUtil.getVersionCode()) || AppConfigHelper.marketHasNew()) {
                            tvValue?.setTextColor(ContextCompat.getColor(context, R.color.errorColor))
                            tvValue?.setText(R.string.find_new_ver)
                        } else {
                            tvValue?.setTextColor(ContextCompat.getColor(context, R.color.subTextColor))
                            // When no newer version exists, the literal-label row shows the
                            // installed version name and the update row shows nothing.
                            tvValue?.text = if (data.content == "版本") AppInfoUtil.getVersionName() else ""
                        }
                    }
                    // Only the share row's end image is tinted with the primary color. Every other
                    // row clears the filter so that a reused view loses the tint.
                    if (data.content == context.getString(R.string.share_app, AppInfoUtil.getAppName())) {
                        ivEnd?.setColorFilter(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                    } else {
                        ivEnd?.clearColorFilter()
                    }
                    // The leading icon is always hidden, and the content text is always given a
                    // 20dp left margin.
                    val lp = tvContent!!.layoutParams as RelativeLayout.LayoutParams
                    ivIcon!!.visibility = View.GONE
                    lp.leftMargin = UiUtils.dp2px(20f)
                    tvContent!!.layoutParams = lp
                }
            }
            2 -> object : BaseViewHolder<SettingItem>() {
                private var ivClose: ImageView? = null
                private var tvTitle: TextView? = null
                override fun createView(): View {
                    val view: View = View.inflate(context, R.layout.text_banner_ad, null)
                    view.setBackgroundColor(Color.WHITE)
                    tvTitle = view.findViewById(R.id.tvTitle)
                    ivClose = view.findViewById(R.id.ivClose)
                    ivClose?.setColorFilter(ContextCompat.getColor(context, R.color.subTextColor))
                    // The row index comes from the tag set in onBind, so a click removes the item
                    // currently shown in this row and then redraws the list.
                    ivClose?.setOnClickListener { v: View ->
                        items.removeAt(v.tag as Int)
                        notifyDataSetChanged()
                    }
                    return view
                }

                override fun onBind(data: SettingItem, position: Int) {
                    tvTitle?.text = data.content
                    ivClose?.tag = position
                }
            }
            3 -> object : BaseViewHolder<SettingItem>() {
                // The TextView is built when the holder is constructed. createView only sets its
                // size and padding.
                private val tv: TextView = TextView(context)
                override fun createView(): View {
                    tv.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
                    val padding = UiUtils.dp2px(10f)
                    tv.setPadding(UiUtils.dp2px(20f), padding, 0, padding)
                    return tv
                }

                override fun onBind(data: SettingItem, position: Int) {
                    tv.text = data.content
                }
            }
            else -> object : BaseViewHolder<SettingItem>() {
                // Creates a 10dp-high spacer for items with empty content. It has nothing to bind.
                override fun createView(): View {
                    val v = View(context)
                    v.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dp2px(10f))
                    return v
                }

                override fun onBind(data: SettingItem, position: Int) {
                }
            }
        }
    }

    /**
     * Checks run in order, so isTitle beats isAd, and isAd beats empty content. An item that is
     * both a title and an ad returns 3.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItems()[position]
        return when {
            item.isTitle -> 3
            item.isAd -> 2
            item.content.isEmpty() -> 0
            else -> 1
        }
    }

    /**
     * ListView needs each getItemViewType result to be below this count, and the types here run
     * from 0 to 3.
     */
    override fun getViewTypeCount(): Int {
        return super.getViewTypeCount() + 3
    }

    private class MyOnCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        /**
         * Picks the setting by comparing the item's content with each label. Toggles on labels
         * that match none are ignored, and the cyclic-scan state is saved under the "cyclic_scan"
         * key.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val app = MyApplication.getInstance()
            val item = buttonView.tag as SettingItem
            when (item.content) {
                buttonView.context.getString(R.string.auto_reconnect) -> {
                    BleConnConfigMgr.setAutoReconnect(isChecked)
                }
                buttonView.context.getString(R.string.cyclic_scan) -> {
                    app.mmkv.encode("cyclic_scan", isChecked)
                }
                "调试模式" -> {
                    app.isDebugModeEnabled = isChecked
                }
            }
        }
    }
}
