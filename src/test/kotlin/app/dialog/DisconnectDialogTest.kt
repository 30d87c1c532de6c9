/*
 * Shows a real DisconnectDialog over a Robolectric activity, reads its texts by view id and taps
 * its buttons by label through Screens.tapInDialog, recording each callback in order.
 */
package app.dialog

import account.Screens
import alravio.free.vpn.proxy.R
import android.app.Activity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The disconnect dialog: arity 0 asks to pick another server; each button reaches its own callback. */
@RunWith(RobolectricTestRunner::class)
class DisconnectDialogTest {
    @Test
    fun reselectWordingAndButtons() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        val dialog = DisconnectDialog(activity, R.style.default_dialog, 0).apply {
            onConfirm = { clicks.add("confirm") }
            onCancel = { clicks.add("cancel") }
        }
        dialog.show()
        assertEquals(activity.getString(R.string.reselect_vpn), dialog.findViewById<TextView>(R.id.tv_tips_content)!!.text.toString())
        assertEquals(activity.getString(R.string.change), dialog.findViewById<TextView>(R.id.tv_confirm)!!.text.toString())
        // Buttons are found by their visible text, so these labels must match the string
        // resources. The exact list ["confirm", "cancel"] shows each tap fired one callback.
        Screens.tapInDialog(activity.getString(R.string.change))
        Screens.tapInDialog(activity.getString(R.string.cancel))
        assertEquals(listOf("confirm", "cancel"), clicks)
    }
}
