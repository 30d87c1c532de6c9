/*
 * Checks the password fields of the sign-in and sign-up forms, and the email field of the
 * forgotten-password screen, on every text change. The mode passed to SimpleTextWatcher picks the
 * case: 0 for the sign-in password, 1 for the sign-up password, and any other value for the
 * ForgotPwdView email. For the two password modes the host must be a SignInUpFragment. There the
 * watcher writes the password's flag and message and reads the email flag and message left by
 * EmailTextWatcher, so one error line and one button serve both fields. Messages use the same
 * scheme: "null" for empty, "" for valid, and otherwise the text to display.
 */
package app.auth.forms

import android.view.View
import androidx.core.content.ContextCompat
import app.fragment.base.BaseBindingFragment
import app.support.matchesEmail
import app.support.strongEmailPattern
import app.vpn.ui.SimpleTextWatcher
import alravio.free.vpn.proxy.R

/**
 * The fragment is typed as BaseBindingFragment so one class can serve both screens. Each branch
 * casts it to the fragment its mode expects, and a mode paired with the wrong fragment throws
 * ClassCastException.
 */
class FormTextWatcher(private val fragment:BaseBindingFragment<*, *>, mode: Int) : SimpleTextWatcher(mode) {

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            // sign-in password
            0 -> {
                // Spaces at either end are ignored for the length check. For example, "  abc12  "
                // trims to 5 characters and fails, and input made only of spaces counts as empty.
                val pwd = text.trim()
                val signInUp = fragment as SignInUpFragment
                if (pwd.isNotEmpty()) {
                    // The valid length is 6 to 20 characters inclusive, so lengths 6 and 20 pass
                    // and 5 or 21 fail.
                    if (pwd.length in 6..20) {
                        signInUp.signInPasswordEmpty = false
                        // The sign-in password's state is kept in signInPasswordEmpty and
                        // signUpPasswordError, which EmailTextWatcher mode 0 reads back.
                        signInUp.signUpPasswordError =  ""
                        if (!signInUp.signInEmailEmpty) {
                            signInUp.binding.rlSignIn.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                            // lastLoginEmail is "" only after EmailTextWatcher has accepted the
                            // address, so the button turns on only when both fields are valid.
                            if (signInUp.lastLoginEmail.isEmpty()) {
                                signInUp.binding.rlSignIn.tvSignIn.setBackgroundResource(R.drawable.sel_sign_in)
                                signInUp.binding.rlSignIn.vSignTwo.setBackgroundColor(
                                    ContextCompat.getColor(
                                        signInUp.binding.rlSignIn.vSignTwo.context,
                                        R.color.color_white
                                    )
                                )
                            }
                        } else {
                            // The email is flagged, so its message takes over the line; the "null"
                            // marker is hidden rather than shown.
                            signInUp.binding.rlSignIn.tvSignErrorDescription.text = signInUp.lastLoginEmail
                            if (signInUp.lastLoginEmail == "null") signInUp.binding.rlSignIn.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                            signInUp.binding.rlSignIn.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                        }
                        // The underline turns color_white whenever the length is valid, whatever
                        // the email state.
                        signInUp.binding.rlSignIn.vSignTwo.setBackgroundColor(
                            ContextCompat.getColor(
                                signInUp.binding.rlSignIn.vSignTwo.context,
                                R.color.color_white
                            )
                        )
                    } else {
                        // For an out-of-range length, the flag is raised, the line shows
                        // pwd_len_err at once and the button is disabled.
                        signInUp.signInPasswordEmpty = true
                        signInUp.binding.rlSignIn.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                        signInUp.binding.rlSignIn.tvSignErrorDescription.visibility =
                            View.VISIBLE
                        signInUp.binding.rlSignIn.vSignTwo.setBackgroundColor(
                            ContextCompat.getColor(
                                signInUp.binding.rlSignIn.vSignTwo.context,
                                R.color.color_FF5656
                            )
                        )
                        // The length message is kept so EmailTextWatcher can show it again after
                        // the email becomes valid.
                        signInUp.signUpPasswordError = signInUp.getString(R.string.pwd_len_err)
                        signInUp.binding.rlSignIn.tvSignErrorDescription.text = signInUp.signUpPasswordError
                        signInUp.binding.rlSignIn.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                    }
                } else {
                    signInUp.signInPasswordEmpty = true
                    // An empty password stores the "null" marker, so EmailTextWatcher hides the
                    // line instead of showing a password error.
                    signInUp.signUpPasswordError = "null"
                    signInUp.binding.rlSignIn.vSignTwo.setBackgroundColor(
                        ContextCompat.getColor(
                            signInUp.binding.rlSignIn.vSignTwo.context,
                            R.color.color_919fc0
                        )
                    )
                    signInUp.binding.rlSignIn.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                    // When the email is also flagged, its message decides the outcome: "null"
                    // hides the line, and any other text replaces the line's text while its
                    // visibility is left as it is.
                    if (!signInUp.signInEmailEmpty) {
                        signInUp.binding.rlSignIn.tvSignErrorDescription.visibility =
                            View.INVISIBLE
                    }else{
                        if(signInUp.lastLoginEmail == "null"){
                            signInUp.binding.rlSignIn.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                        }else  signInUp.binding.rlSignIn.tvSignErrorDescription.text = signInUp.lastLoginEmail
                    }
                }
            }

