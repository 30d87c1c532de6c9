/*
 * Dismisses the given dialog and shows a fresh UpdateDialog built from the owner's context,
 * updateInfo and downloadSuccessCallback; both kinds do the same.
 */
package app.dialog

import android.app.Dialog

internal class UpdateRetryCallback(
    private val owner: UpdateDialog,
    private val kind: Int,
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                UpdateDialog(owner.context, owner.updateInfo, owner.downloadSuccessCallback).show()
            }
            else -> {
                dialog.dismiss()
                UpdateDialog(owner.context, owner.updateInfo, owner.downloadSuccessCallback).show()
            }
        }
    }
}
