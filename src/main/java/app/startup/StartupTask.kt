package app.startup

import android.os.Handler
import android.os.Looper
import prefs.PreferenceStore

/**
 * Compares the running version code with the one stored at the last start, then calls the install or
 * upgrade hooks on the main thread, and stores the running one.
 */
class StartupTask(private val versionCode: Long, private val callbacks: AppCallbacks) : Runnable {
    override fun run() {
        val store = PreferenceStore.getInstance()
        val lastVersion = store.getLong("app_version_code", -1L)
        // Stored before the hooks run, so one that throws does not make the next start count as
        // install again.
        store.putLong("app_version_code", versionCode)
        Handler(Looper.getMainLooper()).post {
            // -1 is the default for a missing key, so this means no version was ever stored.
            if (lastVersion < 0) {
                callbacks.onAppInstall()
                callbacks.onFirstStart()
            } else if (lastVersion < versionCode) {
                // The same version, or a lower one, calls neither the install nor the upgrade
                // hooks.
                callbacks.onAppUpgrade(lastVersion)
                callbacks.onUpgrade(lastVersion)
            }
            callbacks.onVersionCodeChecked(versionCode)
            callbacks.onStartupCompleted()
        }
    }
}
