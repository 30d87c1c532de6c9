package app.host

import androidx.activity.OnBackPressedCallback

/** A back-press callback that runs [onBack]. */
class BackPressedCallback(enabled: Boolean, private val onBack: BackPressedCallback.() -> Unit) :
    OnBackPressedCallback(enabled) {
    /**
     * onBack runs with this callback as receiver, so it can disable or remove itself.
     */
    override fun handleOnBackPressed() = onBack()
}
