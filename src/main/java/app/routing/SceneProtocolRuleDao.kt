/*
 * Loads scene_protocol_rule rows as SceneProtocolRule objects and replaces them through
 * replaceRows. Unlike the rule1 DAO, its insert and delete statements are built in the constructor
 * from the given database with the argument 9. The DAO is therefore usable as soon as it is
 * constructed.
 */
package app.routing

import app.location.db.replaceRows
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.analytics.PromoteDeleteQuery
import storage.StatementFactory

/** DAO of the per-scene protocol rules (table scene_protocol_rule). */
class SceneProtocolRuleDao(@JvmField val database: RoomDatabase) {
    private val insertAdapter = StatementFactory(database, 9)
    private val deleteAll = PromoteDeleteQuery(database, 9)

    fun getAll(): List<SceneProtocolRule> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM scene_protocol_rule", 0)
        // This is the same guard the other DAOs use: Room throws if this blocking read runs inside
        // a suspending transaction.
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        try {
            val id = getColumnIndexOrThrow(cursor, "id")
            val streaming = getColumnIndexOrThrow(cursor, "streaming")
            val game = getColumnIndexOrThrow(cursor, "game")
            val social = getColumnIndexOrThrow(cursor, "social")
            val list = ArrayList<SceneProtocolRule>(cursor.count)
            while (cursor.moveToNext()) {
                // Each scene column holds the protocol code described on SceneProtocolRule; the
                // values are copied unchanged.
                list.add(SceneProtocolRule(cursor.getLong(id), cursor.getInt(streaming), cursor.getInt(game), cursor.getInt(social)))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    companion object {
        /** Clears the table, then inserts the given rules in a second transaction. */
        @JvmStatic
        fun replaceAll(dao: SceneProtocolRuleDao, list: List<*>) =
            replaceRows(dao.database, dao.deleteAll, dao.insertAdapter, list)
    }
}
