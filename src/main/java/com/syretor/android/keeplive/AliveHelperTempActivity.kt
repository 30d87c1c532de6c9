package com.syretor.android.keeplive

import android.app.Activity
import android.os.Bundle
import com.bumptech.glide.d_2

/**
 * Short-lived activity of the keep-alive helper: opens the auto-start settings page of this device's
 * brand (d_2.y) and finishes.
 */
class AliveHelperTempActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        d_2.y(this)
        finish()
    }
}
