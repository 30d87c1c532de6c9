/*
 * Builds the main screen and checks that creating it requests POST_NOTIFICATIONS. It then checks
 * that a push intent scoped to this package resolves to exactly FirebaseBroadcastReceiver. Finally
 * it checks that the receiver handles such a message with a notification title without throwing.
 */
package alravio.free.vpn.proxy.notification

import alravio.free.vpn.proxy.main.MainActivityNew
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen asks for the notification permission (API 33+), and push messages reach the app's FCM receiver. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @Test
    fun mainScreenAsksForNotificationsAndPushReachesTheReceiver() {
        val main = Robolectric.buildActivity(MainActivityNew::class.java).create().get()
        // Only the last permission request is inspected, so a later request made during creation
        // would hide this one.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains("android.permission.POST_NOTIFICATIONS"))

        val push = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcm.notification.title", "Hello")
        // setPackage limits the query to this app, so receivers of other installed packages are
        // not counted.
        val receivers = main.packageManager.queryBroadcastReceivers(push.setPackage(main.packageName), 0)
        assertEquals(listOf(FirebaseBroadcastReceiver::class.java.name), receivers.map { it.activityInfo.name })
        FirebaseBroadcastReceiver().onReceive(main, push)
    }
}
