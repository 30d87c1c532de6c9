/*
 * Routes AdapterView selection events by kind. Kind 0 refreshes the feedback activity's input
 * state and opens the type selection dialog when the spinner sits at position 0. Kind 1 unhides
 * the list selection of a popup's drop-down list. Any other kind hands the position to a
 * SearchView. Only kind 0 reacts when nothing is selected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package feedback.ui

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.SearchView
import app.dialog.TypeSelectionDialog
import alravio.free.vpn.proxy.feedback.FeedbackActivity

class ItemSelectedListener(val target: Any, val kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind) {
            0 -> {
                val activity = target as FeedbackActivity
                activity.onInputChanged()
                if (activity.typeAdapter.spinner.selectedItemPosition == 0) {
                    TypeSelectionDialog(activity, 0).show()
                }
            }
            1 -> {
                // Position -1 means no valid row, so the drop-down's hidden selection is left as
                // it is.
                if (position != -1) {
                    val list = target as ListPopupWindow
                    val dropDownList = list.mDropDownList
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false)
                    }
                }
            }
            else -> {
                val view = target as SearchView
                view.onItemSelected(position)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        when (kind) {
            0 -> {
                val activity = target as FeedbackActivity
                activity.onInputChanged()
            }
        }
    }
}
