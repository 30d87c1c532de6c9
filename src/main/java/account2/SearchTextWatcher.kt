package account2

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

/**
 * Text watcher whose target type depends on mode: 0 HistoryRecordFragment, 1 ServerListFragment, 2
 * androidx SearchView, anything else a material SearchView. A wrong target throws
 * ClassCastException on the first text change.
 */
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
                // Non-empty text hides the hint, filters by the text and locks the tab layout so
                // tabs cannot switch mid-search; empty or null text restores all three.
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
                if (charSequence != null && charSequence.length != 0) {
                    // The hint goes through requireBinding() while the tab layout uses binding!!,
                    // so both require a live view binding.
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
                val view: androidx.appcompat.widget.SearchView = target as androidx.appcompat.widget.SearchView
                // Caches the current query text on the view before the visibility checks below
                // read it.
                view.i0 = view.z.text
                val empty: Boolean = TextUtils.isEmpty(view.i0)
                view.x(!empty)
                var visibility: Int = View.GONE
                // The alternate view G is shown only when the h0 flag is set, a0 is not, and the
                // query is empty; otherwise G stays GONE.
                if (view.h0 && !view.a0 && empty) {
                    view.E.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                view.G.visibility = visibility
                view.t()
                view.w()
                // Throws NullPointerException if charSequence is null; the result is discarded.
                charSequence!!.toString()
            }
            else -> {
                val dialog: com.google.android.material.search.SearchView = target as com.google.android.material.search.SearchView
                // The clear button is visible only while there is text; a null charSequence
                // throws.
                dialog.clearButton.setVisibility(if (charSequence!!.length > 0) View.VISIBLE else View.GONE)
            }
        }
    }
}
