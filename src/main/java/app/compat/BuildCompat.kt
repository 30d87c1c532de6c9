/*
 * Registers SDK levels with SdkLevels.instance once, when the object is first initialised, and
 * compares preview build codenames.
 */
package app.compat

import android.os.Build

object BuildCompat {

    // -------------------------------------------------------------------------
    // SDK Requirements
    // -------------------------------------------------------------------------

    @JvmField
    val defaultLevel: Int = 0

    /**
     * Runs once, on first access to BuildCompat; each register call is made only when the running
     * SDK_INT is at least R.
     */
    init {
        val sdkInt = Build.VERSION.SDK_INT
        val sparseIntArray = SdkLevels.instance
        if (sdkInt >= Build.VERSION_CODES.R) { // SDK_INT >= R
            sparseIntArray.register(Build.VERSION_CODES.R)
        }
        if (sdkInt >= Build.VERSION_CODES.R) { // SDK_INT >= R
            sparseIntArray.register(Build.VERSION_CODES.S)
        }
        if (sdkInt >= Build.VERSION_CODES.R) { // SDK_INT >= R
            sparseIntArray.register(Build.VERSION_CODES.TIRAMISU)
        }
        if (sdkInt >= Build.VERSION_CODES.R) { // SDK_INT >= R
            sparseIntArray.register(1_000_000)
        }
    }

    // A released build ("REL") never counts; otherwise the upper-cased codenames are compared.
    @JvmStatic
    fun isPreviewAtLeast(codename: String, buildCodename: String): Boolean {
        if ("REL" == buildCodename) {
            return false
        }
        // The upper-cased strings are compared in lexicographic order, so a build codename "T"
        // checked against "s" returns true, while "S" checked against "T" returns false.
        return buildCodename.uppercase().compareTo(codename.uppercase()) >= 0
    }
}
