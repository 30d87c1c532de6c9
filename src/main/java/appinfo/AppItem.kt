/*
 * Holds one app's display name, package name, icon and selection flag, with equality and hashing
 * computed over all four fields.
 */
package appinfo

import android.graphics.drawable.Drawable

class AppItem() {
    lateinit var appName: String
    lateinit var packageName: String
    lateinit var icon: Drawable
    var isSelected: Boolean = false

    /**
     * All three lateinit fields must be set before equals, hashCode or toString runs, otherwise
     * reading them throws UninitializedPropertyAccessException.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppItem) return false
        if (appName != other.appName) return false
        if (packageName != other.packageName) return false
        if (icon != other.icon) return false
        if (isSelected != other.isSelected) return false
        return true
    }

    /**
     * Because isSelected is hashed, toggling it changes the hash of an item already stored in a
     * hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppsInfoBean(appName=$appName, packageName=$packageName, icon=$icon, isSelected=$isSelected)"
    }


}
