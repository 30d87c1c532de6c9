/*
 * Sets a type-4 user directly in AppHelper, opens the main screen on tab 2 and calls the main
 * fragment's refreshUserState twice. The stored last-shown time is reset to 0 first, so the first
 * call counts as a new day: it shows the dialog and posts one notification. The second call, on
 * the same day, must keep the same dialog.
 */
package account2

import account.Screens
import android.app.NotificationManager
import android.os.Looper
import api.request.AppHelper
import app.data.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

/** On the main tab, an expired member (type 4) gets the renew notice, notification and dialog, at most once a calendar day. Waits for the app start (the manifest naming ITop, which initialises MMKV and XLogger before MainActivityNew). */
@RunWith(RobolectricTestRunner::class)
class ExpiredNoticeTest {
    @Test
    fun expiredMemberIsRemindedOncePerDay() {
        AppHelper.user = UserInfo(1, 1L, "a@b.example", "", 4, 0L, "t", 0, "", "", 5, false)
        val activity = Screens.mainScreen().get()
        activity.selectTab(2)
        // Runs the main looper's pending work so the tab switch is complete before the fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.tabManager.serverListPresenter as MainFragment
        PreferenceStore.getInstance().putLong("last_show_expired_dialog_time", 0L)

        fragment.refreshUserState()
        val dialog = fragment.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals(1, shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.size)

        fragment.refreshUserState()
        // assertSame rather than equality: a second dialog shown on the same day would be a
        // different object.
        assertSame(dialog, fragment.dialog)
    }
}
