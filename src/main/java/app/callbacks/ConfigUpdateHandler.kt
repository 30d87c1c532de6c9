/*
 * Turns JSON responses into saved settings, replaced database tables and parsed value objects, and
 * the caseIndex fixed at construction picks which body invoke runs. Cases 18 and 22 go to
 * applyConfig and applyRuleConfig, which write keys through ConfigStore.prefs and replace whole
 * tables, each table in its own transaction. Other cases build and return objects such as
 * DomainInfo, NoticeInfo lists, ServerLoad or DeviceInfo, and a few also update AppHelper or
 * Socks5Server2. A required key that is missing makes an org.json get call throw, and the
 * exception leaves invoke; tables committed in earlier transactions stay written.
 */
package app.callbacks

import app.utils.StringUtils
import com.syretor.android.framework.message.SyretorMessageManager
import util.StringUtil
import app.config.ConfigStore
import core.AppComponent
import api.request.AdIdDao
import api.request.AppDatabaseHolder
import api.request.AppHelper
import api.request.PromoteRepository
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import alravio.free.vpn.proxy.base.vpn.Abc
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import app.data.AdConfig
import app.data.AppUpdateInfo
import app.data.DeviceInfo
import app.data.DomainInfo
import app.data.LoadInfo
import app.data.NoticeInfo
import app.data.Product
import app.data.PromotionInfo
import app.data.ServerAddress
import app.data.ServerLoad
import app.data.SmartLocation
import app.data.UserInfoParser
import org.json.JSONArray
import org.json.JSONObject
import i18n.LocaleUtils
import inject.AdTracker
import app.socks5.Socks5Server2
import app.routing.ActionModeWrapper
import app.routing.AnalyticsBridge
import app.routing.CountryLists
import app.routing.EmojiProcessor
import app.routing.HostEntry
import app.routing.KeywordEntry
import app.routing.ObjectPoolHolder
import app.routing.PortIpRule
import app.routing.PortIpRuleDao
import app.routing.RouteRule
import app.routing.SceneProtocolRule
import app.routing.SceneProtocolRuleDao
import app.location.db.AdUnitConfigDao
import app.location.db.SmartLocationDao

