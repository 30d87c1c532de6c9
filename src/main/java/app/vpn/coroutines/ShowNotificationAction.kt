/*
 * Calls the disconnect service to show its notification.
 */
package app.vpn.coroutines

class ShowNotificationAction(private val service: alravio.free.vpn.proxy.service.VPNDisconnectService) {
    suspend fun run() {
        service.showNotification()
    }
}
