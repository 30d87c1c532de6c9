package app.compat

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat

/** The full (long) version code of a package. */
val PackageInfo.appVersionCode: Long
    get() = PackageInfoCompat.getLongVersionCode(this)
