/*
 * Holds one row of a settings list: its label, value and display flags, plus recommend and title
 * markers and an attached payload, each set through a chainable method that returns the same
 * instance. Rows sort by their content text.
 */
package cn.wandersnail.bleutility.entity

class SettingItem @JvmOverloads constructor(
    //设置项名称
    val content: String = "",
    //设置项的值
    var value: String = "",
    //是否显示箭头
    val showArrow: Boolean = false,
    //是否显示开关
    val showSw: Boolean = false,
    //开关打开了吗
    val swOn: Boolean = false,
    //右侧内容显示成图标
    val endImageRes: Int = 0,
    //是否是广告
    val isAd: Boolean = false
) : Comparable<SettingItem> {
    var isRecommendApp = false
        private set
    var isTitle = false
        private set
    var data: Any? = null
        private set
    /**
     * These markers only go one way, since no method clears them, so a row that has been marked
     * stays marked.
     */
    fun makeItRecommendApp(): SettingItem {
        isRecommendApp = true
        return this
    }

    fun makeItTitle(): SettingItem {
        isTitle = true
        return this
    }

    fun setData(data: Any): SettingItem {
        this.data = data
        return this
    }

    override fun compareTo(other: SettingItem): Int {
        return content.compareTo(other.content)
    }
}
