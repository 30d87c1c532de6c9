package app.dialog2

import app.dialog.UpdateDialog
import app.callbacks.CallbackDispatcher
import app.data.AppUpdateInfo
import androidx.appcompat.app.AppCompatActivity
import kotlin.LazyThreadSafetyMode

class TaskHolder {
    companion object {
        /**
         * One shared holder is created on first access; SYNCHRONIZED stops two threads from each
         * building one.
         */
        val lazyDefault = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TaskHolder()
        }
        val lazyInstance get() = lazyDefault
    }

    var dialog: UpdateDialog? = null
    /**
     * Read by a coroutine after it resumes, possibly on another thread, so writes must be visible
     * there.
     */
    @Volatile
    var cancelled = false
    fun showResult(activity: AppCompatActivity, updateInfo: AppUpdateInfo?, notifyFailure: Boolean, function: (Int) -> Any?) {
        if (updateInfo == null) {
            if (notifyFailure) {
                val listeners = UpdateListenerRegistry.lazyDefault.value.listeners
                val iterator = listeners.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    // an entry here can never be of the expected listener type
                    throw ClassCastException()
                }
                listeners.isEmpty()
            }
            // A missing result reports -1, and a found one reports 2 before the dialog opens.
            function(-1)
        } else {
            function(2)
            val dialog = this.dialog
            dialog?.dismiss() //Dismiss the dialog first
            // The dialog gets its own new dispatcher rather than function.
            val newDialog = UpdateDialog(activity, updateInfo, CallbackDispatcher(activity, 1))
            this.dialog = newDialog
            newDialog.show()
        }
    }

    /** Shows the update dialog for [updateInfo] (the main screen's update check result); [function] gets the result code. */
    fun showUpdateDialog(activity: AppCompatActivity, updateInfo: AppUpdateInfo, notifyFailure: Boolean, function: (Int) -> Any?) =
        showResult(activity, updateInfo, notifyFailure, function)
}
