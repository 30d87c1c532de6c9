/*
 * Drives the battery prompt through three activities, passing each started intent on to the next.
 * First the main screen's create opens the battery screen. Then that screen's settings button
 * starts AliveHelperTempActivity, which sends the system exemption request and finishes. Each step
 * reads the next intent from a shadow's queue of started activities, so the activities must be
 * built in this order.
 */
package alravio.free.vpn.proxy.battery

import account.Screens
import alravio.free.vpn.proxy.main.MainActivityNew
import android.provider.Settings
import com.syretor.android.keeplive.AliveHelperTempActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

/** A day after the last prompt the main screen opens the battery screen, whose "go to settings" asks the system to exempt the app. */
@RunWith(RobolectricTestRunner::class)
class BatteryOptimizationTest {
    @Test
    fun mainScreenPromptsAndSettingsAskForTheExemption() {
        // The stored time is two days back (2 × 86,400,000 ms), which is more than the one-day
        // gap, so the main screen's create is due to prompt.
        PreferenceStore.getInstance().putLong(System.currentTimeMillis() - 2 * 86_400_000L, "battery_optimization")
        val main = Robolectric.buildActivity(MainActivityNew::class.java).create().get()
        // The main screen can start other activities first. The sequence drains the queue until
        // the battery screen's intent comes up, and first throws if it never does.
        val prompt = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == BatteryOptimizationActivity::class.java.name }

        val battery = Robolectric.buildActivity(BatteryOptimizationActivity::class.java, prompt).setup().get()
        Screens.tap(battery.window.decorView, battery.getString(alravio.free.vpn.proxy.R.string.go_to_settings))
        val helper = shadowOf(battery).nextStartedActivity
        // The settings button does not open settings itself; it hands off to the helper activity,
        // whose intent is then built below.
        assertEquals(AliveHelperTempActivity::class.java.name, helper.component!!.className)

        val temp = Robolectric.buildActivity(AliveHelperTempActivity::class.java, helper).create().get()
        val ask = shadowOf(temp).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.action)
        assertEquals("package:" + temp.packageName, ask.dataString)
        assertTrue(temp.isFinishing)
    }
}
