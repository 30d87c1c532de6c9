package app.region.check

import account.Screens
import api.request.AppHelper
import app.config.ConfigStore
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class ApiDomainDiscoveryTest {

    @Test
    fun findsAWorkingApiDomainFromTheListMirror() = runBlocking {
        // what the application's start sets up (the manifest does not name ITop yet)
        com.syretor.android.framework.ContextProvider._context = org.robolectric.RuntimeEnvironment.getApplication()
        // The settings store is backed by MMKV, which is initialized before the first read.
        com.tencent.mmkv.MMKV.initialize(org.robolectric.RuntimeEnvironment.getApplication(), "mmkv", null)
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            val result = ProxyRegionChecker.fetchApiDomain("de")
            assertTrue(result.toString(), result.isSuccessful)
            // the list names the stand-in itself; its base-info check passed, so it became the API domain
            assertEquals(backend.base.removePrefix("http://"), AppHelper.domain)
            // Finding a working domain leaves the SOCKS fallback switched off.
            assertFalse(ConfigStore.prefs.getBoolean("socks_proxy_enabled", true))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theSocks5FallbackTakesTheFirstProxyThatAnswers() = runBlocking {
        // the app's own start (ITop's region check) writes the same settings: let it end first
        Screens.startWorkEnded()
        // The live socket stays open with a backlog of 5, so connections to it succeed.
        val live = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        // The port is bound and then closed at once, so connecting to it is refused.
        val dead = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { close() }.localPort
        val data = JSONObject(File("stubs/backend-data.json").readText())
        // The dead proxy is listed first. This shows the fallback skips a refused proxy and takes
        // the next one that answers.
        data.put("proxies", JSONObject().put("us", JSONObject().put("socks5", JSONArray(listOf("127.0.0.1:$dead", "127.0.0.1:${live.localPort}")))))
        // A temp file keeps the shared data unchanged. It is deleted in finally.
        val file = File.createTempFile("backend-data", ".json").apply { writeText(data.toString()) }
        val backend = BackendStandIn.start(0, file.path)
        try {
            assertTrue(ProxyRegionChecker.fetchProxyList("us").isSuccessful)
            assertTrue(ConfigStore.prefs.getBoolean("socks_proxy_enabled", false))
            assertEquals("127.0.0.1", ConfigStore.prefs.getString("socks_proxy_ip", ""))
            assertEquals(live.localPort, ConfigStore.prefs.getInt("socks_proxy_port", 0))
            // a country without a list keeps the direct route
            assertFalse(ProxyRegionChecker.fetchProxyList("fr").isSuccessful)
        } finally {
            backend.stop()
            live.close()
            file.delete()
        }
    }
}
