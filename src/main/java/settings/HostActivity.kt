package settings

import app.base.EventCallback

/** The more-settings screen as its presenter talks to it. */
interface HostActivity : EventCallback {
    /** Shows the signed-in account's profile again after it changed. */
    fun updateProfileInfo()
}
