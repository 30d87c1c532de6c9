/*
 * Holds the values that analytics rows carry (timestamp, channel, customParams) and creates the
 * schema on first open. The schema has two tables: an event queue called analytics and an
 * analytics_additional table for the upload time. Upgrades run no statements.
 */
package analytics

import storage.ColumnDefs
import storage.DatabaseHelper
import storage.SqlUtil
import android.database.sqlite.SQLiteDatabase

class AnalyticsDatabase(time: Long, channel: String) : DatabaseHelper()
{
    val timestamp: Long = time
    val channel: String = channel
    var customParams: String = ""

    /** The app's version code, which BaseApplication hands in as the first argument. */
    val appVersion: Long get() = timestamp

    /** The device report every event carries (BaseApplication stores it in [customParams]). */
    val globalParams: String get() = customParams

    override fun onCreate(db: SQLiteDatabase?) {
        if (db != null) {
            // Each event row stores its app_version, channel and both param strings next to its
            // name, so the uploader can group queued rows by these columns.
            SqlUtil.createTable(
                db,
                "analytics",
                "id" to ColumnDefs.integerType.addConstraint(ColumnDefs.primaryKeyColumn).addConstraint(ColumnDefs.autoIncrementColumn), "event_name" to ColumnDefs.textType, "event_time" to ColumnDefs.integerType, "app_version" to ColumnDefs.integerType, "channel" to ColumnDefs.textType, "event_global_param" to ColumnDefs.textType, "event_custom_param" to ColumnDefs.textType
            )
            // UploadTimeWriter updates every row here when the cursor it gets holds any rows, and
            // inserts one otherwise.
            SqlUtil.createTable(
                db,
                "analytics_additional",
                "id" to ColumnDefs.integerType.addConstraint(ColumnDefs.primaryKeyColumn).addConstraint(ColumnDefs.autoIncrementColumn), "upload_time" to ColumnDefs.integerType
            )
        }
    }

    /**
     * A version bump leaves both tables and their columns unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int)  { }
}
