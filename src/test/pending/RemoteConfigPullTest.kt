package app.server

import app.config.ConfigStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = alravio.free.vpn.proxy.ITop::class)
class RemoteConfigPullTest {

    @Test
    fun configRulesMessagesAndSmartLocationsLandInTheStores() = runBlocking {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        System.setProperty("abc.backend", backend.base)
        try {
            val config = RemoteConfigManager.requestConfigUpdate(true)
            assertTrue(config.toString(), config.isSuccessful)
            assertTrue(ConfigStore.prefs.getLong("LastConfigUpdateTime", 0L) > 0L)
            assertTrue(updateRuleConfig().isSuccessful)
            assertTrue(updateMessageConfig("en").isSuccessful)
            val smart = smartLocation()
            assertTrue(smart.toString(), smart.isSuccessful)
            assertFalse((smart.data as List<*>).isEmpty())
            assertFalse(RemoteConfigManager.getMatchingEntries(false).isEmpty())
        } finally {
            backend.stop()
        }
    }
}
