package com.syretor.android.framework.uix.permission

/** Told the outcome of a permission request: each permission and whether it is granted. */
interface PermissionCallback {
    /**
     * result keeps the order the permissions came back in. Denied ones are false.
     */
    fun onResult(requestCode: Int, result: Map<String, Boolean>)
}
