package app.packages

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.syretor.android.framework.ContextProvider

/** Other apps on the device, as the promotion dialog opens them. */
object PackageUtils {
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
        // Flags 0 asks for no extra data; NameNotFoundException is the not-installed case.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Starts [packageName]'s launcher activity; false when it has none. */
    @JvmStatic
    fun launchApp(packageName: String): Boolean {
        val context = ContextProvider.getContext()
        // This is null when the package is missing or has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        // NEW_TASK is needed because the provided context need not be an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
