/*
 * Builds request headers and sends two signed API calls through ApiClient: one for a server token
 * and one for server load. It also turns a server group JSON response into a filtered list of
 * VpnCountry objects, each holding VpnCity entries with their VpnServer records. buildHeaders is
 * shared by both calls and reads the device locale and the app's package version on every call.
 * While parsing, the shared GroupIdCounter, SubGroupIdCounter and ServerIdCounter hand out fresh
 * ids through incrementAndGet, so ids keep growing across calls instead of restarting at each
 * parse.
 */
package app.server

import android.os.Build
import api.request.AppHelper
import api.request.DatabaseLambda
import api.request.AppHelper.parseLanguage
import api.request.RequestSigner
import app.callbacks.ConfigUpdateHandler
import app.data.GroupIdCounter
import app.data.IntPair
import app.data.PortInfo
import app.data.ServerIdCounter
import app.data.SubGroupIdCounter
import app.data.VpnCity
import app.data.VpnCountry
import app.data.VpnServer
import app.vpn.ui.PackageFlags
import com.syretor.android.framework.ContextProvider
import alravio.free.vpn.proxy.base.vpn.Abc
import org.json.JSONObject
import java.util.Locale

object ServerRepository: ApiProvider{

    /** The device's locales, the preferred one first. */
    private fun getLocales(): List<Locale> = android.content.res.Resources.getSystem().configuration.locales.let { l -> List(l.size()) { l[it] } }

    /** The app's own locales (its language setting), the preferred one first. */
    private fun getAppLocales(): List<Locale> = ContextProvider.mContext.resources.configuration.locales.let { l -> List(l.size()) { l[it] } }

    /**
     * Rejects an empty token before any signing or network work. Because the token is non-empty,
     * the headers always carry Authorization. The result is returned untyped and is narrowed by
     * getVpnToken.
     */
    suspend fun fetchServerToken(token: String): Any? {
        if (token.isEmpty()) {
            throw IllegalArgumentException("token is empty")
        }

        val al = Abc.getAl(AppHelper.isDebug)
        val params = RequestSigner.buildSignedQuery()
        val headers = buildHeaders(token)
        return ApiClient.postSigned(al, headers, params, "getVPNServerToken", ConfigUpdateHandler(26))
    }


    /**
     * The cast throws if the call returns null or anything other than a ServerResult.
     */
    override suspend fun getVpnToken(token: String): ServerResult = fetchServerToken(token) as ServerResult

    /**
     * The server IPs travel inside the signed query as DatabaseLambda(ips, 0). Unlike
     * fetchServerToken, an empty token is not rejected here; buildHeaders then just leaves out
     * Authorization.
     */
    override suspend fun getVpnServerLoad(token: String, ips: List<String>): ServerResult {
        val params = RequestSigner.buildSignedQuery("getVPNServerLoad", DatabaseLambda(ips, 0))
        return ApiClient.postSigned(Abc.getRd(AppHelper.isDebug), buildHeaders(token), params, "getVPNServerLoad", ConfigUpdateHandler(25))
    }

    /**
     * Every header map carries appVersion, a fixed APIVersion of "3", and the language of the
     * first system locale. Authorization is added only when a token is present.
     */
    internal fun buildHeaders(token: String?): HashMap<String, String> {
        val locales = getLocales()

        // Only the preferred system locale is used, and it is lowercased with the default locale.
        val language = locales[0].language.lowercase(Locale.getDefault())
        val context = ContextProvider.mContext
        // Any failure while reading package info, including a null versionName, makes the header
        // fall back to "unknown" instead of failing the request.
        val appVersion = runCatching {
            val packageName = context.packageName
            val packageManager = context.packageManager
            // API 33 and later use the flags overload supplied by PackageFlags; older versions
            // pass the int flag 0.
            val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getPackageInfo(packageName, PackageFlags.getFlags())
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            packageInfo.versionName!!
        }.getOrDefault("unknown")

        // A null token and "" both give the three-entry map; any other token is sent as the
        // Authorization value exactly as given.
        return if (token.isNullOrEmpty()) {
            hashMapOf(
                "appVersion" to appVersion,
                "APIVersion" to "3",
                "language" to language
            )
        } else {
            hashMapOf(
                "Authorization" to token,
                "appVersion" to appVersion,
                "APIVersion" to "3",
                "language" to language
            )
        }
    }

