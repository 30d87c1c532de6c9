package app.account

import account.Screens
import alravio.free.vpn.proxy.R
import android.content.Intent
import android.view.View
import api.request.AppHelper
import app.config.ConfigStore
import app.data.UserInfo
import com.bumptech.glide.c_2
import com.bumptech.glide.k
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

/** J39: a manual disconnect after a long enough connection, with the review config on, opens the rating guide; "good" ends the rating and opens the store page. */
@RunWith(RobolectricTestRunner::class)
class RatingGuideTest {
    @Test
    fun aLongConnectionEndsWithTheRatingGuide() {
        AppHelper.user = UserInfo(1, 1L, "", "", 1, 0L, "t", 0, "", "", 5, false)
        ConfigStore.putString("review_config", """{"review_type":2,"connect_minute":3,"install_day":1,"interval_day":3,"review_enable":true}""")
        val day = 24 * 3600 * 1000L
        PreferenceStore.getInstance().putLong("first_start_time", System.currentTimeMillis() - 2 * day)
        PreferenceStore.getInstance().putLong("vpn_connect_time", System.currentTimeMillis() - day)
        val activity = Screens.mainScreen().get()

        activity.onVpnDisconnected(0, "manual")
        val guide = c_2.k().guidePopup!!
        assertTrue(guide.isShowing)

        guide.contentView.findViewById<View>(R.id.ll_good)!!.performClick()
        assertFalse(guide.isShowing)
        assertTrue(PreferenceStore.getInstance().getBoolean("finish_scoring", false))
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.any { it.action == Intent.ACTION_VIEW && it.dataString!!.endsWith("details?id=" + activity.packageName) })
    }
}
