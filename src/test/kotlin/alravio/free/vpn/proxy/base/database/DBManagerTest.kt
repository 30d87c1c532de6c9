/*
 * Each test gets a fresh in-memory DBManager, closed afterwards. The first test instead uses the
 * database that AppComponent hands out. The rule tables are filled through their static replace
 * helpers and read back with getAll. After a second call only the second list must remain, and an
 * empty list must empty the table. The other tests check favourites and speed results by key, one
 * server list per account type, and history rows after a delete and a re-insert.
 */
package alravio.free.vpn.proxy.base.database

import androidx.room.Room
import app.data.FavoritesInfo
import app.data.HistoryInfo
import app.routing.CountryLists
import app.routing.HostEntry
import app.routing.ObjectPoolHolder
import app.routing.PortIpRule
import app.routing.PortIpRuleDao
import app.routing.RouteRule
import app.routing.SceneProtocolRule
import app.routing.SceneProtocolRuleDao
import app.routing.ActionModeWrapper
import app.routing.AnalyticsBridge
import app.routing.EmojiProcessor
import app.data.SpeedTestResult
import com.syretor.android.framework.ContextProvider
import core.AppComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's Room database (DBManager_Impl) under Robolectric: the rule tables, favourites and history. */
@RunWith(RobolectricTestRunner::class)
class DBManagerTest {
    /**
     * A property initialiser: JUnit makes a new instance for each test, so each test starts with
     * an empty database.
     */
    private val db: DBManager = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DBManager::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun theContainerHandsOutTheAppDatabase() {
        // Set before AppComponent.getDatabase is called.
        ContextProvider._context = RuntimeEnvironment.getApplication()
        val dao = AppComponent.getDatabase().sceneProtocolRuleDao()
        SceneProtocolRuleDao.replaceAll(dao, listOf(SceneProtocolRule(0, 2, 3, 1)))
        assertEquals(3, dao.getAll().single().game)
    }

    @Test
    fun eachRuleTableIsReplacedAsAWhole() {
        PortIpRuleDao.replaceAll(db.rule4Dao(), listOf(PortIpRule(2, 443, "", 10, 60, 0), PortIpRule(1, 0, "1.2.3.4", 5, 30, 0)))
        PortIpRuleDao.replaceAll(db.rule4Dao(), listOf(PortIpRule(2, 8080, "", 3, 9_000_000_000, 0)))
        val ports = db.rule4Dao().getAll()
        assertEquals(listOf(8080), ports.map { it.port })
        assertEquals(9_000_000_000, ports[0].duration)

        EmojiProcessor.replaceEntries(db.rule3Dao(), arrayListOf(HostEntry(0, "a.example", 1, 1), HostEntry(0, "b.example", 2, 1)))
        assertEquals(listOf("a.example", "b.example"), db.rule3Dao().getAll().map { it.host })
        // An empty list is accepted and leaves the table empty.
        EmojiProcessor.replaceEntries(db.rule3Dao(), arrayListOf<HostEntry>())
        assertTrue(db.rule3Dao().getAll().isEmpty())

        ObjectPoolHolder.replaceEntries(db.countryProtocolDao(), arrayListOf(app.routing.KeywordEntry(0, "announce", 1, 2)))
        assertEquals("announce", db.countryProtocolDao().getAll().single().keyword)

        ActionModeWrapper.replaceAll(db.productDao(), arrayListOf(RouteRule(1, "", arrayListOf("9.9.9.9"), "", 2, 0)))
        assertEquals("9.9.9.9", db.productDao().getAll().single().ip[0])

        AnalyticsBridge.replaceEntries(db.countryProtocolRuleDao(), arrayListOf(CountryLists(arrayListOf("RU"), arrayListOf("IR", "CN"), arrayListOf(), 0)))
        // After the replace, the table holds a single row with only the second list's UDP
        // countries.
        AnalyticsBridge.replaceEntries(db.countryProtocolRuleDao(), arrayListOf(CountryLists(arrayListOf(), arrayListOf("CN"), arrayListOf(), 0)))
        assertEquals(listOf("CN"), db.countryProtocolRuleDao().getAll().single().countryListUdp)
    }

    @Test
    fun favouritesAreAddedAndRemovedByServiceId() {
        db.favoritesDao().insertFavorite(FavoritesInfo(7))
        db.favoritesDao().insertFavorite(FavoritesInfo(8))
        db.favoritesDao().deleteFavorite(7)
        // Deleting by service id 7 leaves only 8; the rows are read back through messageDao.
        assertEquals(listOf(8L), db.messageDao().getAll().map { it.serviceId })
    }

    @Test
    fun aSpeedResultIsFoundAndReplacedByServerIp() {
        val dao = db.favoritesDao()
        dao.insert(SpeedTestResult("10.0.0.1", arrayListOf(12, 30)))
        assertEquals(listOf(12, 30), dao.findByIp("10.0.0.1")!!.speedDataList)
        dao.deleteByIp("10.0.0.1")
        // A missing ip gives null.
        assertEquals(null, dao.findByIp("10.0.0.1"))
    }

    @Test
    fun oneServerListIsKeptPerAccountType() {
        db.vpnServerDao().replace(1, app.data.VPNServerData(1, 3, "{\"v\":3}", 0))
        db.vpnServerDao().replace(2, app.data.VPNServerData(2, 3, "{\"vip\":3}", 0))
        // The second replace for type 1 overwrites the version-3 row, so queryLatest(1) gives
        // version 4. Type 2 keeps its own data, and type 10, never written, gives null.
        db.vpnServerDao().replace(1, app.data.VPNServerData(1, 4, "{\"v\":4}", 0))
        assertEquals(4, db.accountDao().queryLatest(1)!!.version)
        assertEquals("{\"vip\":3}", db.accountDao().queryLatest(2)!!.data)
        assertEquals(null, db.accountDao().queryLatest(10))
    }

    @Test
    fun historyKeepsOneRecordPerServerWhenTheOldOneIsDeleted() {
        db.historyDao().insert(HistoryInfo(3, 100, 0))
        db.historyDao().insert(HistoryInfo(4, 150, 0))
        db.historyDao().deleteByServerId(3)
        db.historyDao().insert(HistoryInfo(3, 200, 0))
        // The old record of server 3, with time 100, is gone. getAll lists server 4 before the
        // re-inserted server 3, which carries its new time 200.
        assertEquals(listOf(4L to 150L, 3L to 200L), db.rule1Dao().getAll().map { it.serviceId to it.historyTime })
    }
}
