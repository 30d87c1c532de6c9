/*
 * Checks the guide screen, whose page count comes from the "is_show_guide_page" config value. open
 * writes that value before building the activity, because the activity reads it during setup. The
 * tests cover three things: closing from the last page to the main screen with the first-run flag
 * cleared, the one-page mode, and a new user's offer that logs in against BackendStandIn and ends
 * unpaid in a retry dialog without leaving the guide.
 */
package alravio.free.vpn.proxy.guide

import account.Screens
import alravio.free.vpn.proxy.main.MainActivityNew
import android.view.View
import api.request.AppHelper
import app.config.ConfigStore
import app.dialog.TipsDialog
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guide shows the pages the config asks for and leaves for the main screen, marked as seen. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private fun open(pages: Int): GuideActivity {
        ConfigStore.putInt("is_show_guide_page", pages)
        return Robolectric.buildActivity(GuideActivity::class.java).setup().get()
    }

    @Test
    fun theGuideShowsItsPagesAndClosesToTheMainScreen() {
        val activity = open(3)
        // A config value of 3 gives three pages.
        assertEquals(3, activity.binding.vpViewPager.adapter!!.itemCount)
        // the close shows on the last page
        activity.binding.vpViewPager.setCurrentItem(2, false)
        Screens.tap(activity.binding.ivClose)
        assertEquals(MainActivityNew::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The default passed is true, so reading false proves the guide stored the flag when it
        // closed.
        assertFalse(ConfigStore.getBoolean("first_times", true))
    }

    @Test
    fun modeOneShowsOnlyTheLastPageWithItsCloseButton() {
        val activity = open(1)
        assertEquals(1, activity.binding.vpViewPager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.binding.ivClose.visibility)
    }

    @Test
    fun aNewUsersOfferLogsInAndEndsUnpaidOnTheGuide() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            // With no user, the offer path first has to log a new user in.
            AppHelper.setUser(null)
            val activity = open(3)
            Screens.tap(activity.binding.guideContinue)
            // products load, the user logs in (BindAccountLambda), the store's flow ends unpaid: a retry dialog
            Screens.waitFor("the retry dialog", 10) { ShadowDialog.getLatestDialog() is TipsDialog }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // The login happened, since a user is present, but the unpaid flow left that user
            // without VIP.
            assertFalse(AppHelper.user!!.isVip())
            // Null means the guide started no activity; the user stays on the guide with the retry
            // dialog.
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            backend.stop()
        }
    }
}
