/*
 * Asks the system for runtime permissions through a short-lived activity and hands the answer back
 * to the caller's callback. request stores the callback in the shared callbacks map under a fresh
 * token and starts this activity with the permissions, token and request code as extras. onCreate
 * asks for them, and the result handler removes the callback by token and then finishes.
 */
package com.syretor.android.framework.uix.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat

/**
 * A window-less activity that asks for the permissions in its intent (`key_permissions`) and hands
 * the outcome to the callback registered under `key_callback_token`, then finishes.
 */
class Permission : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra("key_permissions") ?: emptyArray()
        // When the extra is absent the code falls back to 200, which is also the value request
        // always sends.
        requestPermissions(permissions, intent.getIntExtra("key_request_code", 200))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val result = LinkedHashMap<String, Boolean>()
        // A permission with no matching grant entry counts as denied. For example, permissions [A,
        // B] with results [GRANTED] give {A=true, B=false}, in request order.
        permissions.forEachIndexed { i, p -> result[p] = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
        // Removing the callback means each token is answered at most once. An unknown or
        // already-used token calls nothing.
        callbacks.remove(intent.getStringExtra("key_callback_token"))?.onResult(requestCode, result)
        finish()
    }

    companion object {
        @JvmField
        var callbackTokenSeed = 0L

        @JvmField
        val callbacks = HashMap<String?, PermissionCallback>()

        @JvmStatic
        fun hasPermissions(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /** Asks for the missing [permissions] from [activity]; [callback] hears the outcome. */
        @JvmStatic
        fun request(activity: Activity, callback: PermissionCallback, vararg permissions: String) {
            // Locking the companion object gives concurrent callers distinct tokens.
            val token = synchronized(Permission) {
                // Resetting at Long.MAX_VALUE keeps tokens between 1 and Long.MAX_VALUE, so the
                // increment never overflows.
                if (callbackTokenSeed == Long.MAX_VALUE) callbackTokenSeed = 0L
                (++callbackTokenSeed).toString()
            }
            callbacks[token] = callback
            activity.startActivity(
                Intent(activity, Permission::class.java)
                    .putExtra("key_permissions", permissions)
                    .putExtra("key_callback_token", token)
                    .putExtra("key_request_code", 200)
            )
        }
    }
}
