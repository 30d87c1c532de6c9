/*
 * Installs an APK whose path arrives in the launching intent's "apk_path" extra. onCreate reads
 * the archive's package name. If the app may request package installs, it hands the file to the
 * system installer through a FileProvider content URI. Otherwise it opens the unknown-sources
 * settings screen, falling back to a permission request, and retries in onResult. onResume
 * finishes the activity once the installer has been launched and the user has come back, skipping
 * the resume that directly follows creation.
 */
package com.syretor.android.framework.uix

import app.compat.appVersionCode
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import com.syretor.android.framework.uix.permission.Permission
import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

internal class ApkInstaller : SyretorAppCompatActivity() {

    /**
     * False until the first onResume, which follows onCreate and must not finish the activity
     * before the installer has appeared.
     */
    private var resumed = false
    /**
     * Set only after startActivity succeeds, so onResume finishes only once an installer was
     * actually shown.
     */
    private var installLaunched = false
    private var apkPath = ""
    private var apkPackageName = ""

    @Suppress("DEPRECATION")
    private fun installApk(path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        // The content URI under the roots of the provider registered as the app's package name plus
        // ".apkInstall.ApkInstallerProvider"; a file outside them, or one whose path can't be made
        // canonical, throws IllegalArgumentException and ends this call.
        val uri = androidx.core.content.FileProvider.getUriForFile(this, "$packageName.apkInstall.ApkInstallerProvider", file)
        // Lets the installer read the content URI, which it could not open without this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            installLaunched = true
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * Reached after the settings screen returns or a permission answer arrives. The result map is
     * ignored and the install permission is checked again, so a denial finishes the activity.
     */
    override fun onResult(requestCode: Int, result: Map<*, *>) {
        if (packageManager.canRequestPackageInstalls()) {
            installApk(apkPath)
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apkPath = intent.getStringExtra("apk_path")!!
        
        val packageInfo: PackageInfo? = try {
            @Suppress("DEPRECATION")
            packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        
        if (packageInfo == null) {
            finish()
            return
        }
        
        apkPackageName = packageInfo.packageName
        packageInfo.appVersionCode
        try {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(apkPackageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        if (packageManager.canRequestPackageInstalls()) {
            installApk(apkPath)
        } else {
            // Registered inside onCreate, before STARTED as the Activity Result API requires.
            // Whatever the settings screen returns, the callback re-checks the permission through
            // onResult.
            val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onResult(0, emptyMap<Any, Any>()) }
            try {
                launcher.launch(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES))
            } catch (e: Exception) {
                val permissions = arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                val host = activityHelper
                val activity = host.activity
                if (activity != null) {
                    Permission.request(activity, object : com.syretor.android.framework.uix.permission.PermissionCallback {
                        override fun onResult(requestCode: Int, result: Map<String, Boolean>) = this@ApkInstaller.onResult(requestCode, result)
                    }, *permissions)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!resumed) {
            resumed = true
            return
        }
        if (installLaunched) {
            val info = try {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(apkPackageName, 0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (info != null) {
                info.appVersionCode
            }
            finish()
        }
    }
}
