/*
 * Spinner adapter for question types that hides the last array entry from the list and styles rows
 * by state. The count is one less than the array size, so the final string is never offered as a
 * row. Drop-down rows highlight the spinner's current selection, and the closed view shows
 * position types.size - 1 in a muted colour and all others in white. Padding on the start side is
 * cleared with the locale's layout direction taken into account.
 */
package feedback.ui

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import java.util.Locale

class TypeSpinnerAdapter constructor(val spinner: AppCompatSpinner, context: FeedbackActivity, val types: Array<String>) :
    ArrayAdapter<String>(context, R.layout.feedback_question_type_item, types) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getCount(): Int {
        // For example, four types give a count of 3, so positions 0 to 2 are listed and the fourth
        // string is left out.
        return types.size - 1
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View? = super.getDropDownView(position, convertView, parent)
        (view as? TextView)?.run {
            // The selected row gets white text on a dark background; the others get muted text and
            // a null background, which also resets recycled views.
            if (position == spinner.selectedItemPosition) {
                this.setTextColor(ContextCompat.getColor(this.context, R.color.color_white))
                this.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_696B8A))
            } else {
                this.setTextColor(ContextCompat.getColor(this.context, R.color.color_919fc0))
                this.background = null
            }
            this.textSize = 14f
        }
        return view!!
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View? = super.getView(position, convertView, parent)
        (view as? TextView)?.run {
            if (position == types.size - 1) {
                this.setTextColor(ContextCompat.getColor(this.context, R.color.color_919fc0))
            } else {
                this.setTextColor(ContextCompat.getColor(this.context, R.color.color_white))
            }
        }

        // Right-to-left locales move the right padding into the left slot and zero the right;
        // other locales zero the left; the top is always zero.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            view?.setPadding(view.paddingRight, 0, 0, view.paddingBottom)
        } else {
            view?.setPadding(0, 0, view.paddingRight, view.paddingBottom)
        }
        return view!!
    }
}
