/*
 * Collects app-wide helpers: a table of theme styles and colours, BLE scanner setup, update and
 * no-network prompts, advertising-record UUID matching, file and image saving, charset choices,
 * guarded activity launches, account checks and small UI helpers. The object's init block fills
 * the theme table once, and the index helpers below only read it. Scanner type is read from MMKV
 * by initBle, and getScannerTypeDescription maps the same code to text, so the codes 1, 2 and 3
 * must stay in step across both. Most helpers are stateless and read shared state only through
 * MyApplication, API caches and AppHolder.
 */
package cn.wandersnail.bleutility.util

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.util.SparseArray
import android.view.Gravity
import android.view.animation.OvershootInterpolator
import android.webkit.MimeTypeMap

import androidx.activity.result.ActivityResultLauncher

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.ScanConfiguration
import cn.wandersnail.ble.ScannerType
import cn.wandersnail.bleutility.AppLog
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.entity.StringValue
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.model.BleDeviceCreator
import cn.wandersnail.bleutility.ui.common.dialog.SingleChoiceDialog
import cn.wandersnail.bleutility.ui.home.HomeActivity
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.uicommon.login.LoginActivity
import cn.wandersnail.internal.uicommon.vip.OpenVipActivity
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

object Utils {
    const val HOW_TO_USE_QQ_URL_CN = "https://v.qq.com/x/page/e3576xabgmg.html"
    const val HOW_TO_USE_YOUTUBE_URL_CN = "https://youtu.be/z2jaYtywRIg"
    const val HOW_TO_USE_QQ_URL_EN = "https://v.qq.com/x/page/l0945owfcv2.html"
    const val HOW_TO_USE_YOUTUBE_URL_EN = "https://youtu.be/LJLM4v5Ui4A"
    /**
     * Maps a theme index (keys 0 to 39) to a two-element array: [0] is the style resource and [1]
     * is the colour resource. getAppThemeStyle and getAppThemeColorRes rely on that layout.
     */
    private val appThemeArray = SparseArray<IntArray>()

    init {
        // Runs once when the object is first accessed, so the theme table is full before any
        // getter reads it.
        initTheme()
    }

