/*
 * Checks the email field of the sign-in or sign-up form after each edit and writes the result back
 * into the shared SignInUpFragment. The mode given at construction picks the form: 0 drives the
 * rlSignIn views and any other value drives the rlSignUp views. Each pass sets the email flag and
 * message on the fragment. It then reads the password flag and message that FormTextWatcher keeps
 * on the same fragment, so one error line and one submit button reflect both fields. Message
 * fields use three states: "null" when the field is empty, "" when it is valid, and otherwise the
 * text to show.
 */
package app.auth.forms

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import app.support.matchesEmail
import app.support.strongEmailPattern
import alravio.free.vpn.proxy.R

class EmailTextWatcher(private val fragment: SignInUpFragment, private val mode: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs after the edit is applied, so the field already holds the new text; the other two
     * callbacks are empty.
     */
    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            // sign-in form: the email is read from the input field
            0 -> {
                // If reading the fragment's binding throws, the edit is ignored and no state
                // changes. Only the sign-in branch has this guard.
                val binding = try {
                    fragment.binding
                } catch (e: Exception) {
                    return
                }
                // Reads the sign-in email view directly instead of s, so the check uses whatever
                // that view holds now.
                val nam = binding.rlSignIn.etEmail.text.toString()
                // Empty email gives a color_919fc0 underline and a disabled button. It also sets
                // the flag and resets the message to the "null" marker, so FormTextWatcher hides
                // the line rather than showing an email error.
                if (nam.isEmpty()) {
                    fragment.binding.rlSignIn.vSignOne.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.binding.rlSignIn.vSignOne.context,
                            R.color.color_919fc0
                        )
                    )
                    fragment.binding.rlSignIn.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                    fragment.signInEmailEmpty = true
                    fragment.lastLoginEmail =  "null"
                    // If the password passed its check, the error line is hidden. Otherwise the
                    // password's message, kept in signUpPasswordError, is shown, unless it is the
                    // "null" marker.
                    if (!fragment.signInPasswordEmpty) {
                        fragment.binding.rlSignIn.tvSignErrorDescription.visibility =
                            View.INVISIBLE
                    }else{
                        fragment.binding.rlSignIn.tvSignErrorDescription.text = fragment.signUpPasswordError
                        if (fragment.signUpPasswordError == "null") fragment.binding.rlSignIn.tvSignErrorDescription.visibility =
                            View.INVISIBLE

                    }
                } else {
                    // The address counts as valid only if it matches strongEmailPattern; anything
                    // else takes the error branch below.
                    if (nam.matchesEmail(strongEmailPattern)) {
                        fragment.binding.rlSignIn.vSignOne.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.binding.rlSignIn.vSignOne.context,
                                R.color.color_white
                            )
                        )
                        fragment.signInEmailEmpty = false
                        // An empty message marks the email as valid, and FormTextWatcher mode 0
                        // enables the sign-in button only when it finds this value.
                        fragment.lastLoginEmail = ""
                        if (!fragment.signInPasswordEmpty) {
                            fragment.binding.rlSignIn.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                            // The button switches to sel_sign_in only when the password message is
                            // also "". A "null" or length-error message leaves it disabled.
                            if (fragment.signUpPasswordError.isEmpty()) fragment.binding.rlSignIn.tvSignIn.setBackgroundResource(
                                R.drawable.sel_sign_in
                            )
                        } else {
                            fragment.binding.rlSignIn.tvSignErrorDescription.text = fragment.signUpPasswordError
                            // The message is written first and then hidden if it is the "null"
                            // marker, so the marker text itself is never left visible.
                            if (fragment.signUpPasswordError == "null") fragment.binding.rlSignIn.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                            fragment.binding.rlSignIn.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                        }
                    } else {
                        fragment.binding.rlSignIn.vSignOne.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.binding.rlSignIn.vSignOne.context,
                                R.color.color_FF5656
                            )
                        )
                        fragment.binding.rlSignIn.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                        fragment.signInEmailEmpty = true
                        // A malformed address stores the invalid_email text as the message and
                        // shows it at once, whatever the password state.
                        fragment.lastLoginEmail = fragment.getString(R.string.invalid_email)
                        fragment.binding.rlSignIn.tvSignErrorDescription.text = fragment.lastLoginEmail
                        fragment.binding.rlSignIn.tvSignErrorDescription.visibility =
                            View.VISIBLE
                    }
                }
            }

            // sign-up form
            else -> {
                // A null Editable is treated as an empty field.
                val nam = s?.toString() ?: ""
                if (nam.isEmpty()) {
                    fragment.binding.rlSignUp.vSignOne.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.binding.rlSignUp.vSignOne.context,
                            R.color.color_919fc0
                        )
                    )
                    fragment.binding.rlSignUp.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                    fragment.signUpEmailInvalid = true
                    // The "null" marker lets FormTextWatcher mode 1 hide the line instead of
                    // showing an email error for an empty field.
                    fragment.signUpEmailError = "null"
                    // On the sign-up form, the password's flag and message are kept in
                    // signInEmailInvalid and signInEmailError, which FormTextWatcher mode 1
                    // writes.
                    if (!fragment.signInEmailInvalid) {
                        fragment.binding.rlSignUp.tvSignErrorDescription.visibility =
                            View.INVISIBLE
                    }else{
                        fragment.binding.rlSignUp.tvSignErrorDescription.text = fragment.signInEmailError
                        if (fragment.signInEmailError == "null") fragment.binding.rlSignUp.tvSignErrorDescription.visibility =
                            View.INVISIBLE

                    }
                } else {
                    if (nam.matchesEmail(strongEmailPattern)) {
                        fragment.binding.rlSignUp.vSignOne.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.binding.rlSignUp.vSignOne.context,
                                R.color.color_white
                            )
                        )
                        fragment.signUpEmailInvalid = false
                        // An empty message marks the sign-up email as valid for the button check
                        // in FormTextWatcher mode 1.
                        fragment.signUpEmailError =  ""
                        if (!fragment.signInEmailInvalid) {
                            fragment.binding.rlSignUp.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                            // Enables the sign-up button only if the password message is "" as
                            // well, meaning the password had a valid length.
                            if (fragment.signInEmailError.isEmpty()) fragment.binding.rlSignUp.tvSignIn.setBackgroundResource(
                                R.drawable.sel_sign_in
                            )
                        } else {
                            fragment.binding.rlSignUp.tvSignErrorDescription.text = fragment.signInEmailError
                            if (fragment.signInEmailError == "null") fragment.binding.rlSignUp.tvSignErrorDescription.visibility =
                                View.INVISIBLE
                            fragment.binding.rlSignUp.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                        }
                    } else {
                        fragment.binding.rlSignUp.vSignOne.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.binding.rlSignUp.vSignOne.context,
                                R.color.color_FF5656
                            )
                        )
                        fragment.binding.rlSignUp.tvSignIn.setBackgroundResource(R.drawable.sh_not_input)
                        fragment.signUpEmailInvalid = true
                        // Stored so that FormTextWatcher mode 1 can put this text back on the
                        // error line when the password changes.
                        fragment.signUpEmailError = fragment.getString(R.string.invalid_email)
                        fragment.binding.rlSignUp.tvSignErrorDescription.text = fragment.signUpEmailError
                        fragment.binding.rlSignUp.tvSignErrorDescription.visibility =
                            View.VISIBLE
                    }
                }
            }
        }
    }
}
