/*
 * Drives the connect report from MainPresenter.reportServiceInfo into the analytics queue and on
 * to the backend. report() sets the IP info and the whether_service_log switch, empties the queue,
 * reports, and checks that service_list_info is the only queued event. With a running backend, the
 * upload pass posted two seconds later sends it, the backend counts one event and the queue
 * empties. With a stopped backend, an EventUploadTask run leaves the queue as it was.
 */
package analytics

import alravio.free.vpn.proxy.main.presenter.MainPresenter
import android.os.Looper
import api.request.AppHelper
import app.config.ConfigStore
import app.data.IpInfo
import app.network.AnalyticsEvents
import app.network.RequestHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.SqlUtil
import stubs.backend.BackendStandIn
import java.time.Duration

/** The connect report (service_list_info) is queued, uploaded to the backend stand-in and dropped from the queue. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsUploadTest {
    /**
     * Gives the queued event names in the order the table returns them.
     */
    private fun queued(): List<String> = AnalyticsEvents.mAnalyticsDatabase.transaction {
        SqlUtil.select(this, "analytics").execEx { generateSequence { if (cursor.moveToNext()) getString("event_name") else null }.toList() }
    }

    private fun report() {
        AppHelper.config = IpInfo("US", "United States", "New York", "203.0.113.9", 0.0, 0.0, "", 1, "en")
        // The switch is set to 1 before reporting, with the report expected to be queued while it
        // is on.
        ConfigStore.instance.putInt(1, "whether_service_log")
        AnalyticsEvents.mAnalyticsDatabase.transaction { delete("analytics", null, null) } // the queue's file outlives a test here
        MainPresenter().reportServiceInfo(1)
        assertEquals(listOf("service_list_info"), queued())
    }

    @Test
    fun serviceReportIsUploadedAndLeavesTheQueue() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            report()
            // The upload pass is posted two seconds after the report.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val deadline = System.currentTimeMillis() + 20_000
            // Polls every 50 ms for up to 20 seconds until the backend has counted an event and
            // the queue is empty, since both happen asynchronously after the pass starts.
            while ((backend.analyticsEvents.get() == 0 || queued().isNotEmpty()) && System.currentTimeMillis() < deadline) Thread.sleep(50)
            // Exactly one: the report reached the backend once.
            assertEquals(1, backend.analyticsEvents.get())
            assertEquals(emptyList<String>(), queued())
        } finally {
            backend.stop()
        }
    }

    @Test
    fun failedUploadKeepsTheEventQueued() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        // Stopped at once, so its base address no longer answers.
        backend.stop()
        // The abc.backend system property is set to that stopped backend's base before the report
        // is made.
        System.setProperty("abc.backend", backend.base)
        try {
            report()
            val queue = queued()
            // Runs one upload pass on this thread, so the check follows its end directly.
            EventUploadTask(true, RequestHandler(), System.currentTimeMillis()).run()
            // The failed upload leaves the queue exactly as it was.
            assertEquals(queue, queued())
        } finally {
            // Cleared in finally so later tests do not see the property, even when an assertion
            // fails.
            System.clearProperty("abc.backend")
        }
    }
}
