/*
 * Caps the logger table at the database's maxRecords by deleting its oldest rows. It first clears
 * logger_temp, then counts and deletes inside one transaction. Any exception is swallowed, so
 * setTransactionSuccessful is skipped and endTransaction rolls the work back. VACUUM runs only
 * when a trim was attempted.
 */
package app.logger

import net.sqlcipher.database.SQLiteDatabase

class RecordTrimAction(private val database: LogDatabase) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        // 清空临时表
        db.createTable("logger_temp")
        var trimmed = false
        try {
            db.beginTransaction()
            // 记录数超过上限时，删除最早的多余记录
            val count = db.query("SELECT * FROM logger;").use { it.count }
            val maxRecords = database.maxRecords
            if (count > maxRecords) {
                // The offset count - maxRecords selects the first row to keep, in table order. For
                // example, with 10005 rows and a cap of 10000, offset 5 picks the sixth id, so the
                // five rows with smaller ids are deleted.
                val cursor = db.query("SELECT id FROM logger LIMIT ${count - maxRecords},1")
                if (cursor.moveToFirst()) {
                    db.deleteFromTable("logger", "id<${cursor.getLong(0)}")
                }
                cursor.close()
                trimmed = true
            }
            db.setTransactionSuccessful()
        } catch (ex: Exception) {
        } finally {
            db.endTransaction()
        }
        // VACUUM 不能在事务中执行
        if (trimmed) {
            db.execSQL("VACUUM")
        }
    }
}
