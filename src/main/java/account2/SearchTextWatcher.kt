/*
 * A TextWatcher whose mode picks what the target is cast to and what happens on each text change;
 * the before and after callbacks do nothing. Modes 0 and 1 drive a fragment's search: non-empty
 * text hides the hint, filters the adapter by that text and makes the tab bar unclickable. Mode 2
 * passes the text to an appcompat SearchView through reflection, and any other mode shows or hides
 * a Material SearchView's clear button.
 */
package account2

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher(
    val target: Any,
    val mode: Int
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
    }
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
    }
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        when (mode) {
            0 -> {
                val fragment: HistoryRecordFragment = target as HistoryRecordFragment
                // Null text and zero-length text both take the else branch, for example after the
                // last character is deleted. That branch restores the hint, clears the filter with
                // "" and makes the tabs clickable again.
                if (charSequence != null && charSequence.length != 0) {
                    fragment.binding!!.tvCountrySearchHint.visibility = View.INVISIBLE
                    fragment.historyRecordAdapter.filter(charSequence.toString())
                    fragment.binding!!.classLayout.setViewClickable(false)
                } else {
                    fragment.binding!!.tvCountrySearchHint.visibility = View.VISIBLE
                    fragment.historyRecordAdapter.filter("")
                    fragment.binding!!.classLayout.setViewClickable(true)
                }
            }
            1 -> {
                val fragment: ServerListFragment = target as ServerListFragment
                // This mode mirrors mode 0 for a ServerListFragment and its serviceVPNListAdapter.
                if (charSequence != null && charSequence.length != 0) {
                    fragment.binding.tvCountrySearchHint.visibility = View.INVISIBLE
                    fragment.serviceVPNListAdapter.filter(charSequence.toString())
                    fragment.binding!!.classLayout.setViewClickable(false)
                } else {
                    fragment.binding.tvCountrySearchHint.visibility = View.VISIBLE
                    fragment.serviceVPNListAdapter.filter("")
                    fragment.binding!!.classLayout.setViewClickable(true)
                }
            }
            2 -> {
                // getDeclaredMethod throws NoSuchMethodException if the SearchView class lacks
                // that method, and charSequence!! throws on null text.
                val view: androidx.appcompat.widget.SearchView = target as androidx.appcompat.widget.SearchView
                // SearchView does all of this in its own onTextChanged, which is not public, so it is
                // called as it stands.
                androidx.appcompat.widget.SearchView::class.java.getDeclaredMethod("onTextChanged", CharSequence::class.java)
                    .apply { isAccessible = true }.invoke(view, charSequence!!)
            }
            else -> {
                val dialog: com.google.android.material.search.SearchView = target as com.google.android.material.search.SearchView
                // The clear button is visible for any non-empty text and gone for empty text. If
                // the view is not found, ?. skips the call.
                dialog.findViewById<View>(com.google.android.material.R.id.open_search_view_clear_button)?.setVisibility(if (charSequence!!.length > 0) View.VISIBLE else View.GONE)
            }
        }
    }
}
