package storage

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.data.AdConfig
import app.routing.HostEntry
import app.routing.KeywordEntry
import app.routing.PortIpRule
import app.routing.SceneProtocolRule
import org.json.JSONArray

/**
 * Insert adapters of the rule and config tables that EntityInsertAdapter does not cover; kind picks
 * the table, and the bind order in bind follows the column list in createQuery.
 */
class StatementFactory(database: RoomDatabase, @JvmField val kind: Int) : EntityInsertionAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        7 -> "INSERT OR REPLACE INTO `rule3` (`type`,`host`,`rule`,`id`) VALUES (?,?,?,nullif(?, 0))"
        8 -> "INSERT OR REPLACE INTO `rule4` (`type`,`keyword`,`rule`,`id`) VALUES (?,?,?,nullif(?, 0))"
        9 -> "INSERT OR REPLACE INTO `scene_protocol_rule` (`streaming`,`game`,`social`,`id`) VALUES (?,?,?,nullif(?, 0))"
        10 -> "INSERT OR REPLACE INTO `rule1` (`type`,`port`,`ip`,`number`,`time`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"
        11 -> "INSERT OR REPLACE INTO `ad_unit_config` (`ad_key`,`ad_id`) VALUES (?,?)"
        else -> throw IllegalArgumentException("no insert statement $kind")
    }

    override fun bind(statement: SupportSQLiteStatement?, entity: Any) {
        when (kind) {
            7 -> {
                val item = entity as HostEntry
                statement!!.bindLong(1, item.type.toLong())
                statement!!.bindString(2, item.host)
                statement!!.bindLong(3, item.rule.toLong())
                statement!!.bindLong(4, item.timestamp)
            }
            8 -> {
                val item = entity as KeywordEntry
                statement!!.bindLong(1, item.type.toLong())
                statement!!.bindString(2, item.keyword)
                statement!!.bindLong(3, item.rule.toLong())
                statement!!.bindLong(4, item.timestamp)
            }
            9 -> {
                val item = entity as SceneProtocolRule
                statement!!.bindLong(1, item.streaming.toLong())
                statement!!.bindLong(2, item.game.toLong())
                statement!!.bindLong(3, item.social.toLong())
                statement!!.bindLong(4, item.id)
            }
            10 -> {
                val item = entity as PortIpRule
                statement!!.bindLong(1, item.type.toLong())
                statement!!.bindLong(2, item.port.toLong())
                statement!!.bindString(3, item.ip)
                statement!!.bindLong(4, item.limit.toLong())
                statement!!.bindLong(5, item.duration)
                statement!!.bindLong(6, item.id)
            }
            11 -> {
                val item = entity as AdConfig
                statement!!.bindString(1, item.adKey)
                statement!!.bindString(2, item.adId)
            }
        }
    }
}
