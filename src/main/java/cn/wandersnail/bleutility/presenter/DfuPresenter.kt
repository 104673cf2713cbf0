/*
 * Runs a firmware update on a BLE device and passes its progress to the view. initialize must come
 * first, because it keeps the activity and registers the progress listener, and start and log both
 * use that activity. start launches DfuService with the zip at the Uri and keeps its controller,
 * which cancel uses to abort. The listener turns status events into log lines and progress into
 * percentages. It turns completion, abort or error into the view's result and clears the
 * controller, so isUpdating becomes false.
 */
package cn.wandersnail.bleutility.presenter

import android.app.Activity
import android.net.Uri
import cn.wandersnail.bleutility.contract.DfuContract
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.mvp.BasePresenter
import cn.wandersnail.bleutility.mvp.IModel
import cn.wandersnail.bleutility.service.DfuService
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import no.nordicsemi.android.dfu.R

/**
 * Updates the firmware through Nordic's DFU library ([DfuService]) and passes its events to the view.
 */
class DfuPresenter(view: DfuContract.View) : BasePresenter<DfuContract.View, IModel>(view, null), DfuContract.Presenter {
    private var activity: Activity? = null
    private var controller: DfuServiceController? = null
    /**
     * Status events are logged as the DFU library's own status strings.
     */
    private val listener = object : DfuProgressListenerAdapter() {
        override fun onDeviceConnecting(deviceAddress: String) = log(R.string.dfu_status_connecting)
        override fun onDfuProcessStarting(deviceAddress: String) = log(R.string.dfu_status_starting)
        override fun onEnablingDfuMode(deviceAddress: String) = log(R.string.dfu_status_switching_to_dfu)
        override fun onDfuProcessStarted(deviceAddress: String) = log(R.string.dfu_status_uploading)
        override fun onFirmwareValidating(deviceAddress: String) = log(R.string.dfu_status_validating)
        override fun onDeviceDisconnecting(deviceAddress: String?) = log(R.string.dfu_status_disconnecting)

        override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int, partsTotal: Int) {
            view?.onProgress(percent)
        }

        override fun onDfuCompleted(deviceAddress: String) = end { it.onSuccess() }
        override fun onDfuAborted(deviceAddress: String) = end { it.onAborted() }
        // The failure text appends the error code to the message, so message "Timeout" with error
        // 4 gives "Timeout (4)".
        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) = end { it.onFail("$message ($error)") }
    }

    private fun log(res: Int) {
        // activity!! throws if a status arrives before initialize.
        view?.onLog(activity!!.getString(res))
    }

    private fun end(report: (DfuContract.View) -> Unit) {
        // Cleared before reporting, so the view sees isUpdating() false while it handles the
        // result.
        controller = null
        view?.let(report)
    }

    override fun isUpdating() = controller != null

    override fun initialize(activity: Activity) {
        this.activity = activity
        DfuServiceListenerHelper.registerProgressListener(activity, listener)
    }

    override fun onDetachView() {
        // Registration happens only in initialize, so once detached no progress reaches this view
        // again.
        activity?.let { DfuServiceListenerHelper.unregisterProgressListener(it, listener) }
    }

    /**
     * Keeps the controller for cancel and isUpdating. activity!! requires initialize to have run.
     */
    override fun start(device: BleDevice, uri: Uri) {
        // not as a foreground service: that needs a notification channel and, from Android 14, a service type
        controller = DfuServiceInitiator(device.address).setDeviceName(device.name).setZip(uri)
            .setForeground(false).start(activity!!, DfuService::class.java)
    }

    override fun cancel() {
        // Does nothing when no update is running. Otherwise the outcome still arrives through the
        // listener.
        controller?.abort()
    }
}
