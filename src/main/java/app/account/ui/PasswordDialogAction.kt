/*
 * Runs the change-password screen's dialog steps as one callable, with the action code choosing
 * the step. Code 0 shows a failure tip, 1 shows the fragment's loading dialog, 2 shows the new
 * password from AppConfig, and any other code closes the screen. Step 2 sets its confirm button to
 * a new instance with code 3, so confirming that tip reaches the closing branch with the dialog as
 * argument.
 */
package app.account.ui

import app.callbacks.ViewActionHandler
import app.location.db.AppConfig
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import logging.Logger
import android.app.Dialog
import android.content.Context
import alravio.free.vpn.proxy.R
import kotlin.Function1

class PasswordDialogAction(@JvmField val fragment: ChangePwdFragment, @JvmField val action: Int) : Function1<Any?, Any?> {
  override fun invoke(o: Any?): Any? {
    when (this.action) {
      0 -> {
        val context = o as Context
        val tipsDialog = TipsDialog(context)
        tipsDialog.setTitleText(R.string.failed)
        val content = fragment.getString(R.string.pwd_inconformity)
        tipsDialog.setContent(content)
        tipsDialog.setConfirmButton(R.string.ok, ViewActionHandler(2))
        tipsDialog.show()
        return Unit
      }
      1 -> {
        val context = o as Context
        // The loading dialog is stored on the fragment, so repeated calls show the same dialog
        // instead of creating more.
        if (fragment.loadingDialog == null) {
          fragment.loadingDialog = LoadingDialog(context)
        }
        val loadingDialog: LoadingDialog? = fragment.loadingDialog
        return if (loadingDialog != null) {
          loadingDialog.show()
          Unit
        } else null
      }
      2 -> {
        val context = o as Context
        val tipsDialog = TipsDialog(context)
        tipsDialog.iconRes = R.drawable.ic_icon_atention_ok
        tipsDialog.setTitleText(R.string.remind)
        val content = String.format("%s :\n%s", fragment.getString(R.string.new_password), AppConfig.instance.password)
        tipsDialog.content = content
        tipsDialog.setConfirmButton(R.string.ok, PasswordDialogAction(fragment, 3))
        tipsDialog.show()
        return Unit
      }
      else -> {
        // Leaves the screen once the new password has been confirmed
        val dialog = o as Dialog
        val fm = fragment.parentFragmentManager
        // popBackStack throws once the fragment manager has saved its state, so the pop is skipped
        // then, but the dialog is still dismissed.
        if (!fm.isStateSaved()) {
          fm.popBackStack()
        }

        dialog.dismiss()
        fragment.hideKeyboard()
        return Unit
      }
    }
  }
}
