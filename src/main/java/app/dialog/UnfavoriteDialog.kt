/*
 * Inflates a dialog with confirm, cancel and a check box. The two buttons share
 * UnfavoriteButtonListener with kind 0 for confirm and 1 for cancel, while the check box gets
 * CheckedChangeListener(1).
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import alravio.free.vpn.proxy.R
import app.listener.CheckedChangeListener

class UnfavoriteDialog(context: Context) : BaseDialog(context, R.style.default_dialog) {

    private var confirmView: TextView? = null
    private var cancelView: TextView? = null
    private var checkBox: CheckBox? = null
    /**
     * Called by the confirm button's listener before the dialog is dismissed; if it is null,
     * confirm only dismisses.
     */
    var confirmListener: ((UnfavoriteDialog) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_un_favorite)
        confirmView = findViewById(R.id.tv_confirm)
        cancelView = findViewById(R.id.tv_cancel)
        checkBox = findViewById(R.id.dialog_check_box)

        confirmView?.setOnClickListener(UnfavoriteButtonListener(this, 0))
        checkBox?.setOnCheckedChangeListener(CheckedChangeListener(1))
        cancelView?.setOnClickListener(UnfavoriteButtonListener(this, 1))
    }

}
