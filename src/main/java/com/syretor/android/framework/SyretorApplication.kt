/*
 * Base Android Application that sets up process-wide services at startup and runs an app-local
 * broadcast system that can close activities, exit the process and apply language changes.
 * attachBaseContext runs first, storing the singleton and wrapping the base context in the saved
 * locale; onCreate then records the context and calls initialize. initialize clears proxy
 * settings, sets up logging, crash handling, MMKV and a background startup task, then builds the
 * broadcast filter from fixed system actions plus the String constants of the config class. The
 * activities list is shared state read by hasActivity, finishAll and the language-change branch of
 * onReceive.
 */
package com.syretor.android.framework

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util2.RuntimeInfo
import app.bridge.ActivityTracker
import app.bridge.CrashHandler
import app.bridge.TaskInvocationHandler
import app.compat.appVersionCode
import app.logger.XLogger
import app.mainthread.PrefixedThread
import app.registry.ActivityRegistry
import app.startup.AppCallbacks
import app.startup.StartupTask
import app.storage.MmkvLibLoader
import component.ComponentListener
import i18n.LocaleUtils
import app.util2.NetworkUtils
import app.vpn.ui.PackageFlags
import com.syretor.android.framework.message.SyretorMessageManager
import com.tencent.mmkv.MMKV
import java.io.File
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.LinkedList
import java.util.TimeZone
import kotlin.Lazy
import kotlin.system.exitProcess

@Suppress("all")
abstract class SyretorApplication : Application(), AppCallbacks {
    val activities: LinkedList<Activity> = LinkedList()
    val debuggable: Boolean = true
    val deferredActions: ArrayList<Any> = ArrayList()
    var originalExceptionHandler: Thread.UncaughtExceptionHandler? = null
    var pendingCount = 0

