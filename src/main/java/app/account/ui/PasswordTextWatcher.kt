/*
 * Validates one password input of the change-password screen as the user types and keeps the whole
 * form's inline feedback in step. Every edit trims the text, classifies it as empty, out of the 6
 * to 20 character range, or in range, and writes the result into that field's flag and error
 * fields on ChangePwdFragment. It then recolours the field's divider and reads the other two
 * fields' state, so the single shared description line and the submit button background reflect
 * all three fields. The three validators share that shape but differ in which divider they touch
 * and which other fields they consult.
 */
package app.account.ui

import android.view.View
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FragmentChangePwdBinding
import app.vpn.ui.SimpleTextWatcher

/**
 * Text watcher for password fields with inline validation
 */
class PasswordTextWatcher(
        val fragment: ChangePwdFragment,
        val binding: FragmentChangePwdBinding,
        val fieldType: Int
) : SimpleTextWatcher(0) {
    
    /**
     * A fieldType of TYPE_OLD or TYPE_NEW picks its own validator, and any other value falls
     * through to the repeat-password check.
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        when (fieldType) {
            ChangePwdFragment.TYPE_OLD -> validateOldPassword(text)
            ChangePwdFragment.TYPE_NEW -> validateNewPassword(text)
            else -> validateConfirmPassword(text)
        }
    }
    
    /**
     * The old-password field is judged on length only; its content is never compared with the
     * other fields here.
     */
    private fun validateOldPassword(s: CharSequence) {
        // Leading and trailing whitespace is ignored, so "  abc " counts as 3 characters and only
        // whitespace counts as empty.
        val passwords = s.trim()
        
        if (passwords.isNotEmpty()) {
            when {
                // Lengths 1 to 5 and 21 and up fail, so "abcde" shows the length message and
                // "abcdef" passes.
                passwords.length < 6 ||
                        passwords.length > 20 -> {
                    fragment.oldPwdValid = true
                    fragment.oldPwdError = fragment.getString(R.string.pwd_len_err)
                    binding.description.visibility = View.VISIBLE
                    binding.description.text = fragment.oldPwdError
                    binding.oldPwdDivider.setBackgroundResource(R.color.color_FF5656)
                    binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
                }
                else -> {
                    binding.oldPwdDivider.setBackgroundResource(R.color.color_white)
                    fragment.oldPwdValid = false
                    fragment.oldPwdError = null
                    
                    // If either other field is still flagged, the button stays disabled and the
                    // description follows only the first flagged one, new before repeat: visible
                    // if its error is a real message, hidden if it is just empty.
                    if (fragment.newPwdValid || fragment.confirmPwdValid) {
                        binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
                        if (fragment.newPwdValid) {
                            if (fragment.newPwdError != "empty") {
                                binding.description.visibility = View.VISIBLE
                            } else {
                                binding.description.visibility = View.INVISIBLE
                            }
                        } else {
                            if (fragment.confirmPwdError != "empty") {
                                binding.description.visibility = View.VISIBLE
                            } else {
                                binding.description.visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        // All three fields are in range, so the message is hidden and the button
                        // gets the active background.
                        binding.description.visibility = View.INVISIBLE
                        binding.changePwdButton.setBackgroundResource(R.drawable.sel_sign_in)
                    }
                }
            }
        } else {
            // Clearing the field restores the neutral divider and disables the button; the
            // description text itself is left as it was, and only its visibility is recomputed
            // from the other fields.
            fragment.oldPwdValid = true
            fragment.oldPwdError = "empty"
            binding.oldPwdDivider.setBackgroundResource(R.color.color_4E506E)
            binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
            
            // A flagged new field with a real message shows the description; otherwise the repeat
            // field's error decides.
            if (fragment.newPwdValid) {
                if (fragment.newPwdError != "empty") {
                    binding.description.visibility = View.VISIBLE
                } else {
                    if (fragment.confirmPwdError != "empty") {
                        binding.description.visibility = View.VISIBLE
                    } else {
                        binding.description.visibility = View.INVISIBLE
                    }
                }
            } else {
                if (fragment.confirmPwdError != "empty") {
                    binding.description.visibility = View.VISIBLE
                } else {
                    binding.description.visibility = View.INVISIBLE
                }
            }
        }
    }
    
    /**
     * Mirrors the old-password check for the new-password input with the same 6 to 20 range and
     * message, but recolours newPwdDivider and consults the old and repeat fields.
     */
    private fun validateNewPassword(s: CharSequence) {
        val password1 = s.trim()
        
        if (password1.isNotEmpty()) {
            when {
                password1.length < 6 ||
                        password1.length > 20 -> {
                    fragment.newPwdValid = true
                    fragment.newPwdError = fragment.getString(R.string.pwd_len_err)
                    binding.description.visibility = View.VISIBLE
                    binding.description.text = fragment.newPwdError
                    binding.newPwdDivider.setBackgroundResource(R.color.color_FF5656)
                    binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
                }
                else -> {
                    binding.newPwdDivider.setBackgroundResource(R.color.color_white)
                    fragment.newPwdValid = false
                    fragment.newPwdError = null
                    
                    // Here the old field takes precedence over the repeat field when picking which
                    // error decides the description's visibility.
                    if (fragment.oldPwdValid || fragment.confirmPwdValid) {
                        binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
                        if (fragment.oldPwdValid) {
                            if (fragment.oldPwdError != "empty") {
                                binding.description.visibility = View.VISIBLE
                            } else {
                                binding.description.visibility = View.INVISIBLE
                            }
                        } else {
                            if (fragment.confirmPwdError != "empty") {
                                binding.description.visibility = View.VISIBLE
                            } else {
                                binding.description.visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        binding.description.visibility = View.INVISIBLE
                        binding.changePwdButton.setBackgroundResource(R.drawable.sel_sign_in)
                    }
                }
            }
        } else {
            // Emptying the new field marks it "empty", so the old field's real error, if any, and
            // then the repeat field's, keep the description visible.
            fragment.newPwdValid = true
            fragment.newPwdError = "empty"
            binding.newPwdDivider.setBackgroundResource(R.color.color_4E506E)
            binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
            
            if (fragment.oldPwdValid) {
                if (fragment.oldPwdError != "empty") {
                    binding.description.visibility = View.VISIBLE
                } else {
                    if (fragment.confirmPwdError != "empty") {
                        binding.description.visibility = View.VISIBLE
                    } else {
                        binding.description.visibility = View.INVISIBLE
                    }
                }
            } else {
                if (fragment.confirmPwdError != "empty") {
                    binding.description.visibility = View.VISIBLE
                } else {
                    binding.description.visibility = View.INVISIBLE
                }
            }
        }
    }
    
    /**
     * Applies the same length rule to the repeat input; matching against the new password happens
     * only on submit in ChangePwdFragment.
     */
    private fun validateConfirmPassword(s: CharSequence) {
        val password2 = s.trim()
        
        if (password2.isNotEmpty()) {
            when {
                password2.length < 6 ||
                        password2.length > 20 -> {
                    fragment.confirmPwdValid = true
                    fragment.confirmPwdError = fragment.getString(R.string.pwd_len_err)
                    binding.description.visibility = View.VISIBLE
                    binding.description.text = fragment.confirmPwdError
                    binding.repeatPwdDivider.setBackgroundResource(R.color.color_FF5656)
                    binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
                }
                else -> {
                    binding.repeatPwdDivider.setBackgroundResource(R.color.color_white)
                    fragment.confirmPwdValid = false
                    fragment.confirmPwdError = null
                    
                    // Unlike the other two validators, this branch also rewrites the description
                    // text with the message of the field it shows, checking old before new.
                    if (fragment.oldPwdValid || fragment.newPwdValid) {
                        binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
                        if (fragment.oldPwdValid) {
                            if (fragment.oldPwdError != "empty") {
                                binding.description.visibility = View.VISIBLE
                                // Copying the other field's message matters because the shared
                                // description may still hold this field's own length message.
                                binding.description.text = fragment.oldPwdError
                            } else {
                                if (fragment.newPwdError != "empty") {
                                    binding.description.visibility = View.VISIBLE
                                    binding.description.text = fragment.newPwdError
                                } else {
                                    binding.description.visibility = View.INVISIBLE
                                }
                            }
                        } else {
                            if (fragment.newPwdError != "empty") {
                                binding.description.visibility = View.VISIBLE
                                binding.description.text = fragment.newPwdError
                            } else {
                                binding.description.visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        binding.description.visibility = View.INVISIBLE
                        binding.changePwdButton.setBackgroundResource(R.drawable.sel_sign_in)
                    }
                }
            }
        } else {
            // Clearing the repeat field leaves the description text unchanged and shows it only if
            // the old or new field holds a real error, checked in that order.
            fragment.confirmPwdValid = true
            fragment.confirmPwdError = "empty"
            binding.repeatPwdDivider.setBackgroundResource(R.color.color_4E506E)
            binding.changePwdButton.setBackgroundResource(R.drawable.sh_not_input)
            
            if (fragment.oldPwdValid) {
                if (fragment.oldPwdError != "empty") {
                    binding.description.visibility = View.VISIBLE
                } else {
                    if (fragment.newPwdError != "empty") {
                        binding.description.visibility = View.VISIBLE
                    } else {
                        binding.description.visibility = View.INVISIBLE
                    }
                }
            } else {
                // The old field is in range here, so only the new field's error can keep the
                // description visible.
                if (fragment.newPwdError != "empty") {
                    binding.description.visibility = View.VISIBLE
                } else {
                    binding.description.visibility = View.INVISIBLE
                }
            }
        }
    }
}