    private fun initTheme() {
        appThemeArray.put(0, intArrayOf(R.style.AppThemeBlue, R.color.colorPrimaryBlue))
        appThemeArray.put(1, intArrayOf(R.style.AppThemeRed, R.color.colorPrimaryRed))
        appThemeArray.put(2, intArrayOf(R.style.AppThemeGreen, R.color.colorPrimaryGreen))
        appThemeArray.put(3, intArrayOf(R.style.AppThemePurple, R.color.colorPrimaryPurple))
        appThemeArray.put(4, intArrayOf(R.style.AppThemeCoffee, R.color.colorPrimaryCoffee))
        appThemeArray.put(5, intArrayOf(R.style.AppThemeGold, R.color.colorPrimaryGold))
        appThemeArray.put(6, intArrayOf(R.style.AppThemeBrightGreen, R.color.colorPrimaryBrightGreen))
        appThemeArray.put(7, intArrayOf(R.style.AppThemeGray, R.color.colorPrimaryGray))
        appThemeArray.put(8, intArrayOf(R.style.AppThemePink, R.color.colorPrimaryPink))
        appThemeArray.put(9, intArrayOf(R.style.AppThemeDeepPink, R.color.colorPrimaryDeepPink))
        appThemeArray.put(10, intArrayOf(R.style.AppThemeOrange, R.color.colorPrimaryOrange))
        appThemeArray.put(11, intArrayOf(R.style.AppThemeWineRed, R.color.colorPrimaryRed))
        appThemeArray.put(12, intArrayOf(R.style.AppThemeOther1, R.color.colorPrimaryOther1))
        appThemeArray.put(13, intArrayOf(R.style.AppThemeOther2, R.color.colorPrimaryOther2))
        appThemeArray.put(14, intArrayOf(R.style.AppThemeOther3, R.color.colorPrimaryOther3))
        appThemeArray.put(15, intArrayOf(R.style.AppThemeOther4, R.color.colorPrimaryOther4))
        appThemeArray.put(16, intArrayOf(R.style.AppThemeOther5, R.color.colorPrimaryOther5))
        appThemeArray.put(17, intArrayOf(R.style.AppThemeOther6, R.color.colorPrimaryOther6))
        appThemeArray.put(18, intArrayOf(R.style.AppThemeOther7, R.color.colorPrimaryOther7))
        appThemeArray.put(19, intArrayOf(R.style.AppThemeOther8, R.color.colorPrimaryOther8))
        appThemeArray.put(20, intArrayOf(R.style.AppThemeOther9, R.color.colorPrimaryOther9))
        appThemeArray.put(21, intArrayOf(R.style.AppThemeOther10, R.color.colorPrimaryOther10))
        appThemeArray.put(22, intArrayOf(R.style.AppThemeOther11, R.color.colorPrimaryOther11))
        appThemeArray.put(23, intArrayOf(R.style.AppThemeOther12, R.color.colorPrimaryOther12))
        appThemeArray.put(24, intArrayOf(R.style.AppThemeOther13, R.color.colorPrimaryOther13))
        appThemeArray.put(25, intArrayOf(R.style.AppThemeOther14, R.color.colorPrimaryOther14))
        appThemeArray.put(26, intArrayOf(R.style.AppThemeOther15, R.color.colorPrimaryOther15))
        appThemeArray.put(27, intArrayOf(R.style.AppThemeOther16, R.color.colorPrimaryOther16))
        appThemeArray.put(28, intArrayOf(R.style.AppThemeOther17, R.color.colorPrimaryOther17))
        appThemeArray.put(29, intArrayOf(R.style.AppThemeOther18, R.color.colorPrimaryOther18))
        appThemeArray.put(30, intArrayOf(R.style.AppThemeOther19, R.color.colorPrimaryOther19))
        appThemeArray.put(31, intArrayOf(R.style.AppThemeOther20, R.color.colorPrimaryOther20))
        appThemeArray.put(32, intArrayOf(R.style.AppThemeOther21, R.color.colorPrimaryOther21))
        appThemeArray.put(33, intArrayOf(R.style.AppThemeOther22, R.color.colorPrimaryOther22))
        appThemeArray.put(34, intArrayOf(R.style.AppThemeOther23, R.color.colorPrimaryOther23))
        appThemeArray.put(35, intArrayOf(R.style.AppThemeOther24, R.color.colorPrimaryOther24))
        appThemeArray.put(36, intArrayOf(R.style.AppThemeOther25, R.color.colorPrimaryOther25))
        appThemeArray.put(37, intArrayOf(R.style.AppThemeOther26, R.color.colorPrimaryOther26))
        appThemeArray.put(38, intArrayOf(R.style.AppThemeOther27, R.color.colorPrimaryOther27))
        appThemeArray.put(39, intArrayOf(R.style.AppThemeOther28, R.color.colorPrimaryOther28))
    }

    /**
     * Reads the stored scanner code and falls back to 0 when nothing is saved. 0 and any unknown
     * code leave the scan configuration at its default, which getScannerTypeDescription labels as
     * auto.
     */
    fun getCurrentScannerType(): Int {
        return MyApplication.instance.mmkv.decodeInt("scanner_type", 0)
    }
    
    fun initBle(application: Application) {
        // Tears down any existing instance first so that the builder settings below take effect on
        // re-initialisation, for example after the user changes the scanner type.
        EasyBLE.getInstance().destroy()
        val builder = EasyBLE.getBuilder()
        builder.setLogger(AppLog.instance)
        builder.setDeviceCreator(BleDeviceCreator())
        val scanConfiguration = ScanConfiguration()
        // 1 selects legacy, 2 selects LE and 3 selects classic scanning. Any other value skips
        // setScannerType.
        when (getCurrentScannerType()) {
            1 -> {
                scanConfiguration.setScannerType(ScannerType.LEGACY)
            }
            
            2 -> {
                scanConfiguration.setScannerType(ScannerType.LE)
            }
            
            3 -> {
                scanConfiguration.setScannerType(ScannerType.CLASSIC)
            }
        }
        builder.setScanConfiguration(scanConfiguration)
        // build() must come before getInstance().initialize, which then works on the instance
        // configured here; logging is switched on only in debug runs.
        builder.build()
        EasyBLE.getInstance().initialize(application)
        EasyBLE.getInstance().setLogEnabled(SystemUtils.isRunInDebug(application))
    }
    
