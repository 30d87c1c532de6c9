/*
 * Writes log messages through Logger and checks installs: getPackageInfo returns for an installed
 * package, and its NameNotFoundException maps to false.
 */
package util

import android.content.Context
import android.content.pm.PackageManager
import app.logger.LogSink
import logging.Logger

object Utils {
    @JvmStatic fun log(sink: LogSink, message: String) = Logger.write(sink, message)

    @JvmStatic fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
