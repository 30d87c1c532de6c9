/*
 * Fills the promotion table with popup rows and checks which row's url getMatchingPopup returns
 * for a user. The user's type and VIP expiry decide the user group, and the country decides
 * whether a country-limited row applies. The first row whose group list and country rule both fit
 * wins; when no row fits, the result is null.
 */
package app.server

import api.request.AppHelper
import api.request.PromoteRepository
import app.data.UserInfo
import core.AppComponent
import inject.AdTracker
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which start-up popup promotion (the config's promotion_dialog rows) a user gets, by user group and country. */
@RunWith(RobolectricTestRunner::class)
class PopupPromotionMatchTest {
    /**
     * reversed turns the country list into an exclusion list. An empty list with reversed false
     * places no country limit.
     */
    private fun popup(url: String, targetUser: String, countries: String = "[]", reversed: Boolean = false) =
        AdTracker.parse(JSONObject("""{"url":"$url","target_user":"$targetUser","target_country":{"reversed":$reversed,"list":$countries}}"""))

    private fun match(type: Int, vip: Boolean): String? {
        // Only the type and the VIP expiry vary. An expiry of 0 makes the user non-VIP.
        val user = UserInfo(1, 1L, "", "", type, if (vip) 4_000_000_000L else 0L, "t", 0, "", "", 5, false)
        return runBlocking { RemoteConfigManager.getMatchingPopup(user) }?.url
    }

    @Test
    fun usersAreMatchedByTheirGroupAndCountry() {
        // without sync data (an earlier test's may linger) the country is the system's: US on the test host
        AppHelper.userData = null
        // replaceAll removes any rows left by earlier tests, so only these four can match.
        PromoteRepository.replaceAll(AppComponent.getDatabase().promotionDao(), arrayListOf(
            popup("everyone", ""),
            popup("outside-us", "1", """["us"]""", true),
            popup("free", "0,1"),
            popup("member", "3"),
        ))
        // a row without a user list is shown to no one
        assertEquals("free", match(1, false))
        // "outside-us" names group 1 but excludes US, the host's country, so a group-1 user falls
        // through to "free".
        assertEquals("free", match(2, false))
        // A VIP of type 5 is in group 3 and gets "member".
        assertEquals("member", match(5, true))
        // an expired member is in the free group (1); an expired paid type (4) in group 2, which no row names
        assertEquals("free", match(5, false))
        assertNull(match(4, false))
    }
}