    /**
     * 校验APP更新
     * @param dialog 更新弹窗实例，需要延迟显示或提示新版本的场景，用于更新官网版
     * @param fromUser 是否为用户主动触发的检查
     */
    fun checkAppUpdateAndPrompt(dialog: AppUpdateDialog, fromUser: Boolean = false) {
        // Holds the time of the last prompt. It is written only when a prompt is actually shown,
        // so a check that finds nothing new does not use up the day's prompt.
        val lastTime = MyApplication.instance.mmkv.decodeLong("last_update_prompt_time")
        val force = AppConfigHelper.needForceUpdateApp()
        // Prompts at most once per calendar day, unless an update is forced or the user asked for
        // the check.
        if (force || fromUser || !DateUtils.isToday(lastTime)) {
            val activity = dialog.activity
            val channel = AppInfoUtil.getChannel(activity)
            // Path one: the store for this channel's brand has a newer version, so a custom dialog
            // sends the user to that store. Path two: the supplied AppUpdateDialog found a newer
            // version itself. If neither holds, only a user-started check gets feedback, a "you
            // are up to date" toast.
            if (MarketUtil.isBrandChannelMatched(activity, channel) && AppConfigHelper.marketHasNew()) {
                MyApplication.instance.mmkv.encode("last_update_prompt_time", System.currentTimeMillis())
                val newFeature = AppConfigHelper.appConfig?.universal?.newFeature
                val alertDialog = DefaultAlertDialog(activity)
                    .setTitle(activity.getString(R.string.find_new_ver))
                    .setMessage("更新内容: \n" + (if (newFeature != null && newFeature.isNotEmpty()) newFeature else "修复已知问题"))
                    .setTextGravity(Gravity.START)
                // On a forced update the negative button is "exit". It closes the dialog and
                // finishes the activity only when the activity is the HomeActivity; otherwise the
                // click does nothing.
                if (force) {
                    alertDialog.setNegativeButton(activity.getString(R.string.exit)) {
                        if (activity is HomeActivity) {
                            alertDialog.dismiss()
                            activity.finish()
                        }
                    }
                } else {
                    alertDialog.setNegativeButton(activity.getString(R.string.ignore)) {
                        alertDialog.dismiss()
                    }
                }
                alertDialog.setPositiveButton(activity.getString(R.string.update)) {
                    MarketUtil.navigateToAppMarket(activity, true)
                    // On a forced update the dialog stays open after the user goes to the store,
                    // so returning to the app still shows it.
                    if (!force) {
                        alertDialog.dismiss()
                    }
                }
                // Back-press cancel and automatic dismissal on button clicks are both off, so the
                // dialog closes only through the explicit dismiss calls in the handlers above.
                alertDialog.setCancelable(false)
                    .setClickDismiss(false)
                    .show()
            } else if (dialog.hasNew()) {
                MyApplication.instance.mmkv.encode("last_update_prompt_time", System.currentTimeMillis())
                dialog.show()
            } else if (fromUser) {
                ToastUtils.showShort(R.string.current_version_new)
            }
        }
    }

    /**
     * 校验网络并在没网络时弹窗提醒
     * @param activity 上下文
     * @param callback 回调，有网络或不弹窗时回调true，弹窗后用户选择了去设置页回调true，用户选择了忽略回调false
     *
     */
    fun checkNetAndWarn(activity: Activity, callback: (ok: Boolean) -> Unit = {}) {
        // Warns only when the network is down and canShowAd() is true; otherwise the callback gets
        // true at once.
        if (!MyApplication.instance.standardNoNetworkChecker.isNetworkAvailable() && MyApplication.instance.canShowAd()) {
            MyApplication.instance.noNetDialog?.dismiss()
            val dialog = DefaultAlertDialog(activity)
                .setTitle(R.string.waring)
                .setMessage(R.string.no_net_warn)
                .setPositiveButton(R.string.go_settings) {
                    activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                    callback(true)
                }
                .setNegativeButton(R.string.ignore) {
                    callback(false)
                }
                .setCancelable(false)
                .show()
            MyApplication.instance.noNetDialog = dialog
        } else {
            callback(true)
        }
    }
    
    /**
     * The older screens' name for [checkNetAndWarn].
     */
    fun checkNetAndWarnUsingStandard(activity: Activity, callback: (ok: Boolean) -> Unit = {}) = checkNetAndWarn(activity, callback)

