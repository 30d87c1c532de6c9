/*
 * Holds a permission prompt's texts and theme, and turns them into the EasyPermissions request
 * that PermissionUtils sends.
 */
package permrequest

import permhost.PermissionHost
import pub.devrel.easypermissions.PermissionRequest

/** A runtime-permission request with its rationale and button texts, as EasyPermissions shows it. */
class PermissionPrompt(
    val host: PermissionHost,
    val perms: Array<String>,
    val rationale: String,
    val positiveButtonText: String,
    val negativeButtonText: String,
    val theme: Int
) {
    /**
     * Builds on the host's activity, asking for every entry of perms together in one request under
     * the caller's code.
     */
    fun toRequest(requestCode: Int): PermissionRequest =
        PermissionRequest.Builder(host.activity, requestCode, *perms)
            .setRationale(rationale)
            .setPositiveButtonText(positiveButtonText)
            .setNegativeButtonText(negativeButtonText)
            .setTheme(theme)
            .build()
}
