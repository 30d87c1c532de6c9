/*
 * Writes the upload time value1 to one of two stores, chosen by waiting. With 0, value is a
 * SQLiteDatabase and p1 a Cursor. Otherwise value is a preference key and p1 a
 * SharedPreferences.Editor.
 */
package analytics

import storage.SqlUtil
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class UploadTimeWriter(val value: Any, val value1: Long, val waiting: Int) : (Any?) -> Unit
{
    override fun invoke(p1: Any?) {
        // On the preferences path, putLong only stages the value; the editor still has to be
        // committed or applied.
        if (waiting == 0) {
            val cursor = p1 as Cursor
            val helper = value as SQLiteDatabase
            // An update with a null where clause overwrites upload_time in every row of
            // analytics_additional.
            if (cursor.count > 0) {
                helper.update(
                    "analytics_additional",
                    SqlUtil.toContentValues("upload_time" to value1),
                    null,
                    null
                )
            } else {

                helper.insert("analytics_additional", null, SqlUtil.toContentValues("upload_time" to value1))
            }
        } else {
            (p1 as SharedPreferences.Editor).putLong(value as String, value1)
        }
    }
}