    /**
     * Required keys read with getX throw a JSONException when absent and abort the whole parse.
     * Optional keys read with optX fall back to "", 0 or NaN. Localized names are chosen for lan
     * through parseLanguage.
     */
    internal fun parseServerGroups(json: JSONObject, lan: String): ArrayList<VpnCountry> {
        val userData = AppHelper.userData
        // The user's stored country code wins. Otherwise the system locale's country is used, then
        // the app locale's country. The result can still be empty, which turns off target-country
        // filtering below.
        val countryCode = if (userData != null) {
            userData.countryCode
        } else {
            var code = getLocales()[0].country
            if (code.isEmpty()) {
                code = getAppLocales()[0].country
            }
            code
        }

        val vpnCountryList = mutableListOf<VpnCountry>()
        val groupList = json.getJSONArray("group_list")
        val groupCount = groupList.length()

        for (i in 0 until groupCount) {
            val group = groupList.getJSONObject(i)
            // The id is taken even for groups that are dropped later, so ids in the returned list
            // can have gaps.
            val id = GroupIdCounter.counter.incrementAndGet()
            val iconName = group.getString("icon_name")
            val iconUrl = group.optString("icon_url")
            val countryName = group.parseLanguage("name", lan)
            // The show type is the second-to-last character of the raw value
            val showType = group.getString("show_type").let { type ->
                if (type.length < 2) "0" else type[type.length - 2].toString()
            }
            val targetCountries = mutableListOf<String>()
            val targetCountry = group.optJSONObject("target_country")
            // "reversed" 1: list of allowed countries, 2: list of excluded countries
            val targetCountryReversed = if (targetCountry != null) {
                val reversed = targetCountry.getInt("reversed")
                when (reversed) {
                    1, 2 -> {
                        val targetList = targetCountry.getJSONArray("list")
                        val targetListSize = targetList.length()
                        for (j in 0 until targetListSize) {
                            val item = targetList.getString(j)
                            // Codes are uppercased with Locale.US for the later contains check
                            // against the user's country code.
                            val country = item.uppercase(Locale.US)
                            targetCountries.add(country)
                        }
                        // Only 2 marks the list as an exclusion list; 1 makes it an inclusion
                        // list.
                        reversed == 2
                    }
                    else -> false
                }
            } else false

            val vpnCityList = arrayListOf<VpnCity>()
            val serverGroupList = group.getJSONArray("server_group_list")
            val serverGroupCount = serverGroupList.length()
            for (k in 0 until serverGroupCount) {
                val arrayItem = serverGroupList.getJSONObject(k)
                val subGroupId = SubGroupIdCounter.counter.incrementAndGet()
                val subGroupName = arrayItem.parseLanguage("name", lan).trim()
                val desc = arrayItem.optString("desc")
                // Uses the same second-to-last-character rule as the group's show type.
                val subGroupShowType = arrayItem.getString("show_type").let { type ->
                    if (type.length < 2) "0" else type[type.length - 2].toString()
                }
                val showGroupId = arrayItem.getInt("show_group_id")
                val vpnServerList = arrayListOf<VpnServer>()
                val cityList = arrayItem.getJSONArray("server_list")
                val cityListCount = cityList.length()
                for (l in 0 until cityListCount) {
                    val serverItem = cityList.getJSONObject(l)
                    val serverId = serverItem.getLong("id")
                    val vpnServerCountry = serverItem.parseLanguage("country", lan)
                    val vpnServerCity = serverItem.parseLanguage("city", lan)
                    val vpnServerType = serverItem.getInt("type")
                    val vpnServerIsSmartLocation = serverItem.getInt("is_smart_location")
                    val vpnServerDNS = serverItem.getString("dns")
                    // optString returns "" for a missing show_ip, so a missing or empty show_ip
                    // falls back to the real ip.
                    val showIp = serverItem.optString("show_ip").let { it.ifEmpty { serverItem.getString("ip") } }
                    val vpnServerIP = serverItem.getString("ip")
                    val portList = arrayListOf<PortInfo>()
                    val serverPortList = serverItem.getJSONArray("port_info")
                    val portListSize = serverPortList.length()
                    // Each port_info entry pairs an algorithm and a security level with a list of
                    // inclusive-looking start/end ranges kept as IntPair.
                    for (m in 0 until portListSize) {
                        val portItem = serverPortList.getJSONObject(m)
                        val alg = portItem.getString("algorithm")
                        val securityLevel = portItem.getInt("security_level")
                        val ports = mutableListOf<IntPair>()
                        val portsList = portItem.getJSONArray("ports")
                        val portsListSize = portsList.length()
                        for (j in 0 until portsListSize) {
                            val portItem1 = portsList.getJSONObject(j)
                            val start = portItem1.getInt("start")
                            val end = portItem1.getInt("end")
                            ports.add(IntPair(start, end))
                        }
                        portList.add(PortInfo(alg, securityLevel, ports))
                    }
                    // A missing UDP flag gives 0, and missing coordinates give NaN.
                    val udp = serverItem.optInt("is_udp_enable")
                    val latitude = serverItem.optDouble("latitude")
                    val longitude = serverItem.optDouble("longitude")
                    val countryCode = serverItem.optString("country_code")
                    val androidBuild = serverItem.optString("android_build")
                    // This locally generated serverId is separate from the server's JSON id stored
                    // in id.
                    val vpnServerId = ServerIdCounter.counter.incrementAndGet()
                    vpnServerList.add(
                        VpnServer(
                            id = serverId,
                            country = vpnServerCountry,
                            city = vpnServerCity,
                            type = vpnServerType,
                            isSmartLocation = vpnServerIsSmartLocation,
                            dns = vpnServerDNS,
                            showIP = showIp,
                            ip = vpnServerIP,
                            ports = portList,
                            countryId = id,
                            cityId = subGroupId,
                            serverId = vpnServerId,
                            latitude = latitude,
                            longitude = longitude,
                            isEnableUdp = udp,
                            countryCode = countryCode,
                            packageName = androidBuild,
                        )
                    )
                }

                // Every city starts with delayTime Int.MAX_VALUE and is linked to its group
                // through countryId and cityId.
                val vpnCity = VpnCity(
                    name = subGroupName,
                    desc = desc,
                    showType = subGroupShowType,
                    serverList = vpnServerList,
                    countryId = id,
                    cityId = subGroupId,
                    delayTime = Int.MAX_VALUE,
                    showGroupId = showGroupId,
                )
                vpnCityList.add(vpnCity)
            }

            // Keeps only cities whose show type is 2, 3 or 4 and that have at least one server.
            // Dropped cities have still used up subgroup and server ids.
            val groupList1 = arrayListOf<VpnCity>()
            for (i1 in 0 until vpnCityList.size) {
                val vpnCity = vpnCityList[i1]
                val subGroupShowType = vpnCity.showType
                if (subGroupShowType != "2" && subGroupShowType != "3" && subGroupShowType != "4") {
                    continue
                }
                if (vpnCity.serverList.isEmpty()) {
                    continue
                }
                groupList1.add(vpnCity)
            }

            // The JSON group_id is stored as groupId, while countryId is the locally generated id.
            val pushType = group.getInt("group_id")
            val groupType = group.getInt("group_type")
            val vpnCountry = VpnCountry(
                countryId = id,
                iconName = iconName,
                iconUrl = iconUrl,
                groupId = pushType,
                cityList = groupList1,
                name = countryName,
                showType = showType,
                targetCountries = targetCountries,
                targetCountryReversed = targetCountryReversed,
                groupType = groupType,
            )
            vpnCountryList.add(vpnCountry)
        }

        // Second pass over the groups: a group survives only if its show type is 2 to 4, its
        // groupType is at most 3, and at least one city remains after the city filter.
        val newGroupList = arrayListOf<VpnCountry>()
        for (i in vpnCountryList.indices) {
            val group = vpnCountryList[i]

            val showType = group.showType
            if (showType != "2" && showType != "3" && showType != "4") {
                continue
            }
            if (group.groupType > 3) {
                continue
            }

            if (group.cityList.isEmpty()) {
                continue
            }

            // Keep only groups whose target country list allows the user's country
            if (group.targetCountries.isNotEmpty() && countryCode.isNotEmpty()) {
                if (group.targetCountryReversed) {
                    if (group.targetCountries.contains(countryCode)) {
                        continue
                    }
                } else {
                    if (!group.targetCountries.contains(countryCode)) {
                        continue
                    }
                }
            }

            newGroupList.add(group)
        }

        return newGroupList
    }

}