    /**
     * Notes that a function (mode) was used, in the debug log.
     */
    fun uploadFuncUsage(func: String) {
        MyApplication.instance.debugLogs.add("${System.currentTimeMillis()} 功能使用：$func")
    }

    /**
     * 检查当前网络状态
     *
     * @param callback 网络状态回调
     */
    fun checkNetwork(callback: (available: Boolean) -> Unit) {
        // Runs the probe on the app executor, so callers must not expect the result synchronously;
        // the callback is always posted to the main thread.
        MyApplication.instance.executor.execute {
            var conn: HttpURLConnection? = null
            var network = false
            // A connection counts as success once connect() returns; the response code is never
            // read. If the first host fails, the second is tried, and a failure on both reports
            // false.
            try {
                //国内检测百度，国内不通再检测谷歌
                conn = URL("https://www.baidu.com").openConnection() as HttpURLConnection
                conn.connect()
                network = true
            } catch (e: Exception) {
            }
            if (!network) {
                try {
                    conn?.disconnect()
                    conn = URL("https://translate.google.cn/").openConnection() as HttpURLConnection
                    conn.connect()
                    network = true
                } catch (e: Exception) {
                }
            }
            conn?.disconnect()
            Handler(Looper.getMainLooper()).post {
                callback(network)
            }
        }
    }

