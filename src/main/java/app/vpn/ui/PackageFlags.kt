package app.vpn.ui

import android.content.pm.PackageManager

/** The flags the app passes to getPackageInfo: none (0), as the API 33 PackageInfoFlags object. */
object PackageFlags {
    /**
     * PackageInfoFlags exists only from API 33; callers need SDK_INT 33 or above. All five getters
     * return this value.
     */
    @JvmStatic fun getAllPackageFlags(): PackageManager.PackageInfoFlags = PackageManager.PackageInfoFlags.of(0L)
    @JvmStatic fun getFlags(): PackageManager.PackageInfoFlags = getAllPackageFlags()
    @JvmStatic fun packageFlags(): PackageManager.PackageInfoFlags = getAllPackageFlags()
    @JvmStatic fun get(): PackageManager.PackageInfoFlags = getAllPackageFlags()
    @JvmStatic fun none(): PackageManager.PackageInfoFlags = getAllPackageFlags()
}
