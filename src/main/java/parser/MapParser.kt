package parser

import android.content.Context
import android.content.Intent

/** Installs a downloaded APK: the installer screen asks for the install permission when needed and hands the file on. */
object MapParser {
    @JvmStatic
    fun install(context: Context, apkPath: String, converter: Any?) {
        // The installer screen is the manifest's com.syretor.android.framework.uix.ApkInstaller.
        val intent = Intent().setClassName(context, "com.syretor.android.framework.uix.ApkInstaller").putExtra("apk_path", apkPath)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
