/*
 * Sets up logger state and adapts helpers. initialize creates LogConfig once and records any
 * change in app version. wrapComponents rewraps Firebase components, createDigest supplies a
 * SHA-256 digest wrapper, and mapLibraryName normalizes native library names. initialize must run
 * before DeviceInfo.buildReport or LogEntry.toString, which both read LogConfig.instance.
 */
package app.logger

import android.content.Context
import android.os.Build
import api.LogModuleInterface
import com.google.firebase.components.ComponentRegistrar
import hashing.DigestWrapper
import lambdas.IndexedLambda
import com.google.firebase.components.Component
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class LogModule : LogModuleInterface {
    /**
     * Synchronized so concurrent calls create only one LogConfig; later calls do nothing. The
     * version code is longVersionCode on API 28 and above, versionCode before that, and 0 if the
     * lookup fails.
     */
    @Synchronized
    fun initialize(context: Context) {
        if (LogConfig.instance == null) {
            val config = LogConfig(context)

            val packageName: String = context.packageName

            val currentVersion = runCatching {
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
            }.getOrDefault(0L)

            // On a version change, the stored current value moves to old_version: stored 5 with
            // installed 6 gives old 5 and current 6, and a first run gives old 0.
            if (config.prefs.getLong("current_version", 0) != currentVersion) {
                val oldVersion = config.prefs.getLong("current_version", 0)
                config.prefs.edit().putLong("old_version", oldVersion).apply()
                config.prefs.edit().putLong("current_version", currentVersion).apply()
            }

            LogConfig.instance = config
        }
    }

    fun wrapComponents(originalRegistrar: ComponentRegistrar): List<Component<*>> {
        val components = arrayListOf<Component<*>>()

        for (component in originalRegistrar.getComponents()) {
            // Components with a null name are kept as they are. Every other component is copied
            // with an IndexedLambda factory built from its name and the original component.
            val serviceAnnotation = component.name
            if (serviceAnnotation == null) {
                components += component
                continue
            }

            @Suppress("UNCHECKED_CAST")
            val lifecycleListener = IndexedLambda(7, serviceAnnotation, component as Component<Any?>)

            components += component.withFactory(lifecycleListener)
        }

        return components
    }

    override fun createDigest(): Any = try {
        DigestWrapper(MessageDigest.getInstance("SHA-256"))
    } catch (e: NoSuchAlgorithmException) {
        // The checked exception is rethrown unchecked, so callers see a RuntimeException when
        // SHA-256 is unavailable.
        throw RuntimeException(e)
    }

    companion object {
        @JvmStatic
        fun mapLibraryName(libName: String): String = if (
            libName.startsWith("lib") && libName.endsWith(".so"))
            libName else System.mapLibraryName(libName
        )
    }
}
