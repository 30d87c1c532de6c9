package app.vpn

import com.syretor.android.framework.ContextProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The VPN settings store (VPNPrefs) the connect path, solution select and split tunnelling use. */
@RunWith(RobolectricTestRunner::class)
class VpnPrefsTest {
    @Test
    fun oldPrefsMigrateAndSettingsAreKept() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ContextProvider._context = app
        app.getSharedPreferences("VPNPrefsTest", 0).edit().putString("server_address", "10.1.2.3").putInt("vpn_type", 7).commit()
        val prefs = VpnPrefs(arrayOf("VPNPrefsTest")) // its own file: VpnPrefs.instance holds "VPNPrefs" for the whole test JVM

        assertEquals("10.1.2.3", prefs.getServerAddress())
        assertEquals("Unknown", prefs.getVpnType())
        prefs.putInt("vpn_type", 2)
        assertEquals("UDP", prefs.getVpnType())

        assertEquals("A", prefs.getNetworkSolutionType())
        prefs.setNetworkSolutionType("C")
        assertEquals("C", prefs.getNetworkSolutionType())

        prefs.setPackageNames(setOf("com.example.mail"), false)
        assertEquals(setOf("com.example.mail"), prefs.readValue("package_names", setOf()))
        assertFalse(prefs.isAllowed())
    }
}
