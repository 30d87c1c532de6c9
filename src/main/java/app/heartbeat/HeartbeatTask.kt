package app.heartbeat

import alravio.free.vpn.proxy.service.HeartbeatService
import api.request.AppHelper
import app.vpn.coroutines.HeartbeatSender
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * Sends one heartbeat for the logged-in user on the service's scope; the sender runs it again after a
 * bad-token re-login. [kind] is the caller's task kind (HeartbeatService passes 3).
 */
class HeartbeatTask(private val service: HeartbeatService, val kind: Int) : TimerTask() {
    override fun run() {
        // With no logged-in user, this run sends nothing.
        val user = AppHelper.user ?: return
        // The task itself is handed over so the sender can run it again after a re-login.
        service.launch { HeartbeatSender(user, this@HeartbeatTask).run() }
    }
}
