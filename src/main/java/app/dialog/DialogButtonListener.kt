/*
 * Used by DisconnectDialog's non-zero variant with the same routing: 0 invokes onCancel, any other
 * value onConfirm, and a null callback is skipped.
 */
package app.dialog

import android.view.View

class DialogButtonListener(
    val dialog: DisconnectDialog,
    val arity: Int,
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when(this.arity){
            0->{
                (dialog.onCancel as ((DisconnectDialog) -> Unit)?)?.invoke(dialog)
            }else->{
                (dialog.onConfirm as ((DisconnectDialog) -> Unit)?)?.invoke(dialog)
            }
        }
    }
}
