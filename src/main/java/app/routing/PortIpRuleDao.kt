/*
 * Maps rule1 rows to PortIpRule objects and replaces the table's contents through replaceRows. The
 * three Room fields are lateinit and must be set before getAll or replaceAll runs, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package app.routing

import app.location.db.replaceRows
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

/** DAO of the port and IP limit rules (table rule1). */
class PortIpRuleDao {
    lateinit var __db: RoomDatabase
    lateinit var __insertionAdapterOfRule4: EntityInsertionAdapter<Any>
    lateinit var __preparedStmtOfDeleteRule4: SharedSQLiteStatement

    val database: RoomDatabase get() = __db

    fun getAll(): List<PortIpRule> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM rule1", 0)
        // Room throws here if this blocking read is called inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        val cursor = query(__db, statement, false, null)
        try {
            // Column indexes are looked up once, before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            val type = getColumnIndexOrThrow(cursor, "type")
            val port = getColumnIndexOrThrow(cursor, "port")
            val ip = getColumnIndexOrThrow(cursor, "ip")
            // The number and time columns fill the constructor's limit and duration.
            val number = getColumnIndexOrThrow(cursor, "number")
            val time = getColumnIndexOrThrow(cursor, "time")
            val id = getColumnIndexOrThrow(cursor, "id")
            val list = ArrayList<PortIpRule>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(PortIpRule(cursor.getInt(type), cursor.getInt(port), cursor.getString(ip),
                    cursor.getInt(number), cursor.getLong(time), cursor.getLong(id)))
            }
            return list
        } finally {
            // The cursor is closed and the query released on every path, including when mapping a
            // row throws.
            cursor.close()
            statement.release()
        }
    }

    companion object {
        /** Clears the table, then inserts the given rules in a second transaction. */
        @JvmStatic
        fun replaceAll(dao: PortIpRuleDao, list: List<*>) =
            replaceRows(dao.__db, dao.__preparedStmtOfDeleteRule4, dao.__insertionAdapterOfRule4, list)
    }
}
