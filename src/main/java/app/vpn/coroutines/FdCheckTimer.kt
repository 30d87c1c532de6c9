package app.vpn.coroutines

import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import android.os.CountDownTimer

/**
 * Checks on every tick, for [millisInFuture] ms, that the running session's tun descriptor is still valid; a
 * session whose descriptor was lost is disconnected with "local_abnormal".
 */
class FdCheckTimer(millisInFuture: Long, interval: Long) : CountDownTimer(millisInFuture, interval) {
    override fun onTick(millisUntilFinished: Long) {
        // With no running session the tick does nothing, and the timer keeps counting.
        val session = AlraVioService.broadcast?.session ?: return
        if (!session.tunValid()) {
            // Cancelled first, so one lost descriptor sends the disable broadcast once.
            cancel()
            VpnServiceHelper.broadcastVpnDisable("local_abnormal")
        }
    }

    /**
     * Running to the end without a lost descriptor does nothing.
     */
    override fun onFinish() {}
}
