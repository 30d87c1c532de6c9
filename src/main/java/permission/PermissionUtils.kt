/*
 * Wraps EasyPermissions: hasPermission checks one permission, and requestPermissions turns a
 * PermissionPrompt into a request.
 */
package permission

import android.content.Context
import permrequest.PermissionPrompt
import pub.devrel.easypermissions.EasyPermissions

/** Runtime permissions through EasyPermissions. */
object PermissionUtils {
    /**
     * Every request sent from here carries this code.
     */
    const val REQUEST_CODE = 100

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = EasyPermissions.hasPermissions(context, permission)

    @JvmStatic
    fun requestPermissions(prompt: PermissionPrompt) = EasyPermissions.requestPermissions(prompt.toRequest(REQUEST_CODE))
}
