/*
 * Fetches the app update info from the remote config manager. Unless the owning TaskHolder was
 * cancelled while that call ran, it passes the info to showResult with failure notice turned off.
 */
package app.dialog2

import androidx.appcompat.app.AppCompatActivity
import api.request.ServiceLocator
import app.callbacks.CallbackDispatcher
import app.server.RemoteConfigManager
import java.util.Objects

class ShowDialogContinuation(
        val owner: TaskHolder,
        val activity: AppCompatActivity,
        val callback: CallbackDispatcher
){
    suspend fun run(){
        val updateInfo = (ServiceLocator.remoteConfigManager() as RemoteConfigManager).getAppUpdateInfo(true)
        if (owner.cancelled) return
        Objects.toString(updateInfo)
        owner.showResult(activity, updateInfo, false, callback)
    }
}
