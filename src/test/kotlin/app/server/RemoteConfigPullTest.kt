package app.server

import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.welcome.WelcomeActivity
import app.config.ConfigStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendStandIn

/** J06: the program's start (the launcher's sync) pulls config, rules, messages and smart locations into the stores. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigPullTest {

    @Test
    fun theStartPullsConfigRulesMessagesAndSmartLocationsIntoTheStores() = runBlocking {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        System.setProperty("abc.backend", backend.base)
        try {
            val app = RuntimeEnvironment.getApplication()
            Robolectric.buildActivity(WelcomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
            val db = DBManager.instance
            val deadline = System.currentTimeMillis() + 30_000
            // the smart locations are the start's last pull
            while (db.sceneProtocolDao().queryList(false).isEmpty() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(50)
            }
            assertTrue(ConfigStore.prefs.getLong("LastConfigUpdateTime", 0L) > 0L)
            assertEquals("ads.example.org", db.rule3Dao().getAll().single().host)
            assertEquals(25, db.rule4Dao().getAll().single().port)
            assertEquals("Welcome", db.appPromoteDao().queryActive(System.currentTimeMillis()).single().title)
            // the synced country (DE) is in both lists, the free and the VIP one
            assertEquals(2, RemoteConfigManager.getMatchingEntries(false).size)
        } finally {
            backend.stop()
        }
    }
}
