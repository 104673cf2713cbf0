/*
 * Copies pictures the user picks into the app cache, up to five of them, and then mails the
 * feedback text with JPEG-compressed versions through the model. attachView reads the decode
 * resolution from the view. addPicture and onPictureSelected fill paths. submit compresses each
 * path into finalFiles on an IO thread and passes them to model.sendMail. When the send succeeds,
 * a reply may also be mailed to the user, and the view gets the result after a one-second delay on
 * the main thread. release deletes every file named in paths and finalFiles.
 */
package cn.wandersnail.bleutility.presenter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import androidx.fragment.app.Fragment

import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.contract.FeedbackContract
import cn.wandersnail.bleutility.entity.MailInfo
import cn.wandersnail.bleutility.model.FeedbackModel
import cn.wandersnail.bleutility.mvp.BasePresenter
import cn.wandersnail.bleutility.native_.NativeLib
import cn.wandersnail.commons.util.ImageUtils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.internal.utils.AppInfoUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

class FeedbackPresenter(view: FeedbackContract.View, model: FeedbackModel) :
    BasePresenter<FeedbackContract.View, FeedbackContract.Model>(view, model), FeedbackContract.Presenter {
    /**
     * Width and height bounds passed to ImageUtils.getBitmap in compress; attachView replaces them
     * with the view's values.
     */
    private var resolution = intArrayOf(720, 1280)
    private var cacheDir: File = MyApplication.instance.cacheDir
    val paths = ArrayList<String>()
    val finalFiles = ArrayList<File>()

    override fun attachView() {
        super.attachView()
        // The !! throws if no view is available when this runs.
        resolution = getView()!!.getResolution()
    }

    override fun deletePicture(position: Int) {
        // Removes the entry and deletes its cached copy, so every later position shifts down by
        // one.
        File(paths.removeAt(position)).delete()
        getView()?.refreshPictureRecyclerView()
    }

    override fun getPicturePath(position: Int): String? {
        return paths[position]
    }

    override val picturePathsSize: Int
        get() = paths.size

    override fun addPicture(fragment: Fragment) {
        // Allows five pictures at most: with four already chosen one more may be picked, and with
        // five the view is told the limit is reached.
        if (paths.size < 5) {
            getView()?.launchSelectImage()
        } else {
            getView()?.onMaxPictureLimit()
        }
    }

    override fun release() {
        // Only the files are deleted; paths and finalFiles keep their entries.
        for (path in paths) {
            File(path).delete()
        }
        for (finalFile in finalFiles) {
            finalFile.delete()
        }
    }

    override fun submit(mail: String, content: String) {
        val info = MailInfo()
        info.userName = "feedback_user"
        info.password = NativeLib.getEmailPassword()
        info.fromAddress = "feedback@mail.example"
        info.toAddress = "feedback@mail.example"
        info.mailServerHost = "smtp.163.com"
        info.subject = "建议反馈"
        // Short content is rejected before any loading or mail work; a nine-character text goes
        // straight to onNotMetMinCharactersCondition.
        if (content.length >= 10) {
            getView()?.showLoading()
            info.content =
                    "反馈来源：" + AppInfoUtil.getAppName() + "<br>" +
                            "版本：" + AppInfoUtil.getVersionName() + "<br>" +
                            "渠道：" + AppInfoUtil.getChannel() + "<br>" +
                            "反馈人邮箱：" + mail + "<br>" +
                            "反馈内容：" + content
            // Compression and sending run off the main thread; finalFiles is rebuilt from the
            // list, so a repeated submit does not attach the earlier compressed files again.
            Schedulers.io().scheduleDirect {
                finalFiles.clear()
                for (path in paths) {
                    // Each picture is reduced to at most 100 * 1024 = 102400 bytes.
                    finalFiles.add(compress(path, 100 * 1024))
                }
                model!!.sendMail(info, finalFiles) { success ->
                    // Send a confirmation reply to the user when a valid address was given
                    if (success && mail.isNotEmpty() && isEmailAddr(mail)) {
                        // This local info shadows the outer one, so the feedback mail object is
                        // left as it was.
                        val info = MailInfo()
                        info.userName = "feedback_user"
                        info.password = NativeLib.getEmailPassword()
                        info.fromAddress = "feedback@mail.example"
                        info.toAddress = mail
                        info.mailServerHost = "smtp.163.com"
                        info.subject = "回复：" + AppInfoUtil.getAppName() + "建议反馈"
                        info.content = "建议反馈已收到，作者会尽量确认并处理。谢谢您的支持！"
                        // The reply has no attachments, and its outcome is ignored.
                        model.sendMail(info, null) {

                        }
                    }
                    // The view is shown the result of the first mail.
                    if (success) {
                        onSubmitSuccess()
                    } else {
                        // On failure the view is updated on the callback's thread directly,
                        // without the main-thread hop that onSubmitSuccess uses.
                        getView()?.hideLoading()
                        getView()?.showSubmitResult(false)
                    }
                }
            }
        } else {
            getView()?.onNotMetMinCharactersCondition()
        }
    }

    /**
     * Writes the image as JPEG, lowering the quality until the file fits within [maxSize] bytes.
     */
    fun compress(imgPath: String, maxSize: Long): File {
        // Decodes within the resolution bounds from the view rather than at the image's full size.
        val bitmap = ImageUtils.getBitmap(imgPath, resolution[0], resolution[1])
        val target = File(cacheDir, StringUtils.randomUuid() + ".jpg")
        // Starts at quality 100 and lowers it by 10 on each pass, rewriting the same file; a 150
        // KB first write is redone at 90, then 80, and so on until the file is at most maxSize
        // bytes.
        var quality = 100
        ImageUtils.toFile(bitmap, target, quality, Bitmap.CompressFormat.JPEG)
        while (target.length() > maxSize) {
            ImageUtils.toFile(bitmap, target, (quality - 10).also {
                quality = it
            }, Bitmap.CompressFormat.JPEG)
        }
        // Recycled only after the last write, because every pass re-encodes this bitmap.
        bitmap.recycle()
        return target
    }

    fun isEmailAddr(mail: String): Boolean {
        return Regex("^(\\w-*\\.*)+@(\\w-?)+(\\.\\w{2,})+\$").matches(mail)
    }

    fun onSubmitSuccess() {
        // Waits one second on an executor thread, then hides loading and shows success on the main
        // thread.
        MyApplication.instance.executorService.execute {
            Thread.sleep(1000)
            AndroidSchedulers.mainThread().scheduleDirect {
                getView()?.hideLoading()
                getView()?.showSubmitResult(true)
            }
        }
    }

    override fun onPictureSelected(context: Context, data: Intent) {
        // Copies the picked content into the cache instead of keeping the Uri, so compress can
        // later read it by file path.
        Schedulers.io().scheduleDirect {
            // Any exception, including a null data Uri hitting the !!, is caught below and leaves
            // paths unchanged.
            try {
                val uri = data.data!!
                // If the resolver returns no stream, nothing is added.
                val ip = context.contentResolver.openInputStream(uri) ?: return@scheduleDirect
                ip.use {
                    val targetFile =
                        File(cacheDir, StringUtils.randomUuid())
                    FileOutputStream(targetFile).use { op ->
                        val buffer = ByteArray(1024)
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        var read = it.read(buffer)
                        while (read != -1) {
                            op.write(buffer, 0, read)
                            read = it.read(buffer)
                        }
                        // The path is added only after the whole copy is written, and the view
                        // refresh runs on this IO thread.
                        paths.add(targetFile.absolutePath)
                        getView()?.refreshPictureRecyclerView()
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }
}
