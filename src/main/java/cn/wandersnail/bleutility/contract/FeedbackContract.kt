/*
 * Declares the MVP contract for a feedback screen, with three roles. The view shows validation,
 * picture-limit and submit states. The presenter collects the mail text and a list of picture
 * paths addressed by position. The model sends the assembled mail.
 */
package cn.wandersnail.bleutility.contract

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import cn.wandersnail.bleutility.entity.MailInfo
import cn.wandersnail.bleutility.mvp.IModel
import cn.wandersnail.bleutility.mvp.IPresenter
import cn.wandersnail.bleutility.mvp.IView
import java.io.File

interface FeedbackContract {
    interface View : IView {
        /**
         * 不满足最少字符数
         */
        fun onNotMetMinCharactersCondition()

        /**
         * 图片数达到最大时
         */
        fun onMaxPictureLimit()

        /**
         * 获取分辨率
         */
        fun getResolution(): IntArray

        /**
         * 显示提交结果
         */
        fun showSubmitResult(success: Boolean)

        /**
         * 刷新图片展示列表
         */
        fun refreshPictureRecyclerView()

        /**
         * 启动图片选择
         */
        fun launchSelectImage()
    }

    /**
     * The presenter is bound to this contract's View type through IPresenter.
     */
    interface Presenter : IPresenter<View> {
        /**
         * 提交反馈
         */
        fun submit(mail: String, content: String)

        /**
         * 释放资源
         */
        fun release()

        /**
         * 添加照片
         */
        fun addPicture(fragment: Fragment)

        /**
         * 图片选择结果
         * @param data
         */
        fun onPictureSelected(context: Context, data: Intent)

        /**
         * 添加的图片的数量
         */
        val picturePathsSize: Int

        /**
         * 获取指定位置图片的路径
         * @param position
         */
        fun getPicturePath(position: Int): String?

        /**
         * 删除指定图片
         * @param position
         */
        fun deletePicture(position: Int)
    }

    interface Model : IModel {
        /**
         * FeedbackModel sends a text-only mail when files is null or empty. It invokes callback on
         * the Android main thread with whether sending succeeded.
         */
        fun sendMail(info: MailInfo, files: List<File>?, callback: (result: Boolean) -> Unit)
    }
}
