/*
 * Room's EntityInsertionAdapter asks createQuery for the SQL and calls bind for each entity
 * inserted, so kind must name the same table in both methods. An unknown kind throws in
 * createQuery. bind casts the entity to that table's class and fails with ClassCastException on
 * any other. Most statements end in nullif(?, 0) for the id, and the positional binds must match
 * the placeholders one to one.
 */
package storage

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.data.AdConfig
import app.data.FavoritesInfo
import app.data.HistoryInfo
import app.data.NoticeInfo
import app.data.Product
import app.data.VPNServerData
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
    /**
     * OR REPLACE replaces a row whose key already exists. nullif(?, 0) turns a bound 0 into NULL,
     * so an entity with id 0 gets a new autoincrement id, while id 5 overwrites row 5.
     */
    override fun createQuery(): String = when (kind) {
        7 -> "INSERT OR REPLACE INTO `rule3` (`type`,`host`,`rule`,`id`) VALUES (?,?,?,nullif(?, 0))"
        8 -> "INSERT OR REPLACE INTO `rule4` (`type`,`keyword`,`rule`,`id`) VALUES (?,?,?,nullif(?, 0))"
        9 -> "INSERT OR REPLACE INTO `scene_protocol_rule` (`streaming`,`game`,`social`,`id`) VALUES (?,?,?,nullif(?, 0))"
        10 -> "INSERT OR REPLACE INTO `rule1` (`type`,`port`,`ip`,`number`,`time`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"
        // Kind 1 has no id column: ad_key is the key, so saving a known ad_key replaces its ad_id.
        1 -> "INSERT OR REPLACE INTO `ad_unit_config` (`ad_key`,`ad_id`) VALUES (?,?)"
        4 -> "INSERT OR REPLACE INTO `product` (`product_type`,`product_id`,`web_product_id`,`product_price`,`price_per_month`,`discount`,`tag`,`is_offer`,`trial_day`,`promotion_type`,`cycle_type`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
        5 -> "INSERT OR REPLACE INTO `message` (`message_id`,`messageLevel`,`name`,`desc`,`type`,`type_href`,`type_store`,`show_type`,`start_time`,`end_time`,`is_in_notin_country`,`country_value`,`target_versions`,`target_version_reversed`,`show_user_type`,`message_number_key`,`click_message_key`,`close_message_key`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
        6 -> "INSERT OR REPLACE INTO `vpn_server` (`account_type`,`version`,`data`,`id`) VALUES (?,?,?,nullif(?, 0))"
        // With OR ABORT, inserting an id already present fails with a constraint error instead of
        // replacing the row; id 0 still gets a fresh id.
        2 -> "INSERT OR ABORT INTO `favorites_info` (`service_id`,`favorites_time`,`id`) VALUES (?,?,nullif(?, 0))"
        3 -> "INSERT OR ABORT INTO `history_info` (`service_id`,`history_time`,`id`) VALUES (?,?,nullif(?, 0))"
        else -> throw IllegalArgumentException("no insert statement $kind")
    }

    /**
     * Positions are 1-based and follow createQuery's column order for the same kind. A kind
     * missing from this when binds nothing, but such a kind has already thrown in createQuery.
     */
    override fun bind(statement: SupportSQLiteStatement?, entity: Any) {
        when (kind) {
            7 -> {
                // The fourth value goes into nullif(?, 0) for `id`, so a timestamp of 0 lets
                // SQLite pick the id.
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
                // The three values are stored as integers in the order streaming, game, social.
                val item = entity as SceneProtocolRule
                statement!!.bindLong(1, item.streaming.toLong())
                statement!!.bindLong(2, item.game.toLong())
                statement!!.bindLong(3, item.social.toLong())
                statement!!.bindLong(4, item.id)
            }
            10 -> {
                // limit fills `number` and duration fills `time`; item.id 0 inserts a new row.
                val item = entity as PortIpRule
                statement!!.bindLong(1, item.type.toLong())
                statement!!.bindLong(2, item.port.toLong())
                statement!!.bindString(3, item.ip)
                statement!!.bindLong(4, item.limit.toLong())
                statement!!.bindLong(5, item.duration)
                statement!!.bindLong(6, item.id)
            }
            4 -> {
                // Prices bind as doubles into the REAL columns. Only the first call needs !!, and
                // the smart cast covers the calls after it.
                val item = entity as Product
                statement!!.bindLong(1, item.productType.toLong())
                statement.bindString(2, item.productId)
                statement.bindString(3, item.webProductId)
                statement.bindDouble(4, item.productPrice)
                statement.bindDouble(5, item.pricePerMonth)
                statement.bindLong(6, item.discount.toLong())
                statement.bindString(7, item.tag)
                statement.bindLong(8, item.isOffer.toLong())
                statement.bindLong(9, item.trialDay.toLong())
                statement.bindLong(10, item.promotionType.toLong())
                statement.bindLong(11, item.cycleType.toLong())
                statement.bindLong(12, item.id)
            }
            5 -> {
                // Values bind by position, not by name. title fills `name`, showType fills `type`
                // and displayState fills `show_type`. priority fills `is_in_notin_country`,
                // userTypeLimited fills `target_version_reversed` as 1 or 0, and createTime fills
                // the id slot.
                val item = entity as NoticeInfo
                statement!!.bindLong(1, item.messageId.toLong())
                statement.bindLong(2, item.messageLevel.toLong())
                statement.bindString(3, item.title)
                statement.bindString(4, item.desc)
                statement.bindLong(5, item.showType.toLong())
                statement.bindString(6, item.typeHref)
                statement.bindString(7, item.typeStore)
                statement.bindLong(8, item.displayState.toLong())
                statement.bindLong(9, item.startTime)
                statement.bindLong(10, item.endTime)
                statement.bindLong(11, item.priority.toLong())
                statement.bindString(12, item.countryValue)
                statement.bindString(13, item.targetVersions)
                statement.bindLong(14, if (item.userTypeLimited) 1 else 0)
                statement.bindString(15, item.showUserType)
                statement.bindString(16, item.messageNumberKey)
                statement.bindString(17, item.clickMessageKey)
                statement.bindString(18, item.closeMessageKey)
                statement.bindLong(19, item.createTime)
            }
            6 -> {
                // data is stored as text. An id of 0 adds a row; any other id replaces that row.
                val item = entity as VPNServerData
                statement!!.bindLong(1, item.accountType.toLong())
                statement.bindLong(2, item.version.toLong())
                statement.bindString(3, item.data)
                statement.bindLong(4, item.id)
            }
            2 -> {
                // Three binds for the three placeholders; with OR ABORT, a non-zero id that
                // already exists makes the insert fail.
                val item = entity as FavoritesInfo
                statement!!.bindLong(1, item.serviceId)
                statement.bindLong(2, item.favoritesTime)
                statement.bindLong(3, item.id)
            }
            3 -> {
                val item = entity as HistoryInfo
                statement!!.bindLong(1, item.serviceId)
                statement.bindLong(2, item.historyTime)
                statement.bindLong(3, item.id)
            }
            1 -> {
                // No id to bind: two placeholders, ad_key then ad_id.
                val item = entity as AdConfig
                statement!!.bindString(1, item.adKey)
                statement!!.bindString(2, item.adId)
            }
        }
    }
}
