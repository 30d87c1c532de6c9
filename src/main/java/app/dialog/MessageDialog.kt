/*
 * A dialog built from the dialog_stay layout, with a close button and a confirm button. Both
 * clicks go through StayDialogClickListener: close dismisses the dialog, and confirm calls
 * onConfirm.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import alravio.free.vpn.proxy.BaseVBMVPActivity
import alravio.free.vpn.proxy.R

class MessageDialog(
    context: BaseVBMVPActivity<*, *>
) : BaseDialog(context, R.style.default_dialog, 0) {
    /**
     * These string resource ids are read once in onCreate, so set them before the dialog is first
     * shown. Leaving one at 0 keeps the layout's own text.
     */
    var messageRes: Int = 0
    var confirmTextRes: Int = 0
    var onConfirm: ((MessageDialog) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_stay)
        findViewById<View>(R.id.stay_close_button)!!.setOnClickListener(StayDialogClickListener(this, 0))
        if (messageRes > 0) {
            findViewById<TextView>(R.id.tv_stay_message)!!.setText(messageRes)
        }
        val confirm = findViewById<TextView>(R.id.tv_stay_confirm)!!
        if (confirmTextRes > 0) {
            confirm.setText(confirmTextRes)
        }
        confirm.setOnClickListener(StayDialogClickListener(this, 1))
    }
}