// One callback class for many call sites; caseIndex selects which body runs. The screen actions (cases 0 to 11)
// stand in ViewActionHandler, so that these parsers need no screen.
class ConfigUpdateHandler(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Applies the main configuration object: scalar settings go to preferences, while the upgrade,
     * promotion and, when present, ad id lists each replace their table. Nearly every get call
     * marks a required key, and optInt, optBoolean, optString and optJSONObject calls mark
     * optional keys with defaults.
     */
    private fun applyConfig(input: Any?): Any? {
        val json = input as JSONObject
        val config = ConfigStore.prefs
        // The server sends hours, and they are stored as milliseconds: 6 becomes 6 × 3,600,000 =
        // 21,600,000. The put calls take the value first and the key second.
        config.putLong(json.getInt("config_update_time").toLong() * 3600000L, "config_update_interval_time")
        config.putInt(json.getInt("vpn_server_list_refresh_interval"), "vpn_server_list_refresh_interval")
        // The old proportion is read before the new one is written, so the style A flag below is
        // re-rolled only when the server changes the proportion.
        val oldProportion = config.getInt("purchase_ui_style_a_proportion", 100)
        // The value is clamped to 0..100, so 150 becomes 100 and -5 becomes 0. Only in a debug
        // package may the key be absent, and then it defaults to 100.
        val purchase = min(100, max(0, if (AppHelper.isDebugPackage) json.optInt("purchase_ui_style_a_proportion", 100) else json.getInt("purchase_ui_style_a_proportion")))
        if (oldProportion != purchase) {
            config.putInt(purchase, "purchase_ui_style_a_proportion")
            // Random.nextInt(100) + 1 falls in 1..100. With a proportion of 30, the flag is true
            // for rolls 1 to 30, about 30 percent of rolls. A proportion of 0 never sets it and
            // 100 always does.
            config.putBoolean("is_use_purchase_ui_style_a", Random.nextInt(100) + 1 <= purchase)
        }
        // Each entry of upgrade.list becomes one AppUpdateInfo. The target version and target
        // country lists each carry a reversed flag, which is stored beside its list.
        val upgrades = json.getJSONObject("upgrade").getJSONArray("list")
        val upgradeList = ArrayList<AppUpdateInfo>()
        for (i in 0 until upgrades.length()) {
            val up = upgrades.getJSONObject(i)
            val versionCode = up.getLong("apk_version_code")
            val versionName: String = up.getString("apk_version_name") ?: ""
            val apkUrl = up.getString("apk_url")
            val apkMd5 = up.getString("apk_md5")
            val gotoGoogle = up.getBoolean("goto_gp")
            val updateType = up.getInt("update_type")
            val bgUrl: String = up.getString("bg_url") ?: ""
            val targetVersion = up.getJSONObject("target_version")
            val newTargetVersions = StringUtils.newJsonList<Long>(targetVersion.getJSONArray("list"), "getJSONArray(...)")
            for (j in 0 until targetVersion.getJSONArray("list").length()) newTargetVersions.add(targetVersion.getJSONArray("list").getLong(j))
            val reversedTargetVersion = targetVersion.getBoolean("reversed")
            val targetCountry = up.getJSONObject("target_country")
            val newTargetCountries = StringUtils.newJsonList<String>(targetCountry.getJSONArray("list"), "getJSONArray(...)")
            // Country codes are upper-cased with Locale.US, so "us" is stored as "US" whatever the
            // device locale is.
            for (k in 0 until targetCountry.getJSONArray("list").length()) newTargetCountries.add(targetCountry.getJSONArray("list").getString(k).uppercase(Locale.US))
            val reversedTargetCountry = targetCountry.getBoolean("reversed")
            val whatIsNew = up.getJSONObject("what_is_new")
            val describeMap = HashMap<String, String>()
            val describeArr = whatIsNew.getJSONArray("describe")
            for (j in 0 until describeArr.length()) {
                val obj = describeArr.getJSONObject(j)
                // Language keys are lower-cased. If two describe entries share a language, the
                // later txt overwrites the earlier one.
                val lan = StringUtil.toLowerCase(Locale.US, "US", obj.getString("lan"), Locale.US, "toLowerCase(...)")
                val txt = obj.getString("txt")
                describeMap[lan] = txt
            }
            val contentListMap = HashMap<String, ArrayList<String>>()
            val contentList = whatIsNew.getJSONArray("content_list")
            // content_list is an array of arrays. Texts from all inner arrays are grouped by
            // language in the order they appear, and a language's list is created the first time
            // that language is seen.
            for (j in 0 until contentList.length()) {
                val arr = contentList.getJSONArray(j)
                for (k in 0 until arr.length()) {
                    val content = arr.getJSONObject(k)
                    val lan = StringUtil.toLowerCase(Locale.US, "US", content.getString("lan"), Locale.US, "toLowerCase(...)")
                    var list = contentListMap[lan]
                    if (list == null) {
                        list = ArrayList()
                        contentListMap[lan] = list
                    }
                    list.add(content.getString("txt"))
                }
            }
            // The grouped texts are copied into a new HashMap typed with List values before they
            // go into the AppUpdateInfo.
            upgradeList.add(AppUpdateInfo(versionCode, versionName, apkUrl, apkMd5, gotoGoogle, updateType, bgUrl, newTargetVersions, reversedTargetVersion, newTargetCountries, reversedTargetCountry, describeMap, HashMap<String, List<String>>(contentListMap), 0L))
        }
        // Each table is replaced inside a single transaction.
        val upgradeDao = AppComponent.getDatabase().upgradeDao()
        val upgradeDb = upgradeDao.database as DBManager_Impl
        // setTransactionSuccessful is reached only if replaceAll returns. If it throws,
        // endTransaction still runs in finally with the transaction unmarked.
        upgradeDb.beginTransaction()
        try {
            AppDatabaseHolder.replaceAll(upgradeDao, upgradeList)
            upgradeDb.setTransactionSuccessful()
        } finally {
            upgradeDb.endTransaction()
        }
        val now = System.currentTimeMillis()
        // This timestamp is written after the upgrade table is replaced but before the later keys
        // are read, so a failure further down still leaves it set.
        config.putLong(now, "LastConfigUpdateTime")
        config.putBoolean("gp_use_original_net", json.getBoolean("gp_use_original_net"))
        val promoteList = json.getJSONObject("promotion_dialog").getJSONArray("list")
        val promotions = ArrayList<PromotionInfo>()
        for (i in 0 until promoteList.length()) {
            val item = promoteList.getJSONObject(i)
            // Each promotion_dialog entry is parsed by AdTracker.parse into a PromotionInfo.
            promotions.add(AdTracker.parse(item))
        }
        val promotionDao = AppComponent.getDatabase().promotionDao()
        val promotionDb = promotionDao.database as DBManager_Impl
        promotionDb.beginTransaction()
        try {
            PromoteRepository.replaceAll(promotionDao, promotions)
            promotionDb.setTransactionSuccessful()
        } finally {
            promotionDb.endTransaction()
        }
        config.putInt(json.getInt("connect_request_count"), "connect_request_count")
        config.putInt(json.getInt("connect_interval_time"), "connect_interval_time")
        config.putBoolean("is_show_guide", json.getBoolean("is_show_guide"))
        // optInt yields 0 when the key is absent, so the four ad timing values below fall back to
        // 0.
        config.putInt(json.optInt("first_show_ad_time"), "first_show_ad_time")
        config.putInt(json.optInt("resume_ad_interval_time"), "resume_ad_interval_time")
        config.putInt(json.optInt("reward_video_ad_vip_time"), "reward_video_ad_vip_time")
        config.putInt(json.optInt("reward_video_ad_interval_time"), "reward_video_ad_interval_time")
        // vpn_list_promote is required. Its three gp_type values are stored under the
        // vpn_banner_a/b/c_product keys.
        val banner = json.getJSONObject("vpn_list_promote")
        config.putBoolean("vpn_list_promote_is_enable", banner.getBoolean("is_enable"))
        config.putInt(banner.getInt("promote_a_gp_type"), "vpn_banner_a_product")
        config.putInt(banner.getInt("promote_b_gp_type"), "vpn_banner_b_product")
        config.putInt(banner.getInt("promote_c_gp_type"), "vpn_banner_c_product")
        config.putInt(banner.getInt("promote_c_show_time"), "promote_c_show_time")
        config.putInt(json.optInt("link_server"), "whether_service_log")
        // When url_check_ip is absent, the built-in default URL is stored instead.
        val checkIpUrl = json.optString("url_check_ip", "https://www.appvendor.example/what-is-my-ip")
        config.putString("url_check_ip", checkIpUrl)
        // An absent ad_config acts as an empty object, so its flags read false, ad_c_interval
        // reads 1 and the ad id table is left alone.
        val adConfig = json.optJSONObject("ad_config") ?: JSONObject()
        config.putBoolean("reward_a_is_enable", adConfig.optBoolean("reward_a_is_enable"))
        config.putBoolean("reward_b_is_enable", adConfig.optBoolean("reward_b_is_enable"))
        val adArray = adConfig.optJSONArray("use_vpn_loadad_list")
        // Countries are joined with commas, so ["US","GB"] becomes "US,GB". An absent array stores
        // "".
        val countries = if (adArray == null) "" else {
            val countryList = ArrayList<String>()
            for (i in 0 until adArray.length()) countryList.add(adArray.getString(i))
            countryList.joinToString(",")
        }
        config.putString("use_vpn_loadad_list", countries)
        // The ad id table is replaced only when ad_id is present; otherwise its existing rows stay
        // as they are.
        if (adConfig.has("ad_id")) {
            val adIdDao = AppComponent.getDatabase().adIdDao()
            val adIdList = adConfig.getJSONArray("ad_id")
            val adConfigs = StringUtils.newJsonList<AdConfig>(adIdList, "getJSONArray(...)")
            for (i in 0 until adIdList.length()) {
                val item = adIdList.getJSONObject(i)
                // Each ad_id item needs both "key" and "id" strings.
                adConfigs.add(AdConfig(item.getString("key"), item.getString("id")))
            }
            val adIdDb = adIdDao.database as DBManager_Impl
            adIdDb.beginTransaction()
            try {
                AdIdDao.replaceAll(adIdDao, adConfigs)
                adIdDb.setTransactionSuccessful()
            } finally {
                adIdDb.endTransaction()
            }
        }
        val guideArray = json.optJSONArray("is_show_guide_countries")
        // Built the same way as use_vpn_loadad_list: a comma-joined string, or "" when absent.
        val guideCountries = if (guideArray == null) "" else {
            val list = ArrayList<String>()
            for (i in 0 until guideArray.length()) list.add(guideArray.getString(i))
            list.joinToString(",")
        }
        config.putString("is_show_guide_countries", guideCountries)
        val reviewConfig = json.optJSONObject("review_config") ?: JSONObject()
        // review_config is stored as raw JSON text, which is "{}" when absent.
        config.putString("review_config", reviewConfig.toString())
        // Defaults to 3 when absent, and is stored under the key without the trailing "s".
        config.putInt(json.optInt("is_show_guide_pages", 3), "is_show_guide_page")
        config.putInt(adConfig.optInt("ad_c_interval", 1), "ad_result_back_interval")
        config.putBoolean("is_show_ad_result_back", adConfig.optBoolean("ad_c_is_enable", false))
        val holidayPromote = json.optJSONObject("holiday_promote") ?: JSONObject()
        // Both promotion blocks are stored as JSON text, "{}" or "[]" when absent, for readers
        // elsewhere to parse.
        config.putString("holiday_promotion", holidayPromote.toString())
        val cardPromote = json.optJSONArray("card_promote") ?: JSONArray()
        config.putString("card_promotion", cardPromote.toString())
        config.putInt(json.optInt("speed_interval_time"), "speed_interval_time")
        val payment = json.getJSONObject("payment")
        val url1 = payment.getString("url1")
        // A non-empty url is passed through Abc.H with 0 before it is stored, while an empty url
        // is stored unchanged. url2 below follows the same rule.
        if (url1.isNotEmpty()) config.putString("payment_url_1", Abc.H(0, url1)) else config.putString("payment_url_1", url1)

        val url2 = payment.getString("url2")
        if (url2.isNotEmpty()) config.putString("payment_url_2", Abc.H(0, url2)) else config.putString("payment_url_2", url2)
        return Unit
    }

    /**
     * Applies the routing rule sets. Each of the six lists is optional: an absent list is handed
     * to its replace call as an empty list. Each table is written in its own transaction, in a
     * fixed order, and the parsed port rules are returned.
     */
    private fun applyRuleConfig(input: Any?): Any? {
        val json = input as JSONObject
        val webArray = json.optJSONArray("web_ip_list")
        val webList = ArrayList<RouteRule>()
        if (webArray != null) for (i in 0 until webArray.length()) {
            val item = webArray.getJSONObject(i)
            val type = item.getInt("type")
            val ipList = ArrayList<Any>()
            // Type 1 puts the value into ipList and leaves host empty, type 2 uses the value as
            // host with an empty ipList, and any other type leaves both empty.
            val host = when (type) {
                1 -> {
                    ipList.add(item.getString("value"))
                    ""
                }
                2 -> item.getString("value")
                else -> ""
            }
            // after_ip and rule are required for every entry, whatever its type.
            webList.add(RouteRule(type, host, ipList, item.getString("after_ip"), item.getInt("rule"), 0L))
        }
        val webIpDao = AppComponent.getDatabase().webIpDao()
        val webIpDb = webIpDao.database as DBManager_Impl
        webIpDb.beginTransaction()
        try {
            ActionModeWrapper.replaceAll(webIpDao, webList)
            webIpDb.setTransactionSuccessful()
        } finally {
            webIpDb.endTransaction()
        }
        val sceneArray = json.optJSONArray("scene_protocol_rule")
        val sceneList = ArrayList<SceneProtocolRule>()
        if (sceneArray != null) for (i in 0 until sceneArray.length()) {
            val item = sceneArray.getJSONObject(i)
            // streaming, game and social are all required ints for each scene entry.
            sceneList.add(SceneProtocolRule(0L, item.getInt("streaming"), item.getInt("game"), item.getInt("social")))
        }
        val sceneDao = AppComponent.getDatabase().sceneProtocolRuleDao()
        val sceneDb = sceneDao.database as DBManager_Impl
        sceneDb.beginTransaction()
        try {
            SceneProtocolRuleDao.replaceAll(sceneDao, sceneList)
            sceneDb.setTransactionSuccessful()
        } finally {
            sceneDb.endTransaction()
        }
        val countryArray = json.optJSONArray("country_protocol_rule")
        val countryList = ArrayList<CountryLists>()
        if (countryArray != null) for (i in 0 until countryArray.length()) {
            val item = countryArray.getJSONObject(i)
            val tcpArray = item.getJSONArray("country_list_tcp")
            val tcpList = ArrayList<Any>()
            // TCP, UDP and HTTPS country codes are all upper-cased with Locale.US, as in the
            // upgrade targets.
            for (j in 0 until tcpArray.length()) tcpList.add(tcpArray.getString(j).uppercase(Locale.US))
            val udpArray = item.getJSONArray("country_list_udp")
            val udpList = StringUtils.newJsonList<Any>(udpArray, "getJSONArray(...)")
            for (j in 0 until udpArray.length()) udpList.add(udpArray.getString(j).uppercase(Locale.US))
            val httpsArray = item.getJSONArray("country_list_https")
            val httpsList = StringUtils.newJsonList<Any>(httpsArray, "getJSONArray(...)")
            for (j in 0 until httpsArray.length()) httpsList.add(httpsArray.getString(j).uppercase(Locale.US))
            countryList.add(CountryLists(tcpList, udpList, httpsList, 0L))
        }
        val countryDao = AppComponent.getDatabase().countryProtocolRuleDao()
        val countryDb = countryDao.database as DBManager_Impl
        countryDb.beginTransaction()
        try {
            AnalyticsBridge.replaceEntries(countryDao, countryList)
            countryDb.setTransactionSuccessful()
        } finally {
            countryDb.endTransaction()
        }
        val p2pArray = json.optJSONArray("p2p_filter_list")
        val p2pList = ArrayList<KeywordEntry>()
        if (p2pArray != null) for (i in 0 until p2pArray.length()) {
            val item = p2pArray.getJSONObject(i)
            val type = item.getInt("type")
            val value = item.getString("value")
            val rule = item.getInt("rule")
            // The p2p and http entries get 0L as their first argument, and their remaining
            // arguments come straight from the JSON.
            p2pList.add(KeywordEntry(0L, value, type, rule))
        }
        val p2pDao = AppComponent.getDatabase().p2pFilterDao()
        val p2pDb = p2pDao.database as DBManager_Impl
        p2pDb.beginTransaction()
        try {
            ObjectPoolHolder.replaceEntries(p2pDao, p2pList)
            p2pDb.setTransactionSuccessful()
        } finally {
            p2pDb.endTransaction()
        }
        val httpArray = json.optJSONArray("http_list")
        val httpList = ArrayList<HostEntry>()
        if (httpArray != null) for (i in 0 until httpArray.length()) {
            val item = httpArray.getJSONObject(i)
            val type = item.getInt("type")
            val url = item.getString("url")
            val rule = item.getInt("rule")
            httpList.add(HostEntry(0L, url, type, rule))
        }
        val httpDao = AppComponent.getDatabase().httpListDao()
        val httpDb = httpDao.dao as DBManager_Impl
        httpDb.beginTransaction()
        try {
            EmojiProcessor.replaceEntries(httpDao, httpList)
            httpDb.setTransactionSuccessful()
        } finally {
            httpDb.endTransaction()
        }
        val portArray = json.optJSONArray("port_ip_list")
        val portList = ArrayList<PortIpRule>()
        if (portArray != null) for (i in 0 until portArray.length()) {
            val item = portArray.getJSONObject(i)
            val type = item.getInt("type")
            val value = item.getString("value")
            val port: Int
            val ip: String
            when (type) {
                // Type 1 stores the trimmed value as the IP with port 0.
                1 -> { ip = value.trim(); port = 0 }
                // Type 2 parses the trimmed value as the port, so " 443 " becomes 443. A value
                // that is not numeric, such as "abc", prints the stack trace and stores port 0
                // instead of failing the whole update.
                2 -> { ip = ""; port = try { value.trim().toInt() } catch (e: NumberFormatException) { e.printStackTrace(); 0 } }
                else -> { ip = ""; port = 0 }
            }
            // number and time are required for every entry, whatever its type.
            portList.add(PortIpRule(type, port, ip, item.getInt("number"), item.getLong("time"), 0L))
        }
        val portDao = AppComponent.getDatabase().portIpRuleDao()
        val portDb = portDao.database as DBManager_Impl
        portDb.beginTransaction()
        try {
            PortIpRuleDao.replaceAll(portDao, portList)
            portDb.setTransactionSuccessful()
        } finally {
            portDb.endTransaction()
        }
        return portList
    }

    /**
     * Dispatches on caseIndex. Cases 12 to 28 each have a body, and any other index falls to the
     * last branch, which returns the input's "url" string.
     */
    override fun invoke(input: Any?): Any? = when (caseIndex) {
        12 -> {
            // Only the cast runs here: a non-JSONObject input throws ClassCastException, and a
            // JSONObject input gives Unit.
            input as JSONObject
            Unit
        }
        13 -> {
            val cls = input as JSONObject
            val num = cls.getInt("user_type")
            // vip_expire_time is required even when the user type discards it. For example, type 3
            // with an expiry of 1,700,000,000 stores 0.
            var local = cls.getLong("vip_expire_time")
            // Only these user types keep their VIP expiry time.
            if (num != 5 && num != 10 && num != 11) {
                local = 0L
            }
            val userInfo = AppHelper.user
            // When there is no current user, the parsed type and expiry are dropped without error.
            if (userInfo != null) {
                userInfo.type = num
                userInfo.vipExpireTime = local
            }
            Unit
        }
        14 -> {
            val code = input as JSONObject
            val userInfo = HashMap<String, List<*>>()
            // Every key of "api" maps to a string array, and keys are lower-cased with
            // Locale.ENGLISH. Two keys that differ only in case collide, and the one iterated
            // later wins.
            val cmd = code.getJSONObject("api")
            val key = cmd.keys()
            while (key.hasNext()) {
                val s2 = key.next()
                val jSONArray = cmd.getJSONArray(s2)
                val arrayList = StringUtils.newJsonList<String>(jSONArray, "getJSONArray(...)")
                for (i4 in 0 until jSONArray.length()) arrayList.add(jSONArray.getString(i4))
                val key2 = StringUtil.toLowerCase(Locale.ENGLISH, "ENGLISH", s2, Locale.ENGLISH, "toLowerCase(...)")
                userInfo[key2] = arrayList
            }
            // syscfg.proxy is required, and each proxy entry is lower-cased before it goes into
            // DomainInfo.
            val jSONArray2 = code.getJSONObject("syscfg").getJSONArray("proxy")
            val arrayList2 = ArrayList<String>()
            for (i5 in 0 until jSONArray2.length())
                arrayList2
                    .add(
                        StringUtil.toLowerCase(
                            Locale.ENGLISH,
                            "ENGLISH",
                            jSONArray2.getString(i5),
                            Locale.ENGLISH,
                            "toLowerCase(...)"
                        )
                    )
            DomainInfo(userInfo, arrayList2)
        }

        15 -> { val parent = input as JSONObject
            // Cases 15 and 17 differ only in the first argument given to UserInfoParser.create: 2
            // here, 3 there.
            UserInfoParser.create(2, parent, "")
        }
        16 -> { input as JSONObject
            // The result is the bare version_id as an Int, and no other field is read.
            input.getInt("version_id")
        }
        17 -> { val adapter = input as JSONObject
            UserInfoParser.create(3, adapter, "")
        }
        18 -> applyConfig(input)
        19 -> {
            val arg0 = input as JSONObject
            val list = arg0.getJSONArray("socks5")
            val result = StringUtils.newJsonList<ServerAddress>(list, "getJSONArray(...)")
            var i = 0
            while (i < list.length()) {
                val servers = list.getString(i)
                val split = Regex(":").split(servers, 2)
                result.add(ServerAddress(split[0], split[1].toInt()))
                i++
            }
            result
        }
        20 -> {
            (input as JSONObject).getString("url")
        }
        21 -> {
            val g = input as JSONObject
            val jSONArray = g.getJSONArray("list")
            val result2 = StringUtils.newJsonList<NoticeInfo>(jSONArray, "getJSONArray(...)")
            var i = 0
            while (i < jSONArray.length()) {
                val entries = jSONArray.getJSONObject(i)
                val id = entries.getInt("id")
                val messageLevel = entries.getInt("message_level")
                val title = entries.getString("title")
                val desc = entries.getString("desc")
                val type = entries.getInt("type")
                val typeHref = entries.getString("type_href")
                val typeStore = entries.getString("type_store")
                val isShowClose = entries.getInt("is_show_close")
                // is_show_close 0 is stored as 2, and any other value is stored as 1.
                val isShowClose2 = if (isShowClose == 0) 2 else 1
                // Start and end times arrive in seconds and are stored as milliseconds, so
                // 1,700,000,000 becomes 1,700,000,000,000.
                val startTime = entries.getLong("start_time") * 1000
                val endTime = entries.getLong("end_time") * 1000
                val isInNotInCountry = entries.getInt("is_in_notin_country")
                val countryValue1 = entries.getJSONArray("country_value")
                val countryValue = StringUtils.newJsonList<String>(countryValue1, "getJSONArray(...)")
                for (i3 in 0 until countryValue1.length())
                    countryValue.add(countryValue1.getString(i3).trim())

                // Countries are trimmed and then comma-joined, so [" US","GB "] becomes "US,GB".
                val countryValue2 = countryValue.joinToString(",")
                var targetVersion = ""
                var isReversed = false
                // target_versions is optional. When it is absent, the version string stays "" and
                // isReversed stays false. isReversed is true only for the int 1.
                val targetVersions = entries.optJSONObject("target_versions")
                if (targetVersions != null) {
                    val jSONArray2 = targetVersions.getJSONArray("list")
                    val targetVersions2 = StringUtils.newJsonList<String>(jSONArray2, "getJSONArray(...)")
                    for (i4 in 0 until jSONArray2.length())
                        targetVersions2.add(jSONArray2.getString(i4))

                    targetVersion = targetVersions2.joinToString(",")
                    isReversed = targetVersions.getInt("reversed") == 1
                }
                val showUserType1 = entries.getJSONArray("show_user_type")
                val showUserType = StringUtils.newJsonList<Int>(showUserType1, "getJSONArray(...)")
                for (i5 in 0 until showUserType1.length())
                    showUserType.add(showUserType1.getInt(i5))

                // User types are stored as one comma-joined string, so [1,2] becomes "1,2".
                val showUserType2 = showUserType.joinToString(",")
                val millKey = entries.getString("message_number_key")
                val clickKey = entries.getString("click_message_key")
                val closeKey = entries.getString("close_message_key")
                // Each notice is built only after all of its fields parse, so one bad entry throws
                // before it is added, and the list built so far is lost.
                result2.add(
                    NoticeInfo(
                        id,
                        messageLevel,
                        title,
                        desc,
                        type,
                        typeHref,
                        typeStore,
                        isShowClose2,
                        startTime,
                        endTime,
                        isInNotInCountry,
                        countryValue2,
                        targetVersion,
                        isReversed,
                        showUserType2,
                        millKey,
                        clickKey,
                        closeKey,
                        0L
                    )
                )
                i++
            }
            result2
        }
        22 -> applyRuleConfig(input)
        23 -> {
            val adapter2 = input as JSONObject
            // smart_list and smart_vip_list are both optional. An absent list stays null and adds
            // nothing, so the isVip loops below skip it.
            val jSONArray3 = adapter2.optJSONArray("smart_list")
            val arrayList4 = if (jSONArray3 == null) null
            else {
                val result3 = ArrayList<SmartLocation>()
                var i = 0
                while (i < jSONArray3.length()) {
                    result3.add(LocaleUtils.parseSmartLocation(jSONArray3.getJSONObject(i)))
                    i++
                }
                result3
            }
            // The VIP flag comes from which array an entry came from, not from the entry itself:
            // false for smart_list and true for smart_vip_list.
            arrayList4?.forEach { it.isVip = false }
            val jSONArray4 = adapter2.optJSONArray("smart_vip_list")
            val arrayList5 = if (jSONArray4 == null) null

            else {
                val result4 = ArrayList<SmartLocation>()
                var i = 0
                while (i < jSONArray4.length()) {
                    result4.add(LocaleUtils.parseSmartLocation(jSONArray4.getJSONObject(i)))
                    i++
                }
                result4
            }
            arrayList5?.forEach { it.isVip = true }
            val dbManger = AppComponent.getDatabase().smartLocationDao()
            // Normal locations come first, then VIP ones. This combined list is both stored and
            // returned, and when both arrays are absent an empty list goes to the replace call.
            val total = ArrayList<SmartLocation>()
            if (arrayList4 != null && arrayList4.isNotEmpty()) {
                total.addAll(arrayList4)
            }
            if (arrayList5 != null && arrayList5.isNotEmpty()) {
                total.addAll(arrayList5)
            }
            val smartDb = dbManger.database as DBManager_Impl
            smartDb.beginTransaction()
            try {
                SmartLocationDao.replaceAllLocations(dbManger, total)
                smartDb.setTransactionSuccessful()
            } finally {
                smartDb.endTransaction()
            }
            total
        }

        24 -> {
            val g = input as JSONObject
            val jSONArray = g.getJSONArray("subscribe_info")
            val result = StringUtils.newJsonList<Product>(jSONArray, "getJSONArray(...)")
            var i = 0
            while (i < jSONArray.length()) {
                result.add(AppComponent.parseProduct(jSONArray.getJSONObject(i)))
                i++
            }
            val arrayList = ArrayList<Product>()
            result.forEach {
                val productType = it.productType
                // Only product types 1 to 6 are kept. Types 0, 7 and above are parsed but neither
                // stored nor returned.
                if (1 <= productType && productType < 7) {
                    arrayList.add(it)
                }
            }
            // The same mutable copy is written to the product table and returned to the caller.
            val value1 = arrayList.toMutableList()
            val dbManger = AppComponent.getDatabase().productDao()
            val productDb = dbManger.database as DBManager_Impl
            productDb.beginTransaction()
            try {
                AdUnitConfigDao.replaceAll(dbManger, value1)
                productDb.setTransactionSuccessful()
            } finally {
                productDb.endTransaction()
            }
            value1
        }

        25 -> {
            val ai = input as JSONObject
            val versionId = ai.getInt("version_id")
            val fileUrl = ai.getString("file_url")
            val spareFileUrl = ai.getString("spare_file_url")
            val jSONArray5 = ai.getJSONArray("load_info")
            val result5 = StringUtils.newJsonList<LoadInfo>(jSONArray5, "getJSONArray(...)")
            var i7 = 0
            while (i7 < jSONArray5.length()) {
                val activity = jSONArray5.getJSONObject(i7)
                val ip = activity.getString("ip")
                val loadLevel= activity.getInt("load_level")
                val arrayList7 = ArrayList<Int>()
                // ports is optional per server, and a server without it gets an empty port list.
                val jSONArray6 = activity.optJSONArray("ports")
                if (jSONArray6 != null) {
                    var i9 = 0
                    while (i9 < jSONArray6.length()) {
                        arrayList7.add(jSONArray6.getInt(i9))
                        i9++
                    }
                }
                result5.add(LoadInfo(ip,loadLevel,arrayList7))
                i7++
            }
            ServerLoad(versionId, fileUrl, spareFileUrl, result5)
        }
        26 -> {
            val bundle = input as JSONObject
            val token = bundle.getLong("vpn_token")
            // expire_time arrives in seconds and is multiplied by 1000 to give milliseconds.
            val expire = bundle.getLong("expire_time") * 1000
            val accountType = bundle.getInt("account_type")
            // The new DeviceInfo replaces AppHelper.deviceInfo and is also returned.
            DeviceInfo(token,expire,accountType).also{AppHelper.deviceInfo = it }
        }

        27 -> {
            // The input here is an Int status, not JSON. Status 0 stops the SOCKS5 server before
            // the listeners hear it, and every callback in connections then gets the same status.
            val status = input as Int
            if (status == 0) {
                Socks5Server2.stop()
            }
            Socks5Server2.connections.forEach { it(status) }
        }
        28 -> {
            val message = input as String
            // Each callback in pendingTasks gets the message in iteration order, and the branch
            // yields Unit.
            Socks5Server2.pendingTasks.forEach{
                it(message)
            }
        }
        else -> (input as JSONObject).getString("url").toString()
    }
}
