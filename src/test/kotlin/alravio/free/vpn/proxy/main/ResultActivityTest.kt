/*
 * Checks ResultActivity's connected view and its close. A LocalBroadcastManager is set into
 * SyretorMessageManager before the activity starts, and a receiver on that same manager catches
 * the back message. The extras carry result type 1, which is shown as connected, and the location,
 * which fills the tip's placeholder.
 */
package alravio.free.vpn.proxy.main

import account.Screens
import alravio.free.vpn.proxy.R
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syretor.android.framework.message.SyretorMessageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The result page shows the connect outcome and, on close, tells the main screen it is gone. */
@RunWith(RobolectricTestRunner::class)
class ResultActivityTest {
    @Test
    fun connectedResultThenClose() {
        val app = RuntimeEnvironment.getApplication()
        val bus = LocalBroadcastManager.getInstance(app)
        // Set first, so that messages the activity sends through SyretorMessageManager go to the
        // manager the receiver below is registered on.
        SyretorMessageManager.localBroadcastManager = bus
        val back = mutableListOf<String>()
        bus.registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(c: android.content.Context, i: Intent) { back.add(i.action!!) }
        }, android.content.IntentFilter("com.syretor.android.message.event.ACTION_RESULT_PAGE_BACK"))

        val intent = Intent(app, ResultActivity::class.java)
            .putExtra(ResultActivity.EXTRA_RESULT_TYPE, 1).putExtra(ResultActivity.EXTRA_LOCATION, "Tokyo")
        val activity = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.connected), activity.binding.resultTitle.text.toString())
        assertEquals(app.getString(R.string.connected_tip, "Tokyo"), activity.binding.resultDesc.text.toString())

        Screens.tap(activity.binding.close)
        assertTrue(activity.isFinishing)
        // Exactly one back message arrives, and it is sent when the page closes.
        assertEquals(listOf("com.syretor.android.message.event.ACTION_RESULT_PAGE_BACK"), back)
    }
}
