/*
 * Routes a DisconnectDialog click by arity: 0 invokes onCancel, any other value onConfirm; a null
 * callback leaves the click without effect, and this listener never dismisses the dialog.
 */
package app.dialog

import android.view.View

class ConfirmDialogClickListener(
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
