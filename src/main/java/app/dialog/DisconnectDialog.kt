/*
 * Shows a two-button disconnect prompt whose wiring depends on arity, fixed at construction. Both
 * variants inflate the same layout, block cancelling by an outside touch, and attach listeners
 * that read onCancel or onConfirm only when clicked, so the callbacks may be assigned before or
 * after the dialog is shown. Arity 0 also replaces the tip text and confirm label and uses
 * ConfirmDialogClickListener; any other arity keeps the layout's own texts and uses
 * DialogButtonListener.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import alravio.free.vpn.proxy.R

class DisconnectDialog(
    context: Context,
    themeResId: Int,
    val arity: Int,
) :
    BaseDialog(context, themeResId, 0) {
    /**
     * While null, the matching button does nothing, and the dialog stays open because no listener
     * dismisses it.
     */
    var onConfirm: ((DisconnectDialog) -> Unit)? = null
    var onCancel: ((DisconnectDialog) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        when (this.arity) {
            0 -> {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.dialog_ad_do_you_disconnect)
                setCanceledOnTouchOutside(false)
                // Each !! throws NullPointerException if the layout lacks the id.
                findViewById<TextView>(R.id.tv_tips_content)!!.text =
                    this.context.getString(R.string.reselect_vpn)
                val cancelButton = findViewById<View>(R.id.tv_cancel)!!
                cancelButton.setOnClickListener(
                    ConfirmDialogClickListener(
                        this,
                        0
                    )
                )
                val confirmButton = findViewById<TextView>(R.id.tv_confirm)!!
                confirmButton.text = this.context.getString(R.string.change)
                confirmButton.setOnClickListener(
                    ConfirmDialogClickListener(
                        this,
                        1
                    )
                )
            }
            else->{
                super.onCreate(savedInstanceState)
                setContentView(R.layout.dialog_ad_do_you_disconnect)
                setCanceledOnTouchOutside(false)
                val cancelButton = findViewById<View>(R.id.tv_cancel)!!
                cancelButton.setOnClickListener(
                    DialogButtonListener(
                        this,
                        0
                    )
                )
                val confirmButton = findViewById<View>(R.id.tv_confirm)!!
                confirmButton.setOnClickListener(
                    DialogButtonListener(
                        this,
                        1
                    )
                )
            }
        }
    }

    /** The main page's cancel action: the left button. */
    fun setOnDisconnectMainPageCallback(callback: (DisconnectDialog) -> Any?) { onCancel = { callback(it) } }

    /**
     * Wraps the callback so its return value is discarded, fitting the Unit-returning onConfirm
     * type.
     */
    fun setOnConfirmCallback(callback: (DisconnectDialog) -> Any?) { onConfirm = { callback(it) } }
}
