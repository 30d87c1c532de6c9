package app.actions

import com.syretor.android.framework.message.SyretorMessageManager

/**
 * A main-screen message sent later from a Handler; kind 1 (the only one) asks for the server list again after a
 * sign-out, once the tunnel it stopped is down.
 */
class ShowMainMessageAction(private val kind: Int) : Runnable {
    override fun run() {
        // Every kind sends this same action.
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
    }
}
