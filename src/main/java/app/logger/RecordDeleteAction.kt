/*
 * A database callback that deletes the given records from the named table by their id. Given an
 * empty list, it instead recreates the table and resets its autoincrement counter. Both paths end
 * with VACUUM to reclaim file space.
 */
package app.logger

import android.content.ContentValues
import net.sqlcipher.database.SQLiteDatabase

class RecordDeleteAction(private val records: List<LogRecord>, private val logger: LogDatabase, private val tableName: String) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        if (records.isEmpty()) {
            db.createTable(tableName)
            ContentValues().also {
                it.put("seq", 0)
                // Setting seq to 0 in sqlite_sequence makes SQLite restart this table's
                // AUTOINCREMENT ids at 1.
                db.update("sqlite_sequence", it, "name=?", arrayOf(tableName))
            }
        } else {
            records.toMutableList().also {
                // 从集合中移除没有实际保存过的对象
                for (i in it.size - 1 downTo 0) {
                    // A negative lineNumber marks a record with no stored row. Walking indices
                    // from the end keeps the remaining indices valid while items are removed.
                    if (it[i].lineNumber < 0L) {
                        it.removeAt(i)
                    }
                }
            }.forEach {
                // lineNumber serves as the row id here.
                db.deleteFromTable(tableName, "id=${it.lineNumber}")
            }
        }
        // 删除多余记录完成后，执行VACUUM命令重排数据库
        db.execSQL("VACUUM")
    }
}
