/*
 * Keeps the five peripheral-mode inputs as observable strings. Each is loaded from MMKV with a
 * built-in fallback and written back under the same key when the lifecycle owner is destroyed.
 */
package cn.wandersnail.bleutility.ui.peripheral

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.internal.uicommon.BaseViewModel
import java.util.UUID

class InitializeViewModel : BaseViewModel() {
    /**
     * Shared application key-value store. It is read once while the fields are built and written
     * only in onDestroy.
     */
    private val mmkv = MyApplication.getInstance().getMMKV()
    /**
     * Each LiveData gets a value at construction, so the data-bound layout shows the stored or
     * default text from the start.
     */
    val adServiceUuid = MutableLiveData<String>().apply {
        value = mmkv.decodeString(AD_SERVICE_UUID, "0000ff11-0000-1000-8000-00805f9b34fb")
    }
    val serviceUuid = MutableLiveData<String>().apply {
        value = mmkv.decodeString(SERVICE_UUID, "0000ff00-0000-1000-8000-00805f9b34fb")
    }
    val characteristicUuid = MutableLiveData<String>().apply {
        value = mmkv.decodeString(CHARACTERISTIC_UUID, "0000ff01-0000-1000-8000-00805f9b34fb")
    }
    val characteristicValue = MutableLiveData<String>().apply {
        value = mmkv.decodeString(CHARACTERISTIC_VALUE, "010203040506")
    }
    val notifyValue = MutableLiveData<String>().apply {
        value = mmkv.decodeString(NOTIFY_VALUE, "060504030201")
    }

    companion object {
        private const val AD_SERVICE_UUID = "peripheral_ad_service_uuid"
        private const val SERVICE_UUID = "peripheral_service_uuid"
        private const val CHARACTERISTIC_UUID = "peripheral_characteristic_uuid"
        private const val CHARACTERISTIC_VALUE = "peripheral_characteristic_value"
        private const val NOTIFY_VALUE = "peripheral_notify_value"
    }

    /**
     * Returns true only if UUID.fromString accepts the text; any exception it throws, such as for
     * a malformed string, becomes false.
     */
    fun isUuid(string: String): Boolean {
        return try {
            UUID.fromString(string)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * All five LiveData must hold non-null values here, because each one is unwrapped with !!
     * before it is encoded.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mmkv.encode(AD_SERVICE_UUID, adServiceUuid.value!!)
        mmkv.encode(SERVICE_UUID, serviceUuid.value!!)
        mmkv.encode(CHARACTERISTIC_UUID, characteristicUuid.value!!)
        mmkv.encode(CHARACTERISTIC_VALUE, characteristicValue.value!!)
        mmkv.encode(NOTIFY_VALUE, notifyValue.value!!)
    }
}
