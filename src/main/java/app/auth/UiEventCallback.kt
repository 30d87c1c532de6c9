/*
 * Runs a UI follow-up action chosen by the integer id given at construction: invoke casts its
 * argument to the type that id expects and acts on it. Ids 3 and 5 close the sign-in/up fragment's
 * loading dialog and pop the fragment, 4 shows a generic sign-up error, 6 shows a success dialog
 * with the entered account and password, 17 returns a device lookup, 18 to 20 call
 * PurchaseCallback methods, and 21 and 25 finish activities. Most other ids just dismiss a Dialog.
 * If the argument's type does not match the id, the call throws ClassCastException, so the id and
 * the object passed must agree.
 */
package app.auth

import android.app.Dialog
import android.text.TextUtils
import app.auth.forms.SignInUpFragment
import app.coroutines2.MainEventCallback
import app.dialog.TipsDialog
import app.split.SplitTunnelingView
import com.syretor.android.framework.utils.DeviceUtils
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FragmentSignUpInBinding
import alravio.free.vpn.proxy.settings.MoreSettingsActivity
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import purchase.PurchaseCallback
import settings.HostActivity

/** UI callbacks selected by [id]. */
class UiEventCallback(@JvmField val id: Int) : Function1<Any?, Any?> {

    /**
     * Returns Unit for every id except 17, which returns the result of DeviceUtils.lookup, and ids
     * 0 to 2, which never return.
     */
    override fun invoke(obj: Any?): Any? {
        return when (id) {
            // No receiver object is accepted for ids 0 to 2.
            0 -> {
                // A null argument throws NullPointerException with the eventCallback receiver's
                // name; any non-null argument throws ClassCastException.
                if (obj == null) {
                    throw NullPointerException("\$this\$eventCallback")
                }
                throw ClassCastException()
            }
            1 -> {
                if (obj == null) {
                    throw NullPointerException("\$this\$eventCallback")
                }
                throw ClassCastException()
            }
            2 -> {
                if (obj == null) {
                    throw NullPointerException("\$this\$eventCallback")
                }
                throw ClassCastException()
            }
            3 -> {
                val fragment = obj as SignInUpFragment
                val loadingDialog = fragment.loadingDialog
                loadingDialog?.dismiss()
                val parentFragmentManager = fragment.parentFragmentManager
                // Once the manager has saved its state, the pop is skipped, because popping after
                // onSaveInstanceState throws IllegalStateException; the fragment then stays on
                // screen with its dialog already dismissed.
                if (!parentFragmentManager.isStateSaved()) {
                    parentFragmentManager.popBackStack()
                }
                Unit
            }
            4 -> {
                val fragment = obj as SignInUpFragment
                // A failed sign-up is reported with the fixed "signUp" source and "unknown_error"
                // code, not with a server message.
                fragment.showErrorDialog("signUp", "unknown_error")
                Unit
            }
            5 -> {
                val fragment = obj as SignInUpFragment
                val loadingDialog = fragment.loadingDialog
                loadingDialog?.dismiss()
                val parentFragmentManager = fragment.parentFragmentManager
                // Same guard as id 3: the dialog is always dismissed, but the fragment is popped
                // only while the state is not yet saved.
                if (!parentFragmentManager.isStateSaved()) {
                    parentFragmentManager.popBackStack()
                }
                Unit
            }
            6 -> {
                val fragment = obj as SignInUpFragment
                // Both values are read from the sign-up form's phone-number and auth-code fields;
                // a null binding makes !! throw NullPointerException.
                val account = (fragment.binding!! as FragmentSignUpInBinding).rlSignUp.edPhoneNumber.text.toString()
                val password = (fragment.binding!! as FragmentSignUpInBinding).rlSignUp.edAuthCode.text.toString()
                val content = String.format(
                    "%s \n %s:%s \n %s:%s",
                    fragment.getString(R.string.sign_up_successful),
                    fragment.getString(R.string.account),
                    account,
                    fragment.getString(R.string.password),
                    password
                )
                val tipsDialog = TipsDialog(fragment.mContext)
                tipsDialog.iconRes = R.drawable.ic_icon_atention_ok
                tipsDialog.setTitleText(R.string.successful)
                tipsDialog.content = content
                tipsDialog.setConfirmButton(R.string.ok, MainEventCallback(26))
                val contentView = tipsDialog.tipsContentTextView
                if (contentView != null) {
                    // Long content is limited to three lines with an end ellipsis; a null content
                    // view is left as it is.
                    contentView.maxLines = 3
                    contentView.ellipsize = TextUtils.TruncateAt.END
                }
                tipsDialog.show()
                Unit
            }
            // Ids 7 to 16, 22 to 24 and every unlisted id only dismiss the argument as a Dialog.
            7 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            8 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            9 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            10 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            11 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            12 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            13 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            14 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            15 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            16 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            // The argument must be a String, and the lookup result is passed back to the caller
            // instead of Unit.
            17 -> DeviceUtils.lookup(obj as String)
            // Ids 18 to 20 each call one PurchaseCallback method: refresh the view, dismiss
            // loading, or close the page.
            18 -> {
                (obj as PurchaseCallback).refreshView()
                Unit
            }
            19 -> {
                (obj as PurchaseCallback).dismissLoading()
                Unit
            }
            20 -> {
                (obj as PurchaseCallback).closePage()
                Unit
            }
            21 -> {
                // The HostActivity must in fact be a MoreSettingsActivity; its loading dialog, if
                // there is one, is dismissed before the activity finishes.
                val host = obj as HostActivity
                val activity = host as MoreSettingsActivity
                val loadingDialog = activity.loadingDialog
                loadingDialog?.dismiss()
                activity.finish()
                Unit
            }
            22 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            23 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            24 -> {
                (obj as Dialog).dismiss()
                Unit
            }
            25 -> {
                // The view must be a SplitTunnelingActivity, which is finished directly.
                val splitTunnelingView = obj as SplitTunnelingView
                (splitTunnelingView as SplitTunnelingActivity).finish()
                Unit
            }
            else -> {
                (obj as Dialog).dismiss()
                Unit
            }
        }
    }
}
