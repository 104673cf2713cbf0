/*
 * Runs a started-only service, since onBind returns null. It posts a persistent low-importance
 * notification and enters the foreground as soon as it is created, then drops the notification
 * when destroyed.
 */
package cn.wandersnail.bleutility.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.ui.common.activity.NotificationActivity

/**
 * Keeps the process in the foreground while the offline screen debugs devices, so transfers go
 * on in the background. Tapping the notification brings the app back.
 */
class CommDebugService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26; earlier versions ignore the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, "通信调试", NotificationManager.IMPORTANCE_LOW))
        }
        // FLAG_IMMUTABLE is required for PendingIntents from API 31 on.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, NotificationActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // setOngoing keeps the user from swiping the notification away while the service runs.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("通信调试进行中")
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        // Passing true removes the notification together with the foreground state.
        stopForeground(true)
        super.onDestroy()
    }

    private companion object {
        const val CHANNEL_ID = "comm_debug"
        const val NOTIFICATION_ID = 1
    }
}
