package com.syretor.android.keeplive

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.bumptech.glide.d_2
import helper.MainHandler

/**
 * Short-lived activity of the keep-alive helper (the battery screen's "go to settings"): asks the system to
 * exempt this app from battery optimisation when it is not yet, opens the auto-start settings page of this
 * device's brand (d_2.y) and finishes.
 */
class AliveHelperTempActivity : Activity() {
    /**
     * Lint flags the direct exemption request.
     */
    @SuppressLint("BatteryLife")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks only while the app is not exempt yet.
        if (!MainHandler.isOpenPowerIgnoring(this)) {
            // Without a handler for the intent, startActivity throws. runCatching lets the
            // activity still reach the settings page and finish.
            runCatching {
                startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))
            }
        }
        d_2.y(this)
        // Nothing to show, so it leaves at once.
        finish()
    }
}
