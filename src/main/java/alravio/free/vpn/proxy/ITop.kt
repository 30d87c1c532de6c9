package alravio.free.vpn.proxy

import app.di.DependencyFactory
import prefs.PreferenceStore

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView

import java.io.File
import java.io.RandomAccessFile

import alravio.free.vpn.proxy.base.BaseApplication

class ITop : BaseApplication() {

    /**
     * Both first start and upgrade reset the two stored timestamps to the current time.
     */
    override fun onFirstStart() {
        super.onFirstStart()
        PreferenceStore.getInstance().putLong(System.currentTimeMillis(), "first_start_time")
        PreferenceStore.getInstance().putLong(System.currentTimeMillis(), "battery_optimization")
    }

    override fun onUpgrade(previousVersion: Long) {
        super.onUpgrade(previousVersion)
        PreferenceStore.getInstance().putLong(System.currentTimeMillis(), "first_start_time")
        PreferenceStore.getInstance().putLong(System.currentTimeMillis(), "battery_optimization")
    }

    override fun getLanguageCodes(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.base_language_codes)
    }

    override fun getMessageActionClass(): Class<*> {
        return MessageAction::class.java
    }

    override fun isDebug(): Boolean {
        return false
    }

    override fun onInit() {
        super.onInit()
        // Application.getProcessName() and WebView.setDataDirectorySuffix need API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                var suffix = ""
                var processName: String = Application.getProcessName()
                // Each non-main process gets its own WebView data directory, because WebView does
                // not allow processes to share one directory.
                if (!TextUtils.equals(packageName, processName)) {
                    // An empty process name falls back to the package name, so the suffix is never
                    // empty in this branch.
                    if (TextUtils.isEmpty(processName)) {
                        processName = packageName
                    }
                    // This must run before any WebView is created in the process, or the call
                    // throws.
                    WebView.setDataDirectorySuffix(processName)
                    suffix = "_$processName"
                }
                releaseWebViewLock(suffix)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 375 is the design width given to PreferenceStore before init.
        PreferenceStore.designWidth = 375
        PreferenceStore.init(this, resources)
    }

    /**
     * Was the R8 name c_2.z(context, suffix): the usual fix for the "WebView data directory is in use" crash.
     * When this process can lock app_webview<suffix>/webview_data.lock, nobody holds it, so the lock is released
     * again; when it cannot (a stale lock file), the file is deleted so WebView can create it anew.
     */
    private fun releaseWebViewLock(suffix: String) {
        val lockFile = File(dataDir, "app_webview$suffix/webview_data.lock")
        if (!lockFile.exists()) return
        try {
            RandomAccessFile(lockFile, "rw").use { file ->
                val lock = file.channel.tryLock()
                if (lock != null) lock.close() else lockFile.delete()
            }
        } catch (e: Exception) {
            lockFile.delete()
        }
    }

    companion object {
        @JvmField
        val firstDependency = lazy(DependencyFactory(23))

        @JvmField
        val secondDependency = lazy(DependencyFactory(24))

        @JvmField
        val thirdDependency = lazy(DependencyFactory(25))

        /** The running application, under the names its callers use. */
        val instance: ITop get() = firstDependency.value as ITop
        val lazyInstance: ITop get() = instance
        @JvmField val instanceLazy = firstDependency
        @JvmField val contextLazy = secondDependency
        @JvmStatic fun getItopContext(): Context = secondDependency.value as Context

        /** The WebView the billing pages share. */
        val webView: WebView get() = thirdDependency.value as WebView
    }
}
