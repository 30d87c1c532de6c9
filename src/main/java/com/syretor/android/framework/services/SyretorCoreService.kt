package com.syretor.android.framework.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder
import app.service.BaseChildService
import com.syretor.android.framework.message.SyretorMessageManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Hosts the app's child ("branch") services, [BaseChildService]s that are not Android services: each start
 * command names a child class in [EXTRA_CHILD_SERVICE]; the child is made once, keyed by its canonical name in
 * [branchServices], and handed the command and the service's life-cycle calls. The service stops on
 * ACTION_SYS_EXIT and when its last child stops.
 */
class SyretorCoreService : Service() {
    /**
     * Kept as fields so onDestroy can unregister the same lambda instances it registered.
     */
    private val onExit: (Context, Intent) -> Unit = { _, _ -> stopSelf() }
    private val onLanguage: (Context, Intent) -> Unit = { _, _ -> applyLanguage(this) }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        SyretorMessageManager.addListener(ACTION_SYS_EXIT, onExit)
        SyretorMessageManager.addListener(ACTION_SYS_LANGUAGE_CHANGED, onLanguage)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start without a child name has nothing to run. START_NOT_STICKY means the system does
        // not restart the service after a kill.
        val name = intent?.getStringExtra(EXTRA_CHILD_SERVICE) ?: return START_NOT_STICKY
        // The key is the canonical name, or the given name when the class has none. An unknown
        // name makes Class.forName throw out of onStartCommand. The child needs a no-argument
        // constructor and is built only on its first start.
        val child = branchServices.getOrPut(Class.forName(name).canonicalName ?: name) {
            Class.forName(name).getDeclaredConstructor().newInstance() as BaseChildService
        }
        // Every start, the first included, reaches the child.
        child.onStartCommand(this, intent, flags, startId)
        return START_NOT_STICKY
    }

    override fun onLowMemory() {
        super.onLowMemory()
        branchServices.values.forEach { it.onLowMemory() }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        branchServices.values.forEach { it.onTrimMemory(level) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        branchServices.values.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun onDestroy() {
        // Listeners go first, so no exit or language message reaches a service being destroyed.
        SyretorMessageManager.unregister(ACTION_SYS_EXIT, onExit)
        SyretorMessageManager.unregister(ACTION_SYS_LANGUAGE_CHANGED, onLanguage)
        // branchServices is static and outlives this instance. Clearing it makes the next service
        // build fresh children.
        branchServices.values.forEach { it.onDestroy() }
        branchServices.clear()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CHILD_SERVICE = "child_service"
        private const val ACTION_SYS_EXIT = "com.syretor.android.message.event.ACTION_SYS_EXIT"
        private const val ACTION_SYS_LANGUAGE_CHANGED = "com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED"

        /** The running children, by class canonical name. */
        @JvmField
        val branchServices = ConcurrentHashMap<String, BaseChildService>()

        /** Tells every child the app's current language. */
        @JvmStatic
        fun applyLanguage(service: SyretorCoreService) {
            // The primary locale of the service's current configuration.
            val locale = service.resources.configuration.locales[0]
            branchServices.values.forEach { it.onLanguageChanged(locale) }
        }

        /** Starts [child] inside the core service (made on its first start). */
        @JvmStatic
        fun startChildService(context: Context, child: Class<out BaseChildService>) {
            // Sends the binary name, e.g. "a.B$C" for a nested class. onStartCommand turns it into
            // the key "a.B.C".
            context.startService(Intent(context, SyretorCoreService::class.java).putExtra(EXTRA_CHILD_SERVICE, child.name))
        }
    }
}
