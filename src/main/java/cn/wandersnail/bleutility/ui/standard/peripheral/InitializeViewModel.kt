/*
 * Holds the five peripheral-mode settings as LiveData strings, filling each at construction from
 * MMKV's default store, or from a fixed default when nothing is saved under its key. It writes all
 * five back in onDestroy, so the next instance's init restores whatever was last entered. Every
 * field must be non-null by then, because each is read with !!. isUuid lets callers check text by
 * trying to parse it.
 */
package cn.wandersnail.bleutility.ui.standard.peripheral

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.bleutility.ui.standard.BaseViewModel

import com.tencent.mmkv.MMKV

import java.util.UUID

class InitializeViewModel : BaseViewModel() {
    companion object {
        private const val AD_SERVICE_UUID = "peripheral_ad_service_uuid"
        private const val SERVICE_UUID = "peripheral_service_uuid"
        private const val CHARACTERISTIC_UUID = "peripheral_characteristic_uuid"
        private const val CHARACTERISTIC_VALUE = "peripheral_characteristic_value"
        private const val NOTIFY_VALUE = "peripheral_notify_value"
    }

    private val mmkv = MMKV.defaultMMKV()
    val adServiceUuid = MutableLiveData<String>()
    val serviceUuid = MutableLiveData<String>()
    val characteristicUuid = MutableLiveData<String>()
    val characteristicValue = MutableLiveData<String>()
    val notifyValue = MutableLiveData<String>()

    init {
        adServiceUuid.value = mmkv.decodeString(AD_SERVICE_UUID, "0000ff11-0000-1000-8000-00805f9b34fb")
        serviceUuid.value = mmkv.decodeString(SERVICE_UUID, "0000ff00-0000-1000-8000-00805f9b34fb")
        characteristicUuid.value = mmkv.decodeString(CHARACTERISTIC_UUID, "0000ff01-0000-1000-8000-00805f9b34fb")
        characteristicValue.value = mmkv.decodeString(CHARACTERISTIC_VALUE, "010203040506")
        notifyValue.value = mmkv.decodeString(NOTIFY_VALUE, "060504030201")
    }

    /**
     * Returns true only when UUID.fromString accepts the text. Any exception it throws, as for
     * "abc", becomes false.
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
     * Saves the current values so a later construction reads them back. A null value in any field
     * throws here before the remaining keys are written.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mmkv.encode(AD_SERVICE_UUID, adServiceUuid.value!!)
        mmkv.encode(SERVICE_UUID, serviceUuid.value!!)
        mmkv.encode(CHARACTERISTIC_UUID, characteristicUuid.value!!)
        mmkv.encode(CHARACTERISTIC_VALUE, characteristicValue.value!!)
        mmkv.encode(NOTIFY_VALUE, notifyValue.value!!)
    }
}
