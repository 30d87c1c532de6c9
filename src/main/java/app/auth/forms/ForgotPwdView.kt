/*
 * Hosts the forgot-password form. On binding, it wires the back and send buttons to
 * ForgotPwdClickListener and the email field to FormTextWatcher, then fills the field from
 * PreferenceStore. The watcher and the send listener share canSubmit, which gates sending. The
 * keyboard is hidden on back and on destroy, and a destroyed view sends a message event.
 */
package app.auth.forms

import android.content.Context
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import androidx.viewbinding.ViewBinding
import app.account.ui.SettingsResultHandler
import app.base.EventCallback
import app.dialog.LoadingDialog
import app.fragment.base.BaseBindingFragment
import prefs.PreferenceStore
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.databinding.FragmentForgetPwdBinding
import alravio.free.vpn.proxy.menu.presenter.ForgotPwdPresenter

class ForgotPwdView : BaseBindingFragment<FragmentForgetPwdBinding, ForgotPwdPresenter>(), EventCallback {
    var loadingDialog: LoadingDialog? = null

    var canSubmit: Boolean = true
    /** FormTextWatcher's name for canSubmit: true while the address is empty or malformed. */
    var emailInvalid by this::canSubmit
    override fun onDestroy() {
        super.onDestroy()
        this.hideKeyboard()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_TRANSLATION_UP_SIGNUP")
    }

    override fun onBindingCreated(binding: FragmentForgetPwdBinding) {
        var binding: FragmentForgetPwdBinding? = binding as FragmentForgetPwdBinding
        binding!!.rootLayout.setClickable(true)
        val ivSignBack = binding.ivSignBack
        ivSignBack.setOnClickListener(ForgotPwdClickListener(this, 0))

        val textChangeCallback = FormTextWatcher(this, 2)
        var etEmail = binding.etEmail
        etEmail.addTextChangedListener(textChangeCallback)

        var tvVerifyEmailSend = binding.tvVerifyEmailSend
        tvVerifyEmailSend.setOnClickListener(ForgotPwdClickListener(this, 1))

        var sharedPrefs = PreferenceStore.getInstance()
        // The watcher is registered before this, so it also sees a restored address; a null or
        // empty value leaves the field untouched.
        var sValue: String? = sharedPrefs.getString("last_input_email", "")
        if (sValue == null) {
            sValue = ""
        }
        if (sValue.length > 0) etEmail.setText(sValue)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // The animation is whatever runWithContext returns for the handler; null keeps the default
        // transition.
        return this.runWithContext(SettingsResultHandler(enter, 1)) as Animation?
    }

    fun hideKeyboard() {
        try {
            val inputManager = if (this.getActivity() == null) null else this.getActivity()!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flag 2 is HIDE_NOT_ALWAYS. With no activity attached, the failure lands in the
            // catch, so the call never throws to onDestroy or the click listeners.
            inputManager!!.hideSoftInputFromWindow(this.requireActivity().getCurrentFocus()?.getWindowToken(), 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
