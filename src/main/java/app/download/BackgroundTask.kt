/*
 * Builds a deferred permission check that does nothing until the returned lambda is invoked. A
 * numeric token links the request to its callback through the shared Permission.callbacks map, and
 * the same token is put into the intent. Every path reports through the callback with request code
 * 200.
 */
package app.download

import android.app.Activity
import android.content.Intent
import com.syretor.android.framework.uix.permission.Permission
import com.syretor.android.framework.uix.permission.PermissionCallback

/**
 * Requests the missing [permissions] through the [Permission] activity, or reports
 * all of them as granted when nothing is missing.
 */
internal fun requestPermissionsTask(
  permissions: Array<String>,
  cb: PermissionCallback,
  context: Activity
): () -> Unit = {
  if (permissions.any { !Permission.hasPermissions(context, it) }) {
    // The lock on Permission gives concurrent callers distinct tokens, and the seed resets before
    // it reaches Long.MAX_VALUE, so the first token after a reset is 1.
    val token = synchronized(Permission) {
      if (Permission.callbackTokenSeed == Long.MAX_VALUE) {
        Permission.callbackTokenSeed = 0L
      }
      (++Permission.callbackTokenSeed).toString()
    }
    try {
      Permission.callbacks[token] = cb
      val intent = Intent(context, Permission::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.putExtra("key_permissions", permissions)
      intent.putExtra("key_rationale", "")
      intent.putExtra("key_callback_token", token)
      intent.putExtra("key_request_code", 200)
      context.startActivity(intent)
    } catch (e: Exception) {
      e.printStackTrace()
      // Removes the registration and reports each permission's current real state instead.
      Permission.callbacks.remove(token)
      val result = LinkedHashMap<String, Boolean>()
      for (permission in permissions) {
        result[permission] = Permission.hasPermissions(context, permission)
      }
      cb.onResult(200, result)
    }
  } else {
    val result = LinkedHashMap<String, Boolean>()
    for (permission in permissions) {
      result[permission] = true
    }
    cb.onResult(200, result)
  }
}