    /**
     * Copies field values by position: the i-th declared field of the source is paired with the
     * i-th declared field of the target. A value is copied only when the name and type match at
     * the same index, so the result depends on the order reflection returns and only covers the
     * shorter field list.
     */
    fun copyFieldValues(from: Any, to: Any): Boolean {
        try {
            val srcFields = from::class.java.declaredFields
            val destFields = to::class.java.declaredFields
            for (i in 0 until srcFields.size.coerceAtMost(destFields.size)) {
                val srcField = srcFields[i]
                val destField = destFields[i]
                srcField.isAccessible = true
                destField.isAccessible = true
                if (srcField.name == destField.name && srcField.type == destField.type) {
                    destField[to] = srcField[from]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any reflection error stops the copy partway and returns false; fields already copied
            // stay written.
            return false
        }
        return true
    }
    
    /**
     * Walks an advertising record as length/type/data structures and returns true on the first
     * service or solicitation UUID contained in uuids. It returns false for a null record or when
     * no match is found.
     */
    fun hasUuid(uuids: List<UUID>, scanRecord: ByteArray?): Boolean {
        if (scanRecord == null) return false
        
        try {
            val buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN)
            // Needs more than two bytes left to read a structure header. A zero length marks the
            // padding after the last structure and ends the scan.
            while (buffer.remaining() > 2) {
                // length counts the type byte plus the data. In each UUID branch the loop stops
                // once fewer bytes than one UUID remain; for example, length 5 in the 16-bit case
                // reads two UUIDs and stops at 1.
                var length = buffer.get().toInt()
                if (length == 0) {
                    break
                }
                
                val type = buffer.get().toInt()
                when (type) {
                    // Incomplete List of 16-bit UUID service classes
                    0x02,
                    // Complete List of 16-bit Service Class UUIDs
                    0x03,
                    // List of 16 bit Service Solicitation UUIDs
                    0x14, -> {
                        while (length >= 2) {
                            // The little-endian short is widened into the Bluetooth base UUID. For
                            // example, bytes 0D 18 read as 0x180D and give
                            // 0000180d-0000-1000-8000-00805f9b34fb.
                            val uuidStr = String.format(
                                Locale.US,
                                "%08x-0000-1000-8000-00805f9b34fb",
                                buffer.getShort()
                            )
                            if (uuids.contains(UUID.fromString(uuidStr))) {
                                return true
                            }
                            length -= 2
                        }
                    }
                    // Incomplete List of 32-bit UUID service classes
                    0x04,
                    // Complete List of 32-bit Service Class UUIDs
                    0x05, -> {
                        while (length >= 4) {
                            val uuidStr = String.format(
                                Locale.US,
                                "%08x-0000-1000-8000-00805f9b34fb",
                                buffer.getInt()
                            )
                            if (uuids.contains(UUID.fromString(uuidStr))) {
                                return true
                            }
                            length -= 4
                        }
                    }
                    // List of 128 bit Service Solicitation UUIDs
                    0x15,
                    // Incomplete List of 128-bit UUID service classes
                    0x06,
                    // Complete List of 128-bit Service Class UUIDs
                    0x07, -> {
                        while (length >= 16) {
                            // Because the bytes are little-endian, the first eight are the least
                            // significant half of the UUID.
                            val leastSignificant = buffer.getLong()
                            val mostSignificant = buffer.getLong()
                            if (uuids.contains(UUID(mostSignificant, leastSignificant))) {
                                return true
                            }
                            length -= 16
                        }
                    }
                    
                    else -> {
                        // Skips this structure's data; length minus 1 leaves out the type byte
                        // that was already read.
                        buffer.position(buffer.position() + length - 1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        return false
    }
    
    /**
     * 判断广播数据里是否有某些uuid
     */
    fun hasUuid(uuid: UUID, scanRecord: ByteArray?): Boolean {
        return hasUuid(listOf(uuid), scanRecord)
    }
    
    /**
     * 通过32或16位UUID，在基础UUID上生成完整UUID
     * @param value 32或16位UUID
     * @return 完整的128位UUID
     */
    fun generateFromBaseUuid(value: Long): UUID {
        //基础UUID
        val baseUuid = 0x800000805F9B34FBuL.toLong()
        // Puts value into the top 32 bits and the standard base UUID into the rest. For example,
        // 0x180D gives most 0x0000180D00001000, which reads 0000180d-0000-1000-8000-00805f9b34fb.
        return UUID((value shl 32) + 0x1000, baseUuid)
    }
    
    /**
     * 生成蓝牙标准的128位UUID，应广播或GATT的要求，所有UUID都被规定使用小端存储
     * @return 完整的128位UUID
     */
    fun generateBluetoothUuid(bytes: ByteArray): UUID {
        if (bytes.size != 16) {
            throw IllegalArgumentException("ByteArray's size must be 16")
        }
        // Reverses the 16 little-endian bytes: the first eight give the least significant half and
        // the last eight give the most significant half.
        val wrapped = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val least = wrapped.long
        val most = wrapped.long
        return UUID(most, least)
    }

    /**
     * 判断是不是中文环境
     */
    fun isChinese(): Boolean {
        // Compares only the language, so both simplified and traditional Chinese locales count.
        return Locale.CHINESE.language == Locale.getDefault().language
    }

    /**
     * 是不是简体中文
     */
    fun isSimpleChinese(): Boolean {
        // True only for Chinese language with the simplified-Chinese country; a Chinese locale
        // with any other or no country counts as traditional below.
        return Locale.SIMPLIFIED_CHINESE.language == Locale.getDefault().language && Locale.SIMPLIFIED_CHINESE.country == Locale.getDefault().country
    }

    /**
     * 是不是繁体中文
     */
    fun isTraditionalChinese(): Boolean {
        return isChinese() && !isSimpleChinese()
    }
    
    /**
     * Returns the table keys in ascending order, which SparseArray keeps sorted, so the list is 0
     * to 39.
     */
    fun getAppThemeIndexs(): ArrayList<Int> {
        val result = arrayListOf<Int>()
        for (i in 0 until appThemeArray.size()) {
            result.add(appThemeArray.keyAt(i))
        }
        return result
    }
    
    fun getAppThemeStyle(index: Int): Int {
        // An index missing from the table gives null from the SparseArray, and indexing it throws.
        return appThemeArray[index][0]
    }
    
    fun getAppThemeColorRes(index: Int): Int {
        return appThemeArray[index][1]
    }
    
    /**
     * diff is in milliseconds. An unknown first-run time (0 or less) always gives false; with diff
     * 604800000, only users whose first run was over seven days ago qualify.
     */
    fun isLongTermUser(diff: Long): Boolean {
        val firstRunTime = Api.instance().firstRunTime()
        return firstRunTime > 0 && (System.currentTimeMillis() - firstRunTime) > diff
    }
    
    /**
     * 获取mime-type
     */
    fun getMimeType(filename: String): String {
        // Drops the first character of the suffix before the lookup, treating it as the leading
        // dot. No suffix, or an unknown extension, gives the generic binary type.
        val suffix = FileUtils.getSuffix(filename)
        return if (suffix == null) {
            "application/octet-stream"
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.substring(1)) ?: "application/octet-stream"
        }
    }

    @Throws(FileNotFoundException::class)
    fun openOutputStream(context: Context, parent: String, fileName: String): OutputStream? {
        // From Android Q on, a MediaStore Downloads entry is created under Download/<app
        // name>/<parent>. The display name adds an underscore and the current whole seconds after
        // the base name, so repeated saves of the same name do not collide. Before Q, the file is
        // written by its plain name and overwrites any existing file.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val relativeDirPath = Environment.DIRECTORY_DOWNLOADS + "/" + AppInfoUtil.getAppName(context) + "/" + parent
            val contentResolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, FileUtils.getFileName(fileName, true) + "_" + System.currentTimeMillis() / 1000 + FileUtils.getSuffix(fileName))
                put(MediaStore.Downloads.RELATIVE_PATH, relativeDirPath)
                put(MediaStore.Downloads.MIME_TYPE, getMimeType(fileName))
            }
            // A failed insert returns null instead of throwing, so callers must handle a null
            // stream.
            val uri = contentResolver.insert(collection, contentValues)
            if (uri != null) {
                contentResolver.openOutputStream(uri)
            } else {
                null
            }
        } else {
            val path = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppInfoUtil.getAppName(context) + "/" + parent + "/" + fileName)
            // Creates missing parent folders, because FileOutputStream will not create
            // directories.
            if (!path.parentFile!!.exists()) {
                //先创建目录
                path.parentFile!!.mkdirs()
            }
            FileOutputStream(path)
        }
    }
    
    @Throws(FileNotFoundException::class)
    fun saveJpgImage(context: Context, input: InputStream, filename: String): Boolean {
        val outputStream: FileOutputStream
        var file: File?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = null
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            val external = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val resolver = context.applicationContext.contentResolver
            // A null insert result makes this line throw, outside the try below.
            val insertUri = resolver.insert(external, values)!!
            outputStream = resolver.openOutputStream(insertUri) as FileOutputStream
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            file = File(dir, filename)
            outputStream = FileOutputStream(file)
        }
        // Copies the input in 1 KB chunks until read returns -1, then closes both streams. Any
        // error during the copy returns false.
        return try {
            val byteArray = ByteArray(1024)
            var len = input.read(byteArray)
            while (len != -1) {
                outputStream.write(byteArray, 0, len)
                len = input.read(byteArray)
            }
            IOUtils.close(input, outputStream)
            // file is set only on the pre-29 path. There the DCIM file must be scanned before the
            // gallery shows it.
            if (file != null) {
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
            }
            true
        } catch (e: Exception) {
            IOUtils.close(input, outputStream)
            false
        }
    }
    
