package com.bumptech.glide

import app.data.HolidayPromoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** d_2's holiday-promotion parser (the remote-config job) and its debug dump (the connect and server-list logs). */
@RunWith(RobolectricTestRunner::class)
class MergedHelpersTest {
    @Test
    fun parsesHolidayPromotionAndFallsBackOnBadJson() {
        val config = d_2.u("""{"promote_type":2,"promote_start_time":10,"promote_end_time":20,"show_country":["us","br"]}""")
        assertEquals(HolidayPromoteConfig(2, 10L, 20L, arrayListOf("US", "BR")), config)
        assertEquals(HolidayPromoteConfig(0, 0L, 0L, arrayListOf<String>()), d_2.u("not json"))
    }

    class Rule(val country: String, val ports: List<Int>)

    @Test
    fun dumpsFieldsOneLevelDeep() {
        // Mask bit 4 gives depth 1: the object's own fields, each value as plain text.
        val dump = d_2.E(Rule("US", listOf(443)), 0, 7)
        assertTrue(dump, dump.startsWith("Rule@") && dump.contains("country=US") && dump.contains("ports=[443]"))
        // The connect and list logs dump whole lists.
        assertTrue(d_2.E(arrayListOf(Rule("DE", listOf())), 0, 7).startsWith("ArrayList@"))
    }
}
