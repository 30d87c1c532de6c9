/*
 * Makes beforeTextChanged and afterTextChanged final no-ops so subclasses implement only
 * onTextChanged; mode is just stored.
 */
package app.vpn.ui

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher(val mode: Int) : TextWatcher {

    final override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    final override fun afterTextChanged(text: Editable) {}
}
