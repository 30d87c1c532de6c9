package app.server

import account.Screens
import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.welcome.WelcomeActivity
import api.request.AppHelper
import app.config.ConfigStore
import app.data.SmartLocation
import app.location.db.AppPromoteDao
import app.location.db.SmartLocationDao
import app.routing.EmojiProcessor
import app.routing.PortIpRuleDao
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/** The program's start (the launcher's sync) pulls config, rules, messages and smart locations into the stores. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigPullTest {

    @Test
    fun theStartPullsConfigRulesMessagesAndSmartLocationsIntoTheStores() = runBlocking<Unit> {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            val db = DBManager.instance
            // the database instance outlives a test: start from empty tables
            EmojiProcessor.replaceEntries(db.rule3Dao(), arrayListOf<Any>())
            PortIpRuleDao.replaceAll(db.rule4Dao(), emptyList<Any>())
            AppPromoteDao.replaceAll(db.appPromoteDao(), emptyList<Any>())
            SmartLocationDao.replaceAllLocations(db.sceneProtocolDao(), emptyList<Any>())
            val app = RuntimeEnvironment.getApplication()
            Robolectric.buildActivity(WelcomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
            // the smart locations are the start's last pull
            Screens.waitFor("the smart locations", 30, 40) { db.sceneProtocolDao().queryList(false).isNotEmpty() }
            assertTrue(ConfigStore.prefs.getLong("LastConfigUpdateTime", 0L) > 0L)
            assertEquals("ads.example.org", db.rule3Dao().getAll().single().host)
            assertEquals(25, db.rule4Dao().getAll().single().port)
            assertEquals("Welcome", db.appPromoteDao().queryActive(System.currentTimeMillis()).single().title)
            // the synced country (DE) is in both lists, the free and the VIP one
            assertEquals(2, RemoteConfigManager.getMatchingEntries(false).size)
            // the start's background work ends with this test, not in a later one
            Screens.startWorkEnded()
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aMessagePullKeepsEachStoredMessagesShowType() = runBlocking {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            val dao = DBManager.instance.appPromoteDao()
            assertTrue(updateMessageConfig("en").isSuccessful)
            val stored = dao.queryActive(System.currentTimeMillis()).single()
            assertEquals(1, stored.displayState) // is_show_close 1
            stored.displayState = 2
            AppPromoteDao.replaceAll(dao, listOf(stored))
            assertTrue(updateMessageConfig("en").isSuccessful)
            assertEquals(2, dao.queryActive(System.currentTimeMillis()).single().displayState)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun onlySupportedSmartLocationsOfTheUsersCountryMatch() = runBlocking {
        AppHelper.userData = null // no sync yet: the system's country (US) decides
        fun location(id: Long, supported: Boolean, vararg countries: String) =
            SmartLocation(false, arrayListOf(*countries), supported, arrayListOf<Any>(), arrayListOf<Any>(), id)
        SmartLocationDao.replaceAllLocations(DBManager.instance.sceneProtocolDao(),
            listOf(location(1, true, "US"), location(2, false, "US"), location(3, true), location(4, true, "FR")))
        assertEquals(listOf(1L, 3L), RemoteConfigManager.getMatchingEntries(false).map { it.id })
    }
}
