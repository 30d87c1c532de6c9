/*
 * Checks AnalyticsDatabase directly. Three records named a, b and c are inserted into the
 * analytics table. A DatabaseLambda is given the records other than b plus one blank
 * AnalyticsRecord, and it deletes those sent. Two RecordTimeAction calls leave a single
 * upload_time row holding the later time. records() reads ids and names back inside a transaction,
 * and the analytics table is emptied at the end because this database file is the app's own queue.
 */
package analytics

import actions.RecordTimeAction
import api.request.DatabaseLambda
import com.syretor.android.framework.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.SqlUtil

/** The local analytics queue: uploaded records leave it, and the last upload time is kept in one row. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsDatabaseTest {
    @Test
    fun uploadedRecordsAreDeletedAndOneUploadTimeIsKept() {
        ContextProvider._context = RuntimeEnvironment.getApplication()
        // Built with app version 7 and the channel that the inserted rows also carry.
        val db = AnalyticsDatabase(7L, "GooglePlay")
        db.transaction {
            for (name in listOf("a", "b", "c")) {
                insert("analytics", null, SqlUtil.toContentValues("event_name" to name, "event_time" to 1L, "app_version" to 7L,
                    "channel" to "GooglePlay", "event_global_param" to "{}", "event_custom_param" to "{}"))
            }
        }
        fun records() = db.transaction {
            SqlUtil.select(this, "analytics").execEx {
                // Reads rows until the cursor runs out; each record gets only its id and
                // event_name.
                generateSequence { if (cursor.moveToNext()) AnalyticsRecord().apply { id = getLong("id"); eventName = getString("event_name")!! } else null }.toList()
            }
        }
        // A blank record is added to the sent list; the check below shows it deletes nothing else
        // and does not abort the transaction.
        val sent = records().filter { it.eventName != "b" } + AnalyticsRecord()
        db.transaction(DatabaseLambda(sent, 1))
        // Only b is left: a and c were removed with their records.
        assertEquals(listOf("b"), records().map { it.eventName })

        db.transaction(RecordTimeAction(1, 100L))
        db.transaction(RecordTimeAction(1, 200L))
        val times = db.transaction { rawQuery("SELECT upload_time FROM analytics_additional", null).use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() } }
        // Two calls with the same first argument 1 leave one row, and it holds 200, so the later
        // call replaced the earlier.
        assertEquals(listOf(200L), times)
        db.transaction { delete("analytics", null, null) } // the app's queue is this file: leave it empty
    }
}
