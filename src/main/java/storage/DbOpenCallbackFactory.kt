/*
 * Every table is a name paired with its column SQL. createAllTables and dropAllTables both loop
 * over one list, so a table is created and dropped under the same name. The list is fixed at
 * construction from kind. onOpen then wires the opened connection into the RoomDatabase given to
 * the constructor. onValidateSchema lets any stored schema through, so the strings in the
 * companion are the only record of each table's shape.
 */
package storage

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room's open delegate for the app's three databases (kind 0 analytics, 1 purchases, none the app's
 * DBManager): it creates the schema, drops it on a destructive migration and hands the open
 * connection to Room.
 */
class DbOpenCallbackFactory(private val database: RoomDatabase, kind: Int = -1) : RoomOpenHelper.Delegate(1) {
    /**
     * Picked once per instance; any kind other than 0 or 1, including the default -1, falls to the
     * app tables.
     */
    private val tables: List<Pair<String, String>> = when (kind) {
        0 -> ANALYTICS_TABLES
        1 -> PURCHASE_TABLES
        else -> APP_TABLES
    }

    /**
     * IF NOT EXISTS lets this run against a file that already holds some of the tables without
     * failing. An existing table keeps its old columns even if its string here has changed. For
     * kind 1 it issues one statement: CREATE TABLE IF NOT EXISTS `purchase_history` (`order_id`
     * TEXT NOT NULL, ..., `id` INTEGER PRIMARY KEY AUTOINCREMENT).
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        for ((name, columns) in tables) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `$name` ($columns)")
        }
    }

    /**
     * IF EXISTS keeps the drop from failing on a table that was never made. Only the tables of
     * this instance's list are dropped, never those of the other kinds.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for ((name, _) in tables) {
            db.execSQL("DROP TABLE IF EXISTS `$name`")
        }
    }

    /**
     * Nothing to add here: the tables come from createAllTables.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
    }

    /**
     * Points the RoomDatabase's mDatabase field at this connection, then runs its
     * internalInitInvalidationTracker with the same connection. Both are looked up by name through
     * getDeclaredField and getDeclaredMethod with isAccessible set. A Room release that renames
     * either makes opening throw NoSuchFieldException or NoSuchMethodException.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        val field = RoomDatabase::class.java.getDeclaredField("mDatabase")
        field.isAccessible = true
        field.set(database, db)
        val init = RoomDatabase::class.java.getDeclaredMethod("internalInitInvalidationTracker", SupportSQLiteDatabase::class.java)
        init.isAccessible = true
        init.invoke(database, db)
    }

    /**
     * Always valid with no message, so a table whose columns differ from the strings below still
     * opens without a schema error.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)

    companion object {
        // Appended last in most column lists, giving those tables an integer key that SQLite
        // assigns whenever the inserted id is NULL.
        private const val ID = "`id` INTEGER PRIMARY KEY AUTOINCREMENT"

        // Used for every kind but 0 and 1; ad_unit_config keys by its text ad_key instead of ID.
        val APP_TABLES = listOf(
            "app_update" to "`version_code` INTEGER NOT NULL, `version_name` TEXT NOT NULL, `apk_url` TEXT NOT NULL, `apk_md5` TEXT NOT NULL, `goto_gp` INTEGER NOT NULL, `update_type` INTEGER NOT NULL, `bg_url` TEXT NOT NULL, `target_version` TEXT NOT NULL, `version_reversed` INTEGER NOT NULL, `target_countries` TEXT NOT NULL, `country_reversed` INTEGER NOT NULL, `what_is_new_desc` TEXT NOT NULL, `what_is_new_content` TEXT NOT NULL, $ID",
            "vpn_server" to "`account_type` INTEGER NOT NULL, `version` INTEGER NOT NULL, `data` TEXT NOT NULL, $ID",
            "product" to "`product_type` INTEGER NOT NULL, `product_id` TEXT NOT NULL, `web_product_id` TEXT NOT NULL, `product_price` REAL NOT NULL, `price_per_month` REAL NOT NULL, `discount` INTEGER NOT NULL, `tag` TEXT NOT NULL, `is_offer` INTEGER NOT NULL, `trial_day` INTEGER NOT NULL, `promotion_type` INTEGER NOT NULL, `cycle_type` INTEGER NOT NULL, $ID",
            "message" to "`message_id` INTEGER NOT NULL, `messageLevel` INTEGER NOT NULL, `name` TEXT, `desc` TEXT, `type` INTEGER NOT NULL, `type_href` TEXT, `type_store` TEXT, `show_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `is_in_notin_country` INTEGER NOT NULL, `country_value` TEXT, `target_versions` TEXT, `target_version_reversed` INTEGER NOT NULL, `show_user_type` TEXT, `message_number_key` TEXT, `click_message_key` TEXT, `close_message_key` TEXT, $ID",
            "rule1" to "`type` INTEGER NOT NULL, `port` INTEGER NOT NULL, `ip` TEXT NOT NULL, `number` INTEGER NOT NULL, `time` INTEGER NOT NULL, $ID",
            "rule2" to "`type` INTEGER NOT NULL, `domain` TEXT NOT NULL, `ip` TEXT NOT NULL, `after_ip` TEXT NOT NULL, `rule` INTEGER NOT NULL, $ID",
            "rule3" to "`type` INTEGER NOT NULL, `host` TEXT NOT NULL, `rule` INTEGER NOT NULL, $ID",
            "rule4" to "`type` INTEGER NOT NULL, `keyword` TEXT NOT NULL, `rule` INTEGER NOT NULL, $ID",
            "app_promote" to "`promoteType` INTEGER NOT NULL, `channel` TEXT NOT NULL, `intervalTime` INTEGER NOT NULL, `bulletsNum` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `isShowOpen` INTEGER NOT NULL, `apkMd5` TEXT NOT NULL, `url` TEXT NOT NULL, `apkDownLoadUrl` TEXT NOT NULL, `modifyTime` INTEGER NOT NULL, `picUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `desc` TEXT NOT NULL, `buttonDesc` TEXT NOT NULL, `targetUser` TEXT NOT NULL, `targetVersionList` TEXT NOT NULL, `targetVersionReversed` INTEGER NOT NULL, `targetLocaleList` TEXT NOT NULL, `targetLocaleReversed` INTEGER NOT NULL, $ID",
            "smart_location" to "`isVip` INTEGER NOT NULL, `countryCode` TEXT NOT NULL, `isSupport` INTEGER NOT NULL, `apps` TEXT NOT NULL, `groupList` TEXT NOT NULL, $ID",
            "scene_protocol_rule" to "`streaming` INTEGER NOT NULL, `game` INTEGER NOT NULL, `social` INTEGER NOT NULL, $ID",
            "country_protocol_rule" to "`countryListTcp` TEXT NOT NULL, `countryListUdp` TEXT NOT NULL, `countryListHttps` TEXT NOT NULL, $ID",
            "ad_unit_config" to "`ad_key` TEXT NOT NULL PRIMARY KEY, `ad_id` TEXT NOT NULL",
            "favorites_info" to "`service_id` INTEGER NOT NULL, `favorites_time` INTEGER NOT NULL, $ID",
            "history_info" to "`service_id` INTEGER NOT NULL, `history_time` INTEGER NOT NULL, $ID",
            "speed_data_info" to "`server_ip` TEXT NOT NULL, `speed_data_list` TEXT NOT NULL, `speed_time` INTEGER NOT NULL, $ID",
        )
        // Kind 0; local_analytics keys by analytics_key, so a second row with the same key
        // conflicts with the first.
        val ANALYTICS_TABLES = listOf(
            "local_analytics" to "`analytics_key` TEXT NOT NULL PRIMARY KEY, `analytics_time` TEXT NOT NULL, `analytics_value` INTEGER NOT NULL",
            "appMetrica_analytics" to "`event_name` TEXT NOT NULL, `event_params` TEXT NOT NULL, `event_time` INTEGER NOT NULL, $ID",
        )
        // Kind 1: a single table.
        val PURCHASE_TABLES = listOf(
            "purchase_history" to "`order_id` TEXT NOT NULL, `product_id` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, `purchase_time` INTEGER NOT NULL, $ID",
        )
    }
}
