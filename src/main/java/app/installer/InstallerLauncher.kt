/*
 * Starts ApkInstaller with the APK's path in the apk_path extra, adding any extras the caller
 * passes.
 */
package app.installer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syretor.android.framework.uix.ApkInstaller

/** Opens the installer screen (ApkInstaller) for the APK at a path. */
object InstallerLauncher {
    @JvmStatic
    fun startInstallerActivity(context: Context, apkPath: String, extras: Bundle?) {
        val intent = Intent(context, ApkInstaller::class.java).putExtra("apk_path", apkPath)
        extras?.let { intent.putExtras(it) }
        // A non-activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK; an
        // activity context starts it in its own task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
