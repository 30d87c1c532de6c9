/*
 * Carries out a dialog's confirm action for one of several owner fragments, choosing the branch by
 * the integer type. Type 0 serves AppToolFragment's split tunnelling prompt, type 1 a
 * ServerListFragment and any other value a ForgotPwdView. Each branch casts the owner to the
 * fragment it expects, so pairing a type with the wrong owner throws a ClassCastException.
 */
package account2

import android.app.Dialog
import android.content.Context
import api.request.AppHelper
import app.auth.SendPasswordResetEmail
import app.auth.forms.ForgotPwdView
import app.dialog.LoadingDialog
import app.fragment.base.BaseBindingFragment
import app.network.AnalyticsEvents
import app.vpn.VpnController
import coroutines.CoroutineLauncher
import alravio.free.vpn.proxy.menu.presenter.ForgotPwdPresenter
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import util.StringUtil

class DialogActions(
    private val owner: BaseBindingFragment<*, *>,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                // obj must be a non-null Dialog, because a null fails this cast before the later
                // !! is reached.
                val dialog: Dialog? = obj as Dialog
                StringUtil.logEvent(
                    AnalyticsEvents.INSTANCE,
                    "split_tunneling_pop_up_show_yes",
                    "type",
                    "split_tunneling_pop_up_show_yes"
                )
                // Clears the stored device info and sends the disable broadcast before the split
                // tunnelling screen opens, and dismisses the dialog only after that.
                AppHelper.deviceInfo = null
                VpnController.sendDisableBroadcast()
                val activity: Context = (owner as AppToolFragment).requireActivity()
                activity.startActivity(
                    com.bumptech.glide.c_2.i(
                        activity,
                        SplitTunnelingActivity::class.java
                    )
                )
                dialog!!.dismiss()
            }

            1 -> {
                val dialog2: Dialog? = obj as Dialog
                (owner as ServerListFragment).adapter.show()
                dialog2!!.dismiss()
            }

            else -> {
                // In this branch obj is a Context rather than a Dialog, and it is used to build
                // the LoadingDialog.
                val context: Context? = obj as Context
                val etEmail = (owner as ForgotPwdView).binding!!.etEmail
                val forgetPwd = etEmail.text.toString().trim()
                val loadingDialog: LoadingDialog? = LoadingDialog(context!!)
                // Kept on the owner and shown while SendPasswordResetEmail runs with the trimmed
                // address through the presenter, using launch code 3.
                owner.loadingDialog = loadingDialog
                loadingDialog!!.show()
                val forgotPwdPresenter: ForgotPwdPresenter =
                    owner.presenter as ForgotPwdPresenter
                CoroutineLauncher.launchDefault(
                    forgotPwdPresenter,
                    null,
                    null,
                    SendPasswordResetEmail(
                        forgetPwd,
                        forgotPwdPresenter,
                        null
                    ), 3
                )
            }
        }
    }
}
