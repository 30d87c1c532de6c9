/*
 * Forwards a dialog dismissal to the fragment's onActivityResult as request code 9000 with
 * RESULT_OK.
 */
package app.billing

import android.app.Activity
import android.content.DialogInterface

class ErrorDialogDismissListener(
    val fragment: ErrorDialogFragment
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        fragment.onActivityResult(9000, Activity.RESULT_OK, null)
    }
}
