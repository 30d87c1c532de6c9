package app.startup

import android.content.Context

/** The application's start-up hooks, called by [StartupTask] and SyretorApplication.initialize. */
interface AppCallbacks {
    /** First run after install. */
    fun onAppInstall() {}
    /**
     * StartupTask calls it right after onAppInstall.
     */
    fun onFirstStart() {}

    /** First run after an update from [oldVersion]. */
    fun onAppUpgrade(oldVersion: Long) {}
    /**
     * StartupTask calls it right after onAppUpgrade, with the same previous version.
     */
    fun onUpgrade(previousVersion: Long) {}

    /**
     * Called on every start, after the install or upgrade hooks.
     */
    fun onVersionCodeChecked(versionCode: Long)
    /**
     * Called last, after onVersionCodeChecked.
     */
    fun onStartupCompleted()

    /** App set-up on the main thread, after the framework's. */
    fun initApp() {}
    fun onInit() {}

    fun isDebug(): Boolean = false
    fun getLanguageCodes(context: Context): Array<String>

    /** The class whose public static String fields name the app's message actions. */
    fun getMessageActionClass(): Class<*>? = null

    /** The message actions the application listens for, beside the built-in ones. */
    fun getEventActions(): Set<String>? = null
}
