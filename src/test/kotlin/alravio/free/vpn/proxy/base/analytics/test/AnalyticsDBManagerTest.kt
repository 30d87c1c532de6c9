/*
 * Builds AnalyticsDBManager as an in-memory Room database, writes events through eventDao and
 * reads the count for each name through analyticsDao. An insert followed by an addEvent for the
 * same name must leave one row with count 2. A single addEvent gives count 1, and a name never
 * logged has no row.
 */
package alravio.free.vpn.proxy.base.analytics.test

import androidx.room.Room
import com.syretor.android.framework.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Debug builds count the events they log in the analytics database (the upgrade event, the service report). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsDBManagerTest {
    @Test
    fun eachEventNameIsCountedInOneRow() {
        val app = RuntimeEnvironment.getApplication()
        // ContextProvider gets the application before any database work.
        ContextProvider._context = app
        // allowMainThreadQueries lets the DAO calls run on the test thread; without it Room
        // refuses queries on the main thread.
        val db = Room.inMemoryDatabaseBuilder(app, AnalyticsDBManager::class.java).allowMainThreadQueries().build()
        db.eventDao().insert("app_upgrade_1_0")
        db.eventDao().addEvent("app_upgrade_1_0")
        db.eventDao().addEvent("service_list_info")

        assertEquals(2, db.analyticsDao().queryByKey("app_upgrade_1_0")!!.count)
        assertEquals(1, db.analyticsDao().queryByKey("service_list_info")!!.count)
        assertNull(db.analyticsDao().queryByKey("app_start"))
        db.close()
    }
}