    fun showHowToUse(activity: Activity) {
        // Non-Chinese locales get the English video and Chinese locales get the Chinese one.
        val uri = Uri.parse(if (!isChinese()) HOW_TO_USE_QQ_URL_EN else HOW_TO_USE_QQ_URL_CN)
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
    
    fun showFolderOpenFailedDialog(activity: Activity) {
        DefaultAlertDialog(activity)
            .setMessage(R.string.open_folder_failed_warn)
            .setPositiveButton(R.string.got_it, null)
            .show()
    }
    
    fun showSelectEncodingDialog(activity: Activity, current: String, callback: (encoding: String) -> Unit) {
        val list = arrayListOf<CheckableItem<StringValue>>()
        // The entry that equals current exactly, case included, starts out checked.
        getSupportedCharsets().forEach {
            list.add(CheckableItem(StringValue(it), it == current))
        }
        val dialog = SingleChoiceDialog(activity, list)
        dialog.setTitle(R.string.encoding)
        // Hands the chosen charset name to the caller, then closes the dialog; a single tap
        // completes the choice.
        dialog.setOnItemClickListener { _, _, position, _ ->
            val encoding = (list[position].data as StringValue).value
            callback(encoding)
            dialog.dismiss()
        }
        dialog.show()
    }
    
    fun isEncodingSupported(charset: String): Boolean {
        return getSupportedCharsets().contains(charset)
    }
    
    fun getSupportedCharsets(): List<String> {
        // These four are always offered. "hex" is listed without a Charset check, so callers
        // handle it apart from real charsets.
        val list = arrayListOf("hex", "us-ascii", "iso-8859-1", "utf-8")
        val array = arrayOf("gbk", "gb2312", "gb18030")
        array.forEach {
            // Each Chinese charset is added only if this runtime can resolve it; an unsupported
            // one is left out silently.
            try {
                Charset.forName(it)
                list.add(it)
            } catch (e: Exception) {
            }
        }
        return list
    }
    
    fun startActivity(context: Context, intent: Intent) {
        // Starts nothing when an activity of the target class is already held by AppHolder, which
        // prevents duplicate screens. An intent with no explicit component is never started.
        val className = intent.component?.className
        if (className != null) {
            if (AppHolder.getInstance().getActivity(className) == null) {
                context.startActivity(intent)
            }
        }
    }
    
    fun startActivity(context: Context, clazz: Class<*>) {
        if (AppHolder.getInstance().getActivity(clazz.name) == null) {
            context.startActivity(Intent(context, clazz))
        }
    }
    
    fun getScannerTypeDescription(context: Context, scannerType: Int): String {
        // Mirrors the scanner codes used by initBle; 0 and any unknown value read as auto.
        return when (scannerType) {
            1 -> {
                context.getString(R.string.legacy)
            }
            
            2 -> {
                context.getString(R.string.le_scanner)
            }
            
            3 -> {
                context.getString(R.string.classic_bluetooth)
            }
            
            else -> {
                context.getString(R.string.auto)
            }
        }
    }

    fun goLogin(context: Context, androidActivityResultLauncher: ActivityResultLauncher<Intent>? = null) {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("privacy_policy_url", AppConfigHelper.getPolicyUrl())
        intent.putExtra("user_agreement_url", AppConfigHelper.getUserAgreementUrl())
        intent.putExtra("support_email_register", false)
        // With a result launcher, the duplicate-screen check is done here, because the launcher
        // bypasses the startActivity helper.
        if (androidActivityResultLauncher != null) {
            if (AppHolder.getInstance().getActivity(LoginActivity::class.java.name) == null) {
                androidActivityResultLauncher.launch(intent)
            }
        } else {
            startActivity(context, intent)
        }
    }
    
    fun getLoginVO(): LoginVO? {
        return Api.cache().get(LoginVO::class.java)
    }
    
    /**
     * A missing user, VIP record or expiry time counts as 0, so the result is false; an expiry
     * equal to now also counts as expired.
     */
    fun isVip(): Boolean {
        val info = Api.cache().get(UserDetailInfo::class.java)
        val expirationTime = (info?.vipInfo?.expirationTime?.time) ?: 0L
        return expirationTime - System.currentTimeMillis() > 0
    }
    
    fun goOpenVip(context: Context) {
        val intent = Intent(context, OpenVipActivity::class.java)
        intent.putExtra("pay_tips", context.getString(R.string.open_vip_tips))
        startActivity(context, intent)
    }
    
    /**
     * Animates over 200 ms with an overshoot tension of 1, so func may receive values a little
     * past to before they settle back on it.
     */
    fun startAnimator(from: Int, to: Int, func: (value: Int) -> Unit) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.interpolator = OvershootInterpolator(1f)
        animator.addUpdateListener {
            func(it.animatedValue as Int)
        }
        animator.duration = 200
        animator.start()
    }

    fun getColorByAttrId(context: Context, id: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(id))
        // Falls back to opaque black (0xFF000000) when the attribute does not resolve to a colour;
        // the TypedArray is recycled before returning.
        val color = typedArray.getColor(0, -0x1000000)
        typedArray.recycle()
        return color
    }

    fun getSwitchButtonBackColor(tintColor: Int): ColorStateList {
        // ColorStateList uses the first row that matches, so the order matters:
        // disabled-and-checked must come before plain disabled, and pressed rows must come before
        // the plain checked and unchecked rows.
        val colorStates = arrayOf(
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        // ANDing with the mask caps the alpha byte and keeps the RGB. An opaque tint 0xFF2196F3
        // becomes 0x992196F3 when disabled and checked, and 0xCC2196F3 when pressed or checked;
        // unchecked and disabled states use a fixed light gray.
        val colors = intArrayOf(
            tintColor and 0x99FFFFFF.toInt(),
            0xFFCCCCCC.toInt(),
            0xFFCCCCCC.toInt(),
            tintColor and 0xCCFFFFFF.toInt(),
            tintColor and 0xCCFFFFFF.toInt(),
            0xFFCCCCCC.toInt()
        )
        return ColorStateList(colorStates, colors)
    }
}
