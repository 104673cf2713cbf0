/*
 * Checks that the app's R class and cn.zfs.bledebugger's R class hold the same id for app_name,
 * and that the id resolves to the expected Chinese app name.
 */
package cn.wandersnail.bleutility

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    @Test
    fun bothRPackagesNameTheSameResources() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(R.string.app_name, cn.zfs.bledebugger.R.string.app_name)
        assertEquals("BLE调试宝", context.getString(cn.zfs.bledebugger.R.string.app_name))
    }
}