            // sign-up password
            1 -> {
                // Same rules as mode 0, applied to the rlSignUp views.
                val pwd = text.trim()
                val signInUp = fragment as SignInUpFragment
                if (pwd.isNotEmpty()) {
                    if (pwd.length in 6..20) {
                        // The sign-up password's flag and message are stored in signInEmailInvalid
                        // and signInEmailError, the same fields that EmailTextWatcher's sign-up
                        // branch reads.
                        signInUp.signInEmailInvalid = false
                        signInUp.signInEmailError =  ""
                        if (!signInUp.signUpEmailInvalid) {
                            signInUp.binding.rlSignUp.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                            // signUpEmailError is "" only once the sign-up email has matched
                            // strongEmailPattern, so the button needs both fields valid.
                            if (signInUp.signUpEmailError.isEmpty()) {
                                signInUp.binding.rlSignUp.tvSignIn.setBackgroundResource(R.drawable.sel_sign_in)
                                signInUp.binding.rlSignUp.vSignTwo.setBackgroundColor(
                                    ContextCompat.getColor(
                                        signInUp.binding.rlSignUp.vSignTwo.context,
                                        R.color.color_white
                                    )
                                )
                            }
                        } else {
                            // The email's message replaces the line text, and the "null" marker is
                            // hidden rather than shown.
                            signInUp.binding.rlSignUp.tvSignErrorDescription.text = signInUp.signUpEmailError
                            if (signInUp.signUpEmailError == "null") signInUp.binding.rlSignUp.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                           signInUp.binding.rlSignUp.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                        }
                        signInUp.binding.rlSignUp.vSignTwo.setBackgroundColor(
                            ContextCompat.getColor(
                                signInUp.binding.rlSignUp.vSignTwo.context,
                                R.color.color_white
                            )
                        )
                    } else {
                        signInUp.signInEmailInvalid = true
                        signInUp.binding.rlSignUp.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                        signInUp.binding.rlSignUp.tvSignErrorDescription.visibility =
                            View.VISIBLE
                        signInUp.binding.rlSignUp.vSignTwo.setBackgroundColor(
                            ContextCompat.getColor(
                                signInUp.binding.rlSignUp.vSignTwo.context,
                                R.color.color_FF5656
                            )
                        )
                        // The length message is kept so EmailTextWatcher can bring it back when
                        // the sign-up email changes.
                        signInUp.signInEmailError = signInUp.getString(R.string.pwd_len_err)
                        signInUp.binding.rlSignUp.tvSignErrorDescription.text = signInUp.signInEmailError
                        signInUp.binding.rlSignUp.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                    }
                } else {
                    signInUp.signInEmailInvalid = true
                    // The "null" marker lets EmailTextWatcher hide the line when the password is
                    // empty.
                    signInUp.signInEmailError = "null"
                    signInUp.binding.rlSignUp.vSignTwo.setBackgroundColor(
                        ContextCompat.getColor(
                            signInUp.binding.rlSignUp.vSignTwo.context,
                            R.color.color_919fc0
                        )
                    )
                    signInUp.binding.rlSignUp.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                    if (!signInUp.signUpEmailInvalid) {
                        signInUp.binding.rlSignUp.tvSignErrorDescription.visibility =
                            View.INVISIBLE
                    }else{
                        // A "null" email message hides the line; any other message replaces the
                        // text without changing visibility.
                        if(signInUp.signUpEmailError == "null"){
                            signInUp.binding.rlSignUp.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                        }else  signInUp.binding.rlSignUp.tvSignErrorDescription.text = signInUp.signUpEmailError
                    }
                }
            }

            // forgotten-password email
            else -> {
                // Trimmed first, so leading or trailing spaces do not affect the pattern match.
                val email = text.toString().trim()
                // After the cast to ForgotPwdView, the private val is smart-cast, so binding
                // refers to that screen's vLine, tvSignErrorDescription and tvVerifyEmailSend. An
                // empty email sets the flag, hides the error and disables the send button.
                if (email.isEmpty()) {
                    (fragment as ForgotPwdView).emailInvalid = true
                    fragment.binding.vLine.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.binding.vLine.context,
                            R.color.color_919fc0
                        )
                    )
                    fragment.binding.tvSignErrorDescription.visibility =
                        View.INVISIBLE
                    fragment.binding.tvVerifyEmailSend.setBackgroundResource(R.drawable.sh_not_input)
                } else {
                    // Only a strongEmailPattern match marks the email valid and switches
                    // tvVerifyEmailSend to sel_sign_in.
                    if (email.matchesEmail(strongEmailPattern)) {
                        (fragment as ForgotPwdView).emailInvalid = false
                        fragment.binding.vLine.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.binding.vLine.context,
                                R.color.color_white
                            )
                        )
                        fragment.binding.tvSignErrorDescription.visibility =
                            View.INVISIBLE
                        fragment.binding.tvVerifyEmailSend.setBackgroundResource(R.drawable.sel_sign_in)
                    } else {
                        (fragment as ForgotPwdView).emailInvalid = true
                        fragment.binding.vLine.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.binding.vLine.context,
                                R.color.color_FF5656
                            )
                        )
                        // The error line is made visible, but this watcher never sets its text.
                        fragment.binding.tvVerifyEmailSend.setBackgroundResource(R.drawable.sh_not_input)
                        fragment.binding.tvSignErrorDescription.visibility =
                            View.VISIBLE
                    }
                }
            }
        }
    }
}
