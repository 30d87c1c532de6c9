/*
 * Checks two behaviours of the main screen, built through Screens.mainScreen under the ITop
 * application. A pending bound email is shown in exactly one tips dialog and then cleared, so a
 * later start would not show it again. Repeated "local_abnormal" connect failures change the
 * alert's advice.
 */
package alravio.free.vpn.proxy.main

import account.Screens
import alravio.free.vpn.proxy.R
import api.request.AppHelper
import app.dialog.TipsDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The main screen, started after the app (ITop). */
@RunWith(RobolectricTestRunner::class)
@Config(application = alravio.free.vpn.proxy.ITop::class)
class MainScreenTest {
    @Test
    fun boundEmailIsShownOnceAtStart() {
        AppHelper.bindSuccessEmail = "a@b.example"
        val activity = Screens.mainScreen().get()
        val text = activity.getString(R.string.check_bind_success, "a@b.example")
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<TipsDialog>().count { it.content == text })
        // Clearing the pending email to empty is what stops it from being shown again.
        assertEquals("", AppHelper.bindSuccessEmail)
    }

    @Test
    fun fourthLocalFailureInARowAdvisesARestart() {
        val activity = Screens.mainScreen().get()
        // After three failures in a row the alert shows the device error. The fourth failure
        // replaces that alert's text with the advice to restart the device.
        repeat(3) { activity.onVpnConnectFailed("local_abnormal", "tun") }
        assertEquals(activity.getString(R.string.device_error), activity.alertDialog!!.content)
        activity.onVpnConnectFailed("local_abnormal", "tun")
        assertEquals(activity.getString(R.string.device_error_restart_device), activity.alertDialog!!.content)
    }
}
