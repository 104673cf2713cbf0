/*
 * Walks the app's start chain one activity at a time. It starts from the launcher intent, builds
 * and sets up each activity, then idles the main looper and calls answerPrompts. The intent the
 * activity queued becomes the next one to build. The activity and intent variables carry state
 * from one loop round to the next. After the loop, texts collects what is visible, the decor view
 * is laid out if it never was, and the activity and any showing dialog are drawn into one bitmap.
 */
package cn.wandersnail.bleutility

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.wandersnail.ad.core.AdConfig
import cn.wandersnail.bleutility.native_.NativeLib
import cn.wandersnail.bleutility.ui.common.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command (not part of the test run): boots the manifest's launcher under the real
 * MyApplication, lets the start chain run for a while as on a device (activities it starts are started in turn),
 * then prints the shown activity with its visible texts and writes the screen to target/start-screen.png.
 * Where a user would answer a prompt (privacy policy, ad settings) the runner taps agree / OK and says so.
 * No legality-check stand-in here: the activity stopped by NativeLib.checkAppLegality() is reported as such, and the
 * run ends there with no screen written.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // The run length comes from the start.seconds system property and defaults to 15. For
        // example, -Dstart.seconds=5 puts the end 5000 ms after now. The loop keeps idling until
        // then even after no new activity is started.
        val seconds = System.getProperty("start.seconds", "15").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            val next = intent
            if (next != null) {
                println("Starting ${next.component?.className}")
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                val controller = Robolectric.buildActivity(cls, next)
                // The activity is taken before setup, so after a failed setup and the break below,
                // the report still names and draws this activity.
                activity = controller.get()
                try {
                    controller.setup()
                } catch (t: Throwable) {
                    // Goes down to the innermost cause, because setup failures can arrive wrapped.
                    // Only that cause's stack frames decide whether the stop happened inside
                    // NativeLib.
                    var cause = t
                    while (cause.cause != null) cause = cause.cause!!
                    if (cause.stackTrace.any { it.className == NativeLib::class.java.name }) {
                        println("${cls.simpleName} stopped at NativeLib.checkAppLegality(), the app's legality check " +
                            "(native-lib is not shipped: $cause)")
                        // Returns from the test, so nothing is printed about the shown activity
                        // and no screen is written.
                        return
                    }
                    println("${cls.simpleName} stopped in its start: $cause")
                    break
                }
            }
            // Idles, sleeps 100 ms so work on other threads can post its results, then idles again
            // before looking for prompts. Each round therefore takes at least 100 ms.
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
            answerPrompts()
            // nextStartedActivity takes the queued intent off the shadow's queue, so each started
            // activity is built once. A null result keeps the current activity as the shown one in
            // later rounds.
            intent = activity?.let { shadowOf(it).nextStartedActivity }
            // The splash ad outcome is printed only in the round where the splash has started a
            // next activity.
            if (activity is SplashActivity && intent != null) {
                println("Splash ad: ${AdConfig.times} request(s), " + if (MyApplication.instance.enterSplashAdShown) "shown" else "no fill")
            }
        }
        val shown = activity ?: return
        println("Shown activity: ${shown.javaClass.name}${if (shown.isFinishing) " (finishing)" else ""}")
        val root = shown.window.decorView
        texts(root).forEach { println("  text: $it") }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("Shown dialog: ${dialog.javaClass.name}")
            texts(dialog.window!!.decorView).forEach { println("  text: $it") }
        }
        // A width of zero means no layout pass happened. Measuring and laying out at the display
        // size gives the bitmap real dimensions.
        if (root.width == 0) {
            val dm = shown.resources.displayMetrics
            root.measure(exactly(dm.widthPixels), exactly(dm.heightPixels))
            root.layout(0, 0, dm.widthPixels, dm.heightPixels)
        }
        // coerceAtLeast(1) keeps createBitmap from being given a zero size, which it rejects.
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The dialog's decor view is drawn onto the same canvas at the canvas origin, over the
        // activity, not at its window position.
        if (dialog != null && dialog.isShowing) dialog.window!!.decorView.draw(Canvas(bitmap))
        val out = File("target/start-screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${out.absolutePath}")
    }

    /**
     * An EXACTLY spec makes the decor view take exactly the given pixel size.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** Taps what a user answering the start prompts would tap. */
    private fun answerPrompts() {
        // Only the latest dialog is looked at, and only while it shows. One prompt is answered per
        // call, and a prompt that follows waits for the next loop round.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return
        // The privacy dialog is recognised by containing btnAgree. The ad-settings prompt is
        // recognised as an AlertDialog with exactly that title. Any other dialog is left alone.
        val agree = dialog.findViewById<View>(R.id.btnAgree)
        if (agree != null) {
            println("Runner taps 同意 on the privacy-policy dialog")
            agree.performClick()
        } else if (dialog is AlertDialog && shadowOf(dialog).title == "广告设置") {
            println("Runner taps 确定 on the ad-settings prompt")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Idles so that work posted by the click runs before the loop reads the next started
        // activity.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Collects non-blank texts depth first in child order. A view that is not VISIBLE is skipped
     * together with its whole subtree. Views that are neither TextView nor ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
