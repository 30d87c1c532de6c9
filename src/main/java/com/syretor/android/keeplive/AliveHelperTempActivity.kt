package com.syretor.android.keeplive

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings

/**
 * The keep-alive helper's short-lived screen: asks the system to stop optimising the app's battery use
 * (when it still does), opens the maker's auto-start settings where the device has them, and closes.
 */
class AliveHelperTempActivity : Activity() {
    @SuppressLint("BatteryLife")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val power = getSystemService(PowerManager::class.java)
        if (power != null && !power.isIgnoringBatteryOptimizations(packageName)) {
            try {
                startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        com.bumptech.glide.d_2.y(this)
        finish()
    }
}
