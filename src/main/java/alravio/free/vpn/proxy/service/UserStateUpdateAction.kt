/*
 * Refreshes the stored user's state on the server with their token and returns early when no user
 * is stored. Only a failure with errorType bad_token broadcasts the bad-token action; other
 * results are just logged.
 */
package alravio.free.vpn.proxy.service

import api.request.AppHelper
import api.request.ServiceLocator
import com.syretor.android.framework.message.SyretorMessageManager
import app.vpn.VPNLogger
import app.server.AccountApiImpl

class UserStateUpdateAction {
    suspend fun execute() {
        val user = AppHelper.user ?: return
        val result = (ServiceLocator.getAccountApi() as AccountApiImpl).updateUserState(user.token)
        VPNLogger.logDebug("userUpdate", arrayOf("UserStateUpdateService.UpdateWorker.doWork ${result}"), false)
        if(!result.isSuccessful && result.errorType == "bad_token"){
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        }
    }
}
