/*
 * Turns a server-list JSON response into in-memory lists and caches. ServerListParser reads
 * group-wide port ranges from "basic_info", then builds one SpeedServer per entry of
 * "speedserver_group_list", each carrying those shared ranges plus its own from "port_info",
 * stores the list in AppHelper.adConfig and returns it. VpnServerListParser hands entry parsing to
 * ServerRepository, caches the result with the version id, writes the raw JSON for the group to
 * the database and records the version on the user. Both are functions from JSONObject, so either
 * can be passed where a parser function is expected.
 */
package app.server

import api.request.AppHelper
import app.data.IntPair
import app.data.SpeedServer
import app.data.SpeedServerCache
import app.data.UserInfo
import app.data.VpnServerCache
import app.data.VPNServerData
import logging.Logger
import alravio.free.vpn.proxy.base.database.DBManager
import org.json.JSONObject

/**
 * The constructor values are not used in parsing; they only key the cache written at the end.
 */
class ServerListParser(private val group: Int, private val userInfo: UserInfo, private val lan: String) : (JSONObject) -> Any? {
    override fun invoke(rootJson: JSONObject): Any? {
        // A missing "basic_info" becomes an empty object, so the three group-wide lists below stay
        // empty instead of failing.
        val basicInfo = rootJson.optJSONObject("basic_info") ?: JSONObject()

        val imageUrl = basicInfo.optString("img_url")

        // Each range needs integer "start" and "end"; getInt throws if either is missing, which
        // aborts the whole parse, e.g. [{"start":443,"end":443}] gives IntPair(443, 443).
        val backPortTCP = basicInfo.optJSONArray("TCP")
        val portListTCP = ArrayList<IntPair>()
        if (backPortTCP != null) {
            for (j in 0 until backPortTCP.length()) {
                val js = backPortTCP.getJSONObject(j)
                portListTCP.add(IntPair(js.getInt("start"), js.getInt("end")))
            }
        }
        val backPortUDP = basicInfo.optJSONArray("UDP")
        val portListUDP = ArrayList<IntPair>()
        if (backPortUDP != null) {
            for (j in 0 until backPortUDP.length()) {
                val js = backPortUDP.getJSONObject(j)
                portListUDP.add(IntPair(js.getInt("start"), js.getInt("end")))
            }
        }
        val backPortHTTPS = basicInfo.optJSONArray("HTTPS")
        val portListHTTPS = ArrayList<IntPair>()
        if (backPortHTTPS != null) {
            for (j in 0 until backPortHTTPS.length()) {
                val js = backPortHTTPS.getJSONObject(j)
                portListHTTPS.add(IntPair(js.getInt("start"), js.getInt("end")))
            }
        }

        // Unlike the opt calls, getJSONArray throws when this key is missing, so such a response
        // never reaches the cache below.
        val speedServerArray = rootJson.getJSONArray("speedserver_group_list")
        val serverList = ArrayList<SpeedServer>()
        for (i in 0 until speedServerArray.length()) {
            val jsonObj = speedServerArray.getJSONObject(i)
            val countryInfo = AppHelper.parseLanguage(jsonObj, "country", lan)
            val areaInfo = AppHelper.parseLanguage(jsonObj, "city", lan)
            val ipAddress = jsonObj.optString("ip")
            val speedFileUrl = jsonObj.optString("speed_file_url")
            val imgUrl = jsonObj.optString("pc_icon_url")
            // Only the value 1 means VIP; a missing or other value reads as not VIP.
            val isVipReq = jsonObj.optInt("is_vip") == 1
            val sortOrder = jsonObj.optInt("sort")
            // 服务器端口
            val serverPort = jsonObj.optJSONObject("port_info") ?: JSONObject()
            val portTCP = serverPort.optJSONArray("TCP")
            val portList = ArrayList<IntPair>()
            if (portTCP != null) {
                for (j in 0 until portTCP.length()) {
                    val js = portTCP.getJSONObject(j)
                    portList.add(IntPair(js.getInt("start"), js.getInt("end")))
                }
            }
            val portUDP = serverPort.optJSONArray("UDP")
            val portUDPList = ArrayList<IntPair>()
            if (portUDP != null) {
                for (j in 0 until portUDP.length()) {
                    val js = portUDP.getJSONObject(j)
                    portUDPList.add(IntPair(js.getInt("start"), js.getInt("end")))
                }
            }
            val portHTTPS = serverPort.optJSONArray("HTTPS")
            val portHTTPSList = ArrayList<IntPair>()
            if (portHTTPS != null) {
                for (j in 0 until portHTTPS.length()) {
                    val js = portHTTPS.getJSONObject(j)
                    portHTTPSList.add(IntPair(js.getInt("start"), js.getInt("end")))
                }
            }
            // Every server receives the same three group-wide list instances, so changing one
            // changes it for all.
            serverList.add(
                SpeedServer(
                    imageUrl,
                    portListTCP,
                    portListUDP,
                    portListHTTPS,
                    countryInfo,
                    areaInfo,
                    ipAddress,
                    speedFileUrl,
                    imgUrl,
                    isVipReq,
                    sortOrder,
                    portList,
                    portUDPList,
                    portHTTPSList
                )
            )
        }
        // The cache is replaced only after every entry has parsed, keyed by group, expiry state
        // and language.
        AppHelper.adConfig = SpeedServerCache(group, userInfo.isExpiredVip(), lan, serverList)
        Logger.d("SpeedServerManager", "read speed server list from network.")
        return serverList
    }
}

/**
 * Note the parameter order differs from ServerListParser: language comes first here.
 */
class VpnServerListParser(private val lan: String, private val group: Int, private val userInfo: UserInfo) : (JSONObject) -> Any? {
    override fun invoke(rootJson: JSONObject): Any? {
        // A missing "version_id" reads as 0, which is then cached, stored and set on the user.
        val versionId = rootJson.optInt("version_id")
        val serverList = ServerRepository.parseServerGroups(rootJson, lan)
        val basicInfo = com.bumptech.glide.c_2.p(rootJson.optJSONObject("basic_info") ?: JSONObject())
        AppHelper.vpnServerCache = VpnServerCache(group, versionId, lan, basicInfo, serverList)
        // The whole response text is stored, not the parsed list.
        val serverData = VPNServerData(group, versionId, rootJson.toString(), 0L)
        // Keep the raw server list of this group in the database
        DBManager.instance.vpnServerDao().replace(group, serverData)
        // Set only after the database write returns, so a failing write leaves the user's version
        // unchanged.
        userInfo.vpnServerVersion = versionId
        Logger.d("VPNServerManager", "read vpn server list from network.")
        return serverList
    }
}
