package app.region.check

import api.request.AppHelper
import app.config.ConfigStore
import kotlinx.coroutines.runBlocking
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
        com.tencent.mmkv.MMKV.initialize(org.robolectric.RuntimeEnvironment.getApplication(), "mmkv", null)
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        System.setProperty("abc.backend", backend.base)
        try {
            val result = ProxyRegionChecker.fetchApiDomain("de")
            assertTrue(result.toString(), result.isSuccessful)
            // the list names the stand-in itself; its base-info check passed, so it became the API domain
            assertEquals(backend.base.removePrefix("http://"), AppHelper.domain)
            assertFalse(ConfigStore.prefs.getBoolean("socks_proxy_enabled", true))
        } finally {
            backend.stop()
        }
    }
}
