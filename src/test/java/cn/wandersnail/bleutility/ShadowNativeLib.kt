package cn.wandersnail.bleutility

import android.content.Context
import cn.wandersnail.bleutility.native_.NativeLib
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * Test-only stand-in for a device on which the native legality check has passed: the app's code runs behind
 * NativeLib.checkAppLegality(). Gives no real mail password. Use with
 * @Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"]).
 */
@Implements(NativeLib::class)
class ShadowNativeLib {
    @Implementation
    fun initialize(context: Context): Boolean = true

    @Implementation
    fun checkAppLegality() {
    }

    @Implementation
    fun getEmailPassword(): String = "test-password"

    companion object {
        /** Replaces the object's initializer, which loads native-lib: only the instance is made. */
        @JvmStatic
        @Implementation
        fun __staticInitializer__() {
            ReflectionHelpers.setStaticField(NativeLib::class.java, "INSTANCE",
                ReflectionHelpers.callConstructor(NativeLib::class.java))
        }
    }
}
