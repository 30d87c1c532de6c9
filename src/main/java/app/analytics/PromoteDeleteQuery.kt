package app.analytics

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The shared DELETE statements of the app's DAOs; kind picks the statement. Kinds 4, 5, 7 and 15
 * take the row's key as their one argument, the others clear the whole table.
 */
class PromoteDeleteQuery(database: RoomDatabase, @JvmField val kind: Int) : SharedSQLiteStatement(database) {
    /**
     * An unknown kind throws when the statement is first used. Renumbering the kinds changes which
     * table a caller clears.
     */
    override fun createQuery(): String = when (kind) {
        1 -> "DELETE FROM ad_unit_config"
        2 -> "DELETE FROM app_update"
        3 -> "DELETE FROM app_promote"
        4 -> "DELETE FROM favorites_info WHERE service_id = ?"
        5 -> "DELETE FROM history_info WHERE service_id = ?"
        6 -> "DELETE FROM message"
        7 -> "DELETE FROM speed_data_info WHERE server_ip = ?"
        8 -> "DELETE FROM smart_location"
        9 -> "DELETE FROM scene_protocol_rule"
        10 -> "DELETE FROM product"
        11 -> "DELETE FROM rule2"
        12 -> "DELETE FROM rule3"
        13 -> "DELETE FROM rule4"
        14 -> "DELETE FROM country_protocol_rule"
        // Removes only the servers of the given account type.
        15 -> "DELETE FROM vpn_server WHERE account_type = ?"
        16 -> "DELETE FROM rule1"
        else -> throw IllegalArgumentException("no delete statement $kind")
    }
}
