package app.dialog

import app.account.ui.ActionDispatcher
import java.io.File

/** On the main thread: the downloaded [apk] of [holder]'s promoted app is checked and installed (ActionDispatcher kind 4). */
class InstallRunnable(val kind: Int, val apk: File, val holder: ProgressHolder) : () -> Unit, Runnable {
    /**
     * kind is not used here; the action always dispatches ActionDispatcher kind 4.
     */
    override fun invoke() {
        ActionDispatcher(4, apk, holder).invoke(null)
    }

    /**
     * Delegates to invoke, so the same work runs whether it is posted as a Runnable or called as a
     * function.
     */
    override fun run() = invoke()
}
