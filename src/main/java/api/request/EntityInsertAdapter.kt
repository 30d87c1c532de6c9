/*
 * Binds entity objects to Room insert statements for six tables with one adapter class, choosing
 * the table by the kind its constructor sets. Each constructor fixes kind from the type of its
 * source; createQuery returns the matching INSERT OR REPLACE text, and bind fills that text's
 * placeholders in column order from the matching entity type. Lists and maps are written as JSON
 * text and booleans as 1 or 0, which readers such as AppDatabaseHolder.getAll decode back. The
 * last placeholder of every query is wrapped in nullif(?, 0), so a bound 0 there is stored as
 * NULL.
 */
package api.request

import app.data.AppUpdateInfo
import app.data.PromotionInfo
import app.data.SmartLocation
import app.data.SpeedTestResult
import app.location.db.FavoritesInfoDao
import app.location.db.SmartLocationDao
import app.routing.AnalyticsBridge
import app.routing.ActionModeWrapper
import app.routing.CountryLists
import app.routing.RouteRule
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import org.json.JSONArray
import org.json.JSONObject

/**
 * Room builds the statement from createQuery and calls bind once per item, so kind must select the
 * same case in both; changing one side alone misaligns the columns.
 */
class EntityInsertAdapter : EntityInsertionAdapter<Any> {
    /**
     * Ranges over 0 to 5, fixed by the constructor used; 5 is handled only by the else branches.
     */
    @JvmField val kind: Int
    @JvmField val source: Any
    /**
     * Kind 0: app_update rows from AppUpdateInfo.
     */
    constructor(source: AppDatabaseHolder, database: DBManager_Impl) : super(database) {
        kind = 0
        this.source = source
    }
    /**
     * Kind 1: app_promote rows from PromotionInfo.
     */
    constructor(source: PromoteRepository, database: DBManager_Impl) : super(database) {
        kind = 1
        this.source = source
    }
    /**
     * Kind 2: smart_location rows from SmartLocation.
     */
    constructor(source: SmartLocationDao, database: DBManager_Impl) : super(database) {
        kind = 2
        this.source = source
    }
    /**
     * Kind 3: speed_data_info rows from SpeedTestResult.
     */
    constructor(source: FavoritesInfoDao, database: DBManager_Impl) : super(database) {
        kind = 3
        this.source = source
    }
    /**
     * Kind 4: rule2 rows from RouteRule.
     */
    constructor(source: ActionModeWrapper, database: DBManager_Impl) : super(database) {
        kind = 4
        this.source = source
    }
    /**
     * Kind 5: country_protocol_rule rows from CountryLists.
     */
    constructor(source: AnalyticsBridge, database: DBManager_Impl) : super(database) {
        kind = 5
        this.source = source
    }
    override fun bind(statement: SupportSQLiteStatement?, o: Any) {
        // A null statement throws NullPointerException here, before anything is bound.
        statement!!
        // Each case casts o to a single type, so an item of another type throws
        // ClassCastException.
        when (kind) {
            0 -> {
                var item = o as AppUpdateInfo
                // Positions follow the column list of query 0: 14 values, with the id last.
                statement.bindLong(1, item.versionCode.toLong())
                statement.bindString(2, item.versionName)
                statement.bindString(3, item.apkUrl)
                statement.bindString(4, item.apkMd5)
                // Booleans go in as 1 or 0, which getAll reads back with a non-zero test.
                statement.bindLong(5, (if (item.gotoGP) 1 else 0).toLong())
                statement.bindLong(6, item.updateType.toLong())
                statement.bindString(7, item.bgUrl)
                // A list becomes JSON array text, e.g. [1, 2] is stored as "[1,2]".
                statement.bindString(8, JSONArray(item.targetVersions).toString())
                statement.bindLong(9, (if (item.targetVersionReversed) 1 else 0).toLong())
                statement.bindString(10, JSONArray(item.targetCountries).toString())
                statement.bindLong(11, (if (item.targetCountryReversed) 1 else 0).toLong())
                // A map becomes a JSON object with the same keys.
                statement.bindString(12, JSONObject(item.whatIsNewDesc).toString())
                // each content list is stored as its own JSON string inside the map
                statement.bindString(13, JSONObject(item.whatIsNewContentList.mapValues { JSONArray(it.value).toString() }).toString())
                // An id of 0 passes through nullif and is stored as NULL.
                statement.bindLong(14, item.id)
            }
            1 -> {
                // 20 values in the column order of query 1, with the id last.
                var item = o as PromotionInfo
                statement.bindLong(1, item.promoteType.toLong())
                statement.bindString(2, item.channel)
                statement.bindLong(3, item.intervalTime.toLong())
                statement.bindLong(4, item.bulletsNum.toLong())
                statement.bindString(5, item.packageName)
                statement.bindLong(6, (if (item.isShowOpen) 1 else 0).toLong())
                statement.bindString(7, item.apkMd5)
                statement.bindString(8, item.url)
                statement.bindString(9, item.apkDownLoadUrl)
                statement.bindLong(10, item.modifyTime)
                statement.bindString(11, item.picUrl)
                // title, desc and buttonDesc are maps written as JSON objects.
                statement.bindString(12, JSONObject(item.title).toString())
                statement.bindString(13, JSONObject(item.desc).toString())
                statement.bindString(14, JSONObject(item.buttonDesc).toString())
                statement.bindString(15, item.targetUser)
                statement.bindString(16, JSONArray(item.targetVersionList).toString())
                statement.bindLong(17, (if (item.targetVersionReversed) 1 else 0).toLong())
                statement.bindString(18, JSONArray(item.targetLocaleList).toString())
                statement.bindLong(19, (if (item.targetLocaleReversed) 1 else 0).toLong())
                statement.bindLong(20, item.id)
            }
            2 -> {
                // Six values for smart_location; the three lists are written as JSON arrays and
                // the id goes last.
                var item = o as SmartLocation
                statement.bindLong(1, (if (item.isVip) 1 else 0).toLong())
                statement.bindString(2, JSONArray(item.countryCode).toString())
                statement.bindLong(3, (if (item.isSupport) 1 else 0).toLong())
                statement.bindString(4, JSONArray(item.apps).toString())
                statement.bindString(5, JSONArray(item.groupList).toString())
                statement.bindLong(6, item.id)
            }
            3 -> {
                // Four values fill server_ip, speed_data_list, speed_time and the id slot in that
                // order, so timestamp goes to speed_time and elapsedMs to id through nullif.
                var item = o as SpeedTestResult
                statement.bindString(1, item.serverIp)
                statement.bindString(2, JSONArray(item.speedDataList).toString())
                statement.bindLong(3, item.timestamp)
                statement.bindLong(4, item.elapsedMs)
            }
            4 -> {
                // The six values go in query 4's column order; ips becomes a JSON array and
                // timestamp fills the last slot, the id.
                var item = o as RouteRule
                statement.bindLong(1, item.type.toLong())
                statement.bindString(2, item.domain)
                statement.bindString(3, JSONArray(item.ips).toString())
                statement.bindString(4, item.afterIp)
                statement.bindLong(5, item.rule.toLong())
                statement.bindLong(6, item.timestamp)
            }
            else -> {
                // The else branch covers kind 5 and any other value: three country lists as JSON
                // arrays, then timestamp in the id slot.
                var item = o as CountryLists
                statement.bindString(1, JSONArray(item.countryListTcp).toString())
                statement.bindString(2, JSONArray(item.countryListUdp).toString())
                statement.bindString(3, JSONArray(item.countryListHttps).toString())
                statement.bindLong(4, item.timestamp)
            }
        }
    }
    /**
     * In each kind, the number of placeholders equals the number of values bind sets.
     */
    override fun createQuery(): String {
        return when (kind) {
            // OR REPLACE makes a row whose key clashes with an existing one replace it rather than
            // fail the insert.
            0 -> "INSERT OR REPLACE INTO `app_update` (`version_code`,`version_name`,`apk_url`,`apk_md5`,`goto_gp`,`update_type`,`bg_url`,`target_version`,`version_reversed`,`target_countries`,`country_reversed`,`what_is_new_desc`,`what_is_new_content`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
            1 -> "INSERT OR REPLACE INTO `app_promote` (`promoteType`,`channel`,`intervalTime`,`bulletsNum`,`packageName`,`isShowOpen`,`apkMd5`,`url`,`apkDownLoadUrl`,`modifyTime`,`picUrl`,`title`,`desc`,`buttonDesc`,`targetUser`,`targetVersionList`,`targetVersionReversed`,`targetLocaleList`,`targetLocaleReversed`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
            2 -> "INSERT OR REPLACE INTO `smart_location` (`isVip`,`countryCode`,`isSupport`,`apps`,`groupList`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"
            3 -> "INSERT OR REPLACE INTO `speed_data_info` (`server_ip`,`speed_data_list`,`speed_time`,`id`) VALUES (?,?,?,nullif(?, 0))"
            4 -> "INSERT OR REPLACE INTO `rule2` (`type`,`domain`,`ip`,`after_ip`,`rule`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"
            else -> "INSERT OR REPLACE INTO `country_protocol_rule` (`countryListTcp`,`countryListUdp`,`countryListHttps`,`id`) VALUES (?,?,?,nullif(?, 0))"
        }
    }
}
