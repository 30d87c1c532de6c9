/*
 * Checks SplitTunnelingActivity for a VIP and for a free user. openScreen installs a launchable
 * package labelled Chat, builds the screen and waits until its app list contains that package. For
 * the VIP, the stored mode 2 survives, the mask stays hidden, and tapping Chat stores its package
 * and makes isAllowed false. For the free user, the mode falls back to 1, the mask shows, and its
 * button starts PurchaseActivity without changing the mode.
 */
package alravio.free.vpn.proxy.split

import account.Screens
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import api.request.AppHelper
import app.data.UserInfo
import app.vpn.VpnPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

/** Split tunnelling. A VIP leaves a chosen app out of the tunnel; anyone else stays on "all apps" and is offered VIP. */
@RunWith(RobolectricTestRunner::class)
class SplitTunnelingTest {
    /**
     * The fifth argument is the given type, 5 for the VIP test and 1 for the free one; the expiry
     * is one day (86400 seconds) past now in Unix seconds.
     */
    private fun user(type: Int) = UserInfo(1, 1L, "a@b.example", "", type, System.currentTimeMillis() / 1000 + 86400, "t", 0, "", "", 5, false)

    private fun openScreen(): SplitTunnelingActivity {
        val app = RuntimeEnvironment.getApplication()
        val chat = ComponentName("org.example.chat", "org.example.chat.Main")
        // Registers the package with an application label, so a list built from labels shows it as
        // Chat, the text tapped later.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = chat.packageName
            applicationInfo = ApplicationInfo().apply { packageName = chat.packageName; nonLocalizedLabel = "Chat" }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(chat)
        // The MAIN/LAUNCHER filter makes the activity resolve for launcher queries; a list built
        // from launchable apps would miss the package without it.
        shadowOf(app.packageManager).addIntentFilterForActivity(chat, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val screen = Robolectric.buildActivity(SplitTunnelingActivity::class.java).setup().get()
        // Waits because the app list is filled asynchronously.
        Screens.waitFor("the app list", 10) { screen.appList.any { it.packageName == chat.packageName } }
        return screen
    }

    @Test
    fun vipLeavesAChosenAppOutOfTheTunnel() {
        AppHelper.user = user(5)
        // Set before opening, so the checks show whether the screen keeps or resets it.
        PreferenceStore.getInstance().mode = 2 // "all but the chosen apps", picked before
        val screen = openScreen()
        assertEquals(2, PreferenceStore.getInstance().mode)
        // GONE for a VIP, so the list under it can be tapped.
        assertEquals(View.GONE, screen.binding.rlMask.visibility)

        Screens.tap(screen.window.decorView, "Chat")

        // Waits because the choice is stored asynchronously; the set must hold the chat package
        // and nothing else.
        Screens.waitFor("the chosen app stored", 10) { runBlocking { VpnPrefs.instance.getStringSet("package_names", emptySet()) } == setOf("org.example.chat") }
        assertEquals(setOf("org.example.chat"), runBlocking { VpnPrefs.instance.getStringSet("package_names", emptySet()) })
        // isAllowed is false with mode 2, where the chosen apps stay outside the tunnel.
        assertFalse(runBlocking { VpnPrefs.instance.isAllowed() })
    }

    @Test
    fun freeUserStaysOnAllAppsAndIsOfferedVip() {
        AppHelper.user = user(1)
        PreferenceStore.getInstance().mode = 2
        val screen = openScreen()
        // Opening as a free user resets the stored mode 2 to 1.
        assertEquals(1, PreferenceStore.getInstance().mode)
        assertEquals(View.VISIBLE, screen.binding.rlMask.visibility)

        Screens.tap(screen.window.decorView, screen.getString(R.string.no_allow_selected_vpn))
        assertEquals(PurchaseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The button only starts the purchase screen; the mode stays 1.
        assertEquals(1, PreferenceStore.getInstance().mode)
    }
}
