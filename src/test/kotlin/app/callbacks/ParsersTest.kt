/*
 * Feeds hand-built JSON to the app's parsers and checks the values they produce.
 * ConfigUpdateHandler is picked by an integer code: 14 for domain and proxy lists, 19 for SOCKS5
 * addresses, 13 for a user-state update. UserInfoParser.create and SyncInfoParser.parse are called
 * directly. The user-state test goes through the global AppHelper.user: it seeds it, lets code 13
 * update it and reads it back.
 */
package app.callbacks

import api.request.AppHelper
import app.data.DomainInfo
import app.data.ServerAddress
import app.data.SyncInfoParser
import app.data.UserInfo
import app.data.UserInfoParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParsersTest {

    @Test
    fun domainAndProxyLists() {
        // Country keys and proxy codes come out lower-cased ("DE" is read as "de", "IN" as "in"),
        // while domain values keep their case ("A.example").
        val info = ConfigUpdateHandler(14)(JSONObject("""{"api":{"DE":["A.example"],"default":["b.example"]},"syscfg":{"proxy":["IN"]}}""")) as DomainInfo
        assertEquals(listOf("A.example"), info.domains["de"])
        assertEquals(listOf("in"), info.proxies)
        @Suppress("UNCHECKED_CAST")
        val proxies = ConfigUpdateHandler(19)(JSONObject("""{"socks5":["10.0.0.1:1080"]}""")) as List<ServerAddress>
        assertEquals("10.0.0.1", proxies[0].ip)
        assertEquals(1080, proxies[0].port)
        // An entry without ":port" makes the parse throw, which runCatching records as a failure
        // instead of failing the test.
        assertTrue(runCatching { ConfigUpdateHandler(19)(JSONObject("""{"socks5":["10.0.0.1"]}""")) }.isFailure)
    }

    @Test
    fun userVipTimeIsKeptOnlyForVipTypes() {
        // vip_expire_time is in seconds, one hour ahead, so only the user type decides whether the
        // time is kept.
        val future = System.currentTimeMillis() / 1000 + 3600
        fun user(type: Int) = JSONObject().put("id", 7).put("email", "a@b.c").put("type", type)
            .put("vip_expire_time", future).put("token", "t")
        val vip = UserInfoParser.create(1, user(5), "pw")
        assertTrue(vip.isVip())
        assertEquals("pw", vip.password)
        assertEquals(5, vip.deviceCount)
        // Type 1 drops the expiry to 0 even though the JSON carries a future time.
        assertEquals(0L, UserInfoParser.create(3, user(1), "").vipExpireTime)

        AppHelper.user = UserInfoParser.create(2, user(5), "")
        // user_type 2 with a future expiry still clears the time, and the change lands in
        // AppHelper.user itself.
        ConfigUpdateHandler(13)(JSONObject().put("user_type", 2).put("vip_expire_time", future))
        val updated: UserInfo = AppHelper.user!!
        assertEquals(0L, updated.vipExpireTime)
        assertFalse(updated.isVip())
    }

    @Test
    fun syncTimesBecomeMillisecondsAndSpeedListsSplit() {
        val sync = SyncInfoParser.parse(JSONObject("""{"heartbeat_interval":30,"country_code":"de","country":"Germany",
            "state":"Berlin","city":"Berlin","ip":"1.2.3.4","server_time":1700000000,"smart_location_number":2,
            "message_list_refresh_time":60,"draw_countdown":1,"draw_interval_time":2,"support_whatsapp_country_list":[],
            "draw_country_list":[],"pc_speed":{"speed_on":1,"list":[{"id":1,"country_code":"de","state":"A,,B","city":""}]}}"""))
        // Seconds become milliseconds: 30 gives 30000 and 1700000000 gives 1700000000000.
        assertEquals(30000L, sync.heartbeatInterval)
        assertEquals(1700000000000L, sync.serverTime)
        assertTrue(sync.enableSpeed)
        // "A,,B" splits on commas with the empty piece dropped, giving ["A", "B"].
        assertEquals(listOf("A", "B"), sync.speedConfigList[0].state)
    }
}
