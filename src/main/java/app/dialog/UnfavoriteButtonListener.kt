/*
 * Handles both buttons of UnfavoriteDialog: kind 0 invokes confirmListener and then dismisses, and
 * any other kind only dismisses.
 */
package app.dialog

import android.view.View

internal class UnfavoriteButtonListener(
    private val owner: UnfavoriteDialog,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                owner.confirmListener?.invoke(owner)
                owner.dismiss()
            }
            else -> {
                owner.dismiss()
            }
        }
    }
}