    companion object {
        @JvmField
        val startNanoTime = (lazy { System.nanoTime() } as Lazy<Any>)
        @JvmField
        val startTimeMillis = (lazy { System.currentTimeMillis() } as Lazy<Any>)
        @JvmField
        var instance: SyretorApplication? = null

        val context: Context get() = ContextProvider.mContext

        @JvmStatic
        fun Throwable.overrideDetailMessage(newMessage: String) {
            try {
                val field = Throwable::class.java.getDeclaredField("detailMessage")
                field.isAccessible = true
                field.set(this, newMessage)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Registered in initialize for the exit, activity-exit and language actions; the exit action
     * finishes every tracked activity and then ends the process, while the activity-exit action
     * only finishes them.
     */
    fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_SYS_ACTIVITY_EXIT" -> finishAll(false)
            "com.syretor.android.message.event.ACTION_SYS_EXIT" -> finishAll(true)
            "com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED" -> {
                val locale = LocaleUtils.getSavedLocale(this)
                // With no saved locale nothing changes; otherwise the locale is applied to the
                // application and pushed to every tracked activity that implements
                // ComponentListener.
                if (locale != null) {
                    LocaleUtils.applyLocale(this, locale)
                    activities.forEach {
                        if (it is ComponentListener) {
                            it.onLanguageChanged(locale)
                        }
                    }
                }
            }
        }
    }

    override fun onStartupCompleted() {
    }

    final override fun attachBaseContext(base: Context?) {
        // Set before any other work so the singleton is available even while the base context is
        // being attached.
        Companion.instance = this
        val targetLocale = base?.let { LocaleUtils.getSavedLocale(it) }
        if (targetLocale == null) {
            super.attachBaseContext(base)
            return
        }
        // The wrapped context makes resources resolve in the saved locale from the start;
        // applyLocale then also updates the application itself.
        super.attachBaseContext(LocaleUtils.wrapContext(base, targetLocale))
        LocaleUtils.applyLocale(this, targetLocale)
    }

    override fun onVersionCodeChecked(versionCode: Long) {
    }

    fun hasActivity(activity: Class<*>): Boolean {
        if (activities.isNotEmpty()) {
            for (a in activities) {
                // Compares exact runtime classes, so an instance of a subclass of the given class
                // does not count as a match.
                if (a.javaClass == activity) {
                    return true
                }
            }
        }
        return false
    }

    fun finishAll(exit: Boolean) {
        // Each activity is finished before the list is cleared; with exit true the process then
        // ends with status 0.
        activities.forEach { it.finish() }
        activities.clear()
        if (exit) {
            exitProcess(0)
        }
    }

    open fun getConfigClass(): Class<*>? = getMessageActionClass()

    override fun getEventActions(): Set<String>? = getActionNames()

    final override fun getAssets(): AssetManager {
        // Taking assets from getResources keeps them consistent with the resources of the
        // locale-wrapped base context.
        return resources.assets
    }

    final override fun getResources(): Resources {
        return super.getResources()
    }

    open fun isDebuggable(): Boolean = debuggable

    /**
     * Collects the values of the public static String fields of the config class that start with
     * the event-action prefix; it returns null when there is no config class.
     */
    open fun getActionNames(): Set<String>? {
        val clazz = getConfigClass()
        if (clazz == null) return null
        val fields = clazz.declaredFields
        val values = fields
            .filter {
                it.type == String::class.java &&
                    java.lang.reflect.Modifier.isStatic(it.modifiers) &&
                    java.lang.reflect.Modifier.isPublic(it.modifiers)
            }
            .mapNotNull {
                it[null]?.toString()?.takeIf { value ->
                    value.startsWith("com.syretor.android.message.event.ACTION_")
                }
            }
        val set = values.toMutableSet()
        // A set smaller than the list means a duplicate. For example, values [A, B, A]: i=0 finds
        // A again at j=2 and records it, i=1 finds nothing, and the exception names A. The check
        // runs only when isDebuggable is true.
        if (isDebuggable() && values.size != set.size) {
            val duplicated = mutableListOf<CharSequence>()
            for (i in 0..(values.size - 2)) {
                for (j in (i + 1) until values.size) {
                    if (values[i] == values[j]) {
                        duplicated.add(values[i])
                        break
                    }
                }
            }
            throw IllegalStateException("The same value exists in different fields($clazz: ${duplicated.toMutableSet().joinToString()}).")
        }
        return set
    }

    open fun initialize() {
        // Clearing these JVM properties stops HTTP clients that read them from picking up a proxy.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
        RuntimeInfo.correctTime {}
        NetworkUtils.initialize(this)
        initLogger()
        // Up to Android P, finds the static Singleton field of ActivityManager, takes its cached
        // instance and swaps in a dynamic proxy of IActivityManager that routes calls through
        // TaskInvocationHandler; any reflection failure is caught and startup continues.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                val singletonClass = Class.forName("android.util.Singleton")
                var singletonInstance: Any? = null
                val fields = ActivityManager::class.java.declaredFields
                for (field in fields) {
                    if (field.type == singletonClass) {
                        field.isAccessible = true
                        singletonInstance = field[null]
                        break
                    }
                }
                if (singletonInstance != null) {
                    val instanceField = singletonClass.getDeclaredField("mInstance")
                    instanceField.isAccessible = true
                    val mInstance = instanceField[singletonInstance]
                    if (mInstance != null) {
                        val handler = TaskInvocationHandler(mInstance)
                        val activityManagerInterface = Class.forName("android.app.IActivityManager")
                        instanceField[singletonInstance] = Proxy.newProxyInstance(
                            activityManagerInterface.classLoader,
                            arrayOf(activityManagerInterface),
                            handler,
                        )
                    }
                }
            } catch (e: Throwable) {
                e.toString()
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // From P onward each extra process needs its own WebView data directory, so every
            // process other than the main one, whose name equals the package name, gets its
            // process name as a suffix.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        originalExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        originalExceptionHandler?.let {
            // The platform's default kill handler is not kept, so originalExceptionHandler stays
            // null in that case before CrashHandler is installed as the default.
            if (it.javaClass.toString().contains("RuntimeInit\$KillApplicationHandler")) {
                originalExceptionHandler = null
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        if (isDebuggable()) {
            try {
                val clazz = Class.forName("com.amitshekhar.DebugDB")
                val method = clazz.getMethod("getAddressLog")
                val addressLog = method.invoke(null)
                if (addressLog is String) {
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
            }
        }
        MMKV.initialize(this, File(filesDir, "mmkv").absolutePath, MmkvLibLoader(this))
        // A failed package lookup gives a version code of 0; the startup task then runs on its own
        // thread, so initialize does not wait for it.
        val appVersionCode: Long = runCatching {
            val packageInfo = packageManager.let { pm ->
                if (Build.VERSION.SDK_INT >= 33) {
                    pm.getPackageInfo(packageName, PackageFlags.getAllPackageFlags())
                } else {
                    pm.getPackageInfo(packageName, 0)
                }
            }
            packageInfo.appVersionCode
        }.getOrNull() ?: 0L
        PrefixedThread(StartupTask(appVersionCode, this)).start()
        val values = getEventActions()
        SyretorMessageManager.startFresh()
        // The five system actions are added first, so a config-class action that repeats one of
        // them, even after trimming, throws. Two config values that differ only by trailing spaces
        // also throw, because the second one finds the first already in the filter.
        val defaultIntentFilter = SyretorMessageManager.defaultIntentFilter
        defaultIntentFilter.addAction("com.syretor.android.message.event.ACTION_SYS_EXIT")
        defaultIntentFilter.addAction("com.syretor.android.message.event.ACTION_SYS_ACTIVITY_EXIT")
        defaultIntentFilter.addAction("com.syretor.android.message.event.ACTION_SYS_SCREEN_OFF")
        defaultIntentFilter.addAction("com.syretor.android.message.event.ACTION_SYS_SCREEN_ON")
        defaultIntentFilter.addAction("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED")
        if (values != null) {
            values.toTypedArray().map { it.trim() }.forEach { action ->
                if (defaultIntentFilter.hasAction(action)) {
                    throw IllegalStateException("this action is default action($action)")
                }
                defaultIntentFilter.addAction(action)
            }
        }
        SyretorMessageManager.release(this)
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        // The local receiver gets every action in the filter, the system actions and the
        // config-class ones.
        localBroadcastManager.registerReceiver(
            SyretorMessageManager.localReceiver,
            SyretorMessageManager.defaultIntentFilter,
        )
        SyretorMessageManager.localBroadcastManager = localBroadcastManager
        val screenFilter = IntentFilter()
        screenFilter.addAction("android.intent.action.SCREEN_OFF")
        screenFilter.addAction("android.intent.action.SCREEN_ON")
        // Registration failure of the screen on/off receiver is swallowed, so startup continues
        // without it.
        runCatching {
            applicationContext.registerReceiver(SyretorMessageManager.screenReceiver, screenFilter)
        }
        SyretorMessageManager.addListener("com.syretor.android.message.event.ACTION_SYS_EXIT", ::onReceive)
        SyretorMessageManager.addListener("com.syretor.android.message.event.ACTION_SYS_ACTIVITY_EXIT", ::onReceive)
        SyretorMessageManager.addListener("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED", ::onReceive)
        registerActivityLifecycleCallbacks(ActivityTracker(this))
        // These hooks run last, after MMKV, logging, crash handling and messaging are in place.
        onInit()
        initApp()
    }

    open fun initLogger() {
        val application = applicationContext
        // isDebuggable selects the logger's debug mode at init time.
        XLogger.init(application, isDebuggable())
        XLogger.tracingEnabled = true
        // Both time bases are taken together so they refer to the same moment; log timestamps use
        // the fixed GMT+8 zone.
        XLogger.systemTimeBase = RuntimeInfo.clock.currentTimeMillis()
        XLogger.elapsedRealtimeBase = SystemClock.elapsedRealtime()
        val timeZone = TimeZone.getTimeZone("GMT+8:00")
        XLogger.timeFormat.timeZone = timeZone
        XLogger.stackTraceEnabled = false
        XLogger.relocateLogs()
    }

    final override fun onCreate() {
        super.onCreate()
        // Only the first value is kept, so a context already set in ContextProvider is not
        // overwritten.
        if (ContextProvider._context == null) {
            ContextProvider._context = this
        }
        initialize()
    }

    final override fun onTerminate() {
        // Undoes startup state in reverse: messaging is released, the activity registry cleared
        // and the singleton nulled before network utilities are released.
        SyretorMessageManager.release(this)
        ActivityRegistry.clear()
        Companion.instance = null
        NetworkUtils.release()
        super.onTerminate()
    }

    fun getStringValues(context: Context): Array<String> = getLanguageCodes(context)
}
