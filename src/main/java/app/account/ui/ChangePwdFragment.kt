/*
 * Runs the change-password screen: three password inputs with show/hide toggles, a back control
 * and a submit button. Each input gets a PasswordTextWatcher that rewrites the flag and error
 * fields below on every edit, and onClick reads those flags to decide whether a tap on the button
 * submits. A submit first checks that the new and repeated passwords match, then hands the old and
 * new values to the presenter. showError handles failures reported afterwards. The flags start in
 * the state an empty field produces, so submit does nothing until all three fields have been
 * edited into range.
 */
package app.account.ui

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import app.fragment.base.BaseBindingFragment
import app.callbacks.ActionClickListener
import app.base.EventCallback
import app.dialog.LoadingDialog
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.account.presenter.ChangePwdPresenter
import app.account.ui.ActionDispatcher
import alravio.free.vpn.proxy.databinding.FragmentChangePwdBinding

class ChangePwdFragment : BaseBindingFragment<FragmentChangePwdBinding, ChangePwdPresenter>(),
        View.OnClickListener, EventCallback {
    
    var loadingDialog: LoadingDialog? = null
    /**
     * Each visibility flag is false while its input is masked; onClick flips it right after
     * swapping the input's transformation method.
     */
    var oldPwdVisible = false
    var newPwdVisible = false
    var confirmPwdVisible = false
    
    // Validation state
    var oldPwdValid = true
    /**
     * A true ...Valid flag marks a field that is empty or outside 6 to 20 characters, and false
     * marks one in range; each ...Error holds "empty" for an empty field, the length message for a
     * bad length and null once the field is in range.
     */
    var oldPwdError: String? = "empty"
    var newPwdValid = true
    var newPwdError: String? = "empty"
    var confirmPwdValid = true
    var confirmPwdError: String? = "empty"
    
    override fun onBindingCreated(viewContainer: FragmentChangePwdBinding) {
        // Making the root clickable lets it consume taps on empty areas, so they don't fall
        // through to views beneath this fragment.
        viewContainer.rootLayout.isClickable = true
        // The back control goes through ActionClickListener with TYPE_BACK rather than through
        // this fragment's onClick.
        viewContainer.ivSignBack.setOnClickListener(ActionClickListener(this, TYPE_BACK))
        viewContainer.changePwdButton.setOnClickListener(this)
        viewContainer.oldPwdToggle.setOnClickListener(this)
        viewContainer.newPwdToggle.setOnClickListener(this)
        viewContainer.repeatPwdToggle.setOnClickListener(this)
        
        // Setup text watchers with binding
        val oldPwdWatcher = PasswordTextWatcher(this, viewContainer, TYPE_OLD)
        // Each watcher shares this binding and gets a field constant that picks which validator
        // runs on every edit of that input.
        viewContainer.oldPwdInput.addTextChangedListener(oldPwdWatcher)
        
        val newPwdWatcher = PasswordTextWatcher(this, viewContainer, TYPE_NEW)
        viewContainer.newPwdInput.addTextChangedListener(newPwdWatcher)
        
        val repeatPwdWatcher = PasswordTextWatcher(this, viewContainer, TYPE_CONFIRM)
        viewContainer.repeatPwdInput.addTextChangedListener(repeatPwdWatcher)
    }
    
    /**
     * Dismisses any loading dialog first, so a failure never leaves it on screen.
     */
    fun showError(errorType: String) {
        loadingDialog?.dismiss()
        
        // "bad_token" closes the whole host activity instead of showing anything; every other
        // error type goes to ActionDispatcher with code 0.
        if (errorType == "bad_token") {
            activity?.finish()
            return
        }
        
        runWithContext(ActionDispatcher(0, errorType, this))
    }
    
    /** Runs a dialog action with this fragment's context (ViewActionHandler's name for runWithContext). */
    fun execute(action: (Context) -> Any?) = runWithContext(action)

    /**
     * Exceptions are caught and printed, so a detached fragment (null activity or a failing
     * requireActivity) cannot crash the onDestroy call below.
     */
    fun hideKeyboard() {
        try {
            val inputManager = activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = requireActivity().currentFocus
            inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Views are matched by identity against the binding, so this relies on the binding still being
     * attached when a click arrives.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding!!.oldPwdToggle -> {
                // When visible, the input goes back to masked with the off icon; when masked, it
                // shows plain text with the on icon.
                if (oldPwdVisible) {
                    binding!!.oldPwdToggle.setImageResource(R.mipmap.icon_visibility_off)
                    binding!!.oldPwdInput.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    binding!!.oldPwdToggle.setImageResource(R.mipmap.icon_visibility_on)
                    binding!!.oldPwdInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                oldPwdVisible = !oldPwdVisible
                // Puts the cursor back at the end of the entered text after the transformation
                // changes.
                binding!!.oldPwdInput.setSelection(binding!!.oldPwdInput.text.length)
            }
            binding!!.newPwdToggle -> {
                if (newPwdVisible) {
                    binding!!.newPwdToggle.setImageResource(R.mipmap.icon_visibility_off)
                    binding!!.newPwdInput.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    binding!!.newPwdToggle.setImageResource(R.mipmap.icon_visibility_on)
                    binding!!.newPwdInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                newPwdVisible = !newPwdVisible
                binding!!.newPwdInput.setSelection(binding!!.newPwdInput.text.length)
            }
            binding!!.repeatPwdToggle -> {
                if (confirmPwdVisible) {
                    binding!!.repeatPwdToggle.setImageResource(R.mipmap.icon_visibility_off)
                    binding!!.repeatPwdInput.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    binding!!.repeatPwdToggle.setImageResource(R.mipmap.icon_visibility_on)
                    binding!!.repeatPwdInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                confirmPwdVisible = !confirmPwdVisible
                binding!!.repeatPwdInput.setSelection(binding!!.repeatPwdInput.text.length)
            }
            binding!!.changePwdButton -> {
                // Submits only when all three flags are false, meaning each trimmed field is 6 to
                // 20 characters; otherwise the tap does nothing.
                if (!oldPwdValid && !newPwdValid && !confirmPwdValid) {
                    val oldPwd = binding!!.oldPwdInput.text.toString().trim()
                    val newPwd = binding!!.newPwdInput.text.toString().trim()
                    val confirmPwd = binding!!.repeatPwdInput.text.toString().trim()
                    
                    // Trimmed values are compared, so "abc123 " and "abc123" match, while "abc123"
                    // and "abc124" take the error dialog and the presenter is never called.
                    if (newPwd != confirmPwd) {
                        runWithContext(PasswordDialogAction(this, TYPE_CHECK_PWD_ERROR))
                        return
                    }
                    
                    // The TYPE_CHECK_PWD dialog action runs before the presenter call, so it is
                    // already up when changePwd starts.
                    loadingDialog?.dismiss()
                    runWithContext(PasswordDialogAction(this, TYPE_CHECK_PWD))
                    presenter.changePwd(oldPwd, newPwd)
                }
            }
        }
    }
    
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Whatever runWithContext returns for SettingsResultHandler is cast to Animation?, so it
        // must be an Animation or null.
        return runWithContext(SettingsResultHandler(enter, 0)) as Animation?
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard after the base teardown, using whatever view still has focus in the
        // activity.
        hideKeyboard()
    }
    
    companion object {
        /**
         * TYPE_CHECK_PWD_ERROR and TYPE_CHECK_PWD pick the dialog action in onClick; TYPE_OLD,
         * TYPE_NEW and TYPE_CONFIRM pick the validator in PasswordTextWatcher.
         */
        const val TYPE_BACK = 2
        const val TYPE_CHECK_PWD_ERROR = 0
        const val TYPE_CHECK_PWD = 1
        
        const val TYPE_OLD = 0
        const val TYPE_NEW = 1
        const val TYPE_CONFIRM = 2
    }
}
