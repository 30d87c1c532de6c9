/*
 * Turns a click into a message through SyretorMessageManager: mode 0 sends the connect-click
 * action, and every other mode sends the smart-item-click action.
 */
package account2

import android.view.View
import com.syretor.android.framework.message.SyretorMessageManager

class ConnectClickListener(
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_CLICK_CONNECT")
            }
            else -> {
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_CLICK_SMART_ITEM")
            }
        }
    }
}
