/*
 * Base for child services hosted inside a SyretorCoreService, each with its own main-thread
 * coroutine scope. The host calls the internal onCreate and onStartCommand, which attach the core
 * service before the open hooks run. onDestroy detaches the service and cancels the scope.
 * stopSelf removes this class from the shared registry and stops the core service once no entries
 * remain.
 */
package app.service

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import component.ComponentListener
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.services.SyretorCoreService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseChildService : ComponentListener, CoroutineScope by MainScope() {


    var mService: SyretorCoreService? = null
    var isDestroy: Boolean = false

    open var priority: Int = 0

    internal fun onCreate(service: SyretorCoreService) {
        this.isDestroy = false
        this.mService = service
        onCreate()
    }

    open fun onCreate() {}

    internal fun onStartCommand(service: SyretorCoreService, intent: Intent?, flags: Int, startId: Int) {
        // Handles a start command that arrives before onCreate, so the hooks run with the service
        // attached.
        if (mService == null) {
            onCreate(service)
        }
        onStartCommand(intent, flags, startId)
    }

    open fun onDestroy() {
        mService = null
        isDestroy = true
        // runCatching stops a failing cancel from breaking teardown; the scope is unusable
        // afterwards.
        runCatching { cancel() }
    }

    open fun onReceive(context: Context, intent: Intent) {}

    open fun onStartCommand(intent: Intent?, flags: Int, startId: Int) {}

    open fun onLowMemory() {}

    open fun onTrimMemory(level: Int) {}

    open fun onConfigurationChanged(configuration: Configuration?) {}

    override fun onLanguageChanged(newLocale: Locale) {}

    open fun stopSelf(): Boolean {
        // The registry key is the canonical class name, and anonymous or local classes have none,
        // so nothing is removed for them.
        javaClass.canonicalName?.let {
            SyretorCoreService.branchServices.remove(it)?.onDestroy()
        }
        // The core service is only stopped once no child service is left
        if (SyretorCoreService.branchServices.isEmpty()) {
            val context = ContextProvider.mContext
            try {
                context.stopService(Intent(context, SyretorCoreService::class.java))
            } catch (throwable: Throwable) {
                // A failed stopService returns false, but this entry has already been removed.
                return false
            }
        }
        return true
    }

    fun register(action: String) {
        SyretorMessageManager.addActionListener(action, this::onReceive)
    }

    fun unRegister(action: String): Boolean? =
        SyretorMessageManager.removeActionListener(action, this::onReceive)
}
