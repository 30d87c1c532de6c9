/*
 * Checks SolutionSelectActivity against VpnPrefs and the local broadcast bus. The stored type "A"
 * is written first, and the screen must show that row selected. Tapping the UDP row must store
 * "C", leave only that row selected and send ACTION_NETWORK_SOLUTION_CHANGED.
 * SyretorMessageManager is given the same LocalBroadcastManager the counting receiver listens on,
 * so the app's announcements reach the counter.
 */
package alravio.free.vpn.proxy.solution

import account.Screens
import alravio.free.vpn.proxy.R
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.vpn.VpnPrefs
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Picking a network solution stores it for the next connect, marks only that row and announces the change. */
@RunWith(RobolectricTestRunner::class)
class SolutionSelectActivityTest {
    @Test
    fun choiceReachesPrefsAndIsAnnounced() {
        val app = RuntimeEnvironment.getApplication()
        ContextProvider._context = app
        val bus = LocalBroadcastManager.getInstance(app)
        SyretorMessageManager.localBroadcastManager = bus
        var changes = 0
        bus.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { changes++ }
        }, IntentFilter("com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED"))

        // Set to A first because the stores keep values from earlier tests; without it the
        // starting row would depend on test order.
        Screens.io { VpnPrefs.instance.setNetworkSolutionType("A") } // the stores outlive a test here
        val activity = Robolectric.buildActivity(SolutionSelectActivity::class.java).setup().get()
        // Waits because the stored choice reaches the screen asynchronously.
        Screens.waitFor("the stored choice shown", 2) { activity.binding.solutionA.root.isSelected }
        assertTrue(activity.binding.solutionA.root.isSelected)

        // Taps the row by its label text.
        Screens.tap(activity.window.decorView, activity.getString(R.string.protocol_udp_k))
        // Both the store and the announcements arrive asynchronously, so the wait polls for both;
        // the exact count is checked at the end.
        Screens.waitFor("the new choice stored and announced", 2) { runBlocking { VpnPrefs.instance.getNetworkSolutionType() } == "C" && changes >= 2 }
        assertEquals("C", runBlocking { VpnPrefs.instance.getNetworkSolutionType() })
        assertTrue(activity.binding.solutionC.root.isSelected)
        assertFalse(activity.binding.solutionA.root.isSelected)
        // Exactly two, so any further announcement from the tap fails the test.
        assertEquals(2, changes)
    }
}
