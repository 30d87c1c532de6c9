package com.bumptech.glide

import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** c_2's server-list basic_info reader (the server-list job's port ranges) and its intent builder. Waits for c_2. */
@RunWith(RobolectricTestRunner::class)
class GlideStaticHelpersTest {
    @Test
    fun readsPortRangesAndImageUrlOfBasicInfo() {
        val info = c_2.p(JSONObject("""{"img_url":"https://img/","TCP":[{"start":443,"end":443}],"UDP":[{"start":500,"end":4500}]}"""))
        assertEquals("https://img/", info.imageUrlHeader)
        assertEquals(listOf(443 to 443), info.tcpPorts.map { it.first to it.second })
        assertEquals(listOf(500 to 4500), info.udpPorts.map { it.first to it.second })
        assertEquals(0, info.HttpsPorts.size)
    }

    @Test
    fun intentCarriesExtrasByType() {
        val intent = c_2.i(RuntimeEnvironment.getApplication(), Intent::class.java, "from" to "menu", "count" to 3)
        assertEquals("menu", intent.getStringExtra("from"))
        assertEquals(3, intent.getIntExtra("count", 0))
    }
}
