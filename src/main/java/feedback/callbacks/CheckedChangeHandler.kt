/*
 * Dispatches a checked-change event by kind: kind 0 treats the target as a Chip and calls the
 * chip's internal listener before its public one, while any other kind treats the target as the
 * feedback activity and asks it to re-evaluate its input.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package feedback.callbacks

import android.view.KeyEvent
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import alravio.free.vpn.proxy.feedback.FeedbackActivity

class CheckedChangeHandler(val target: KeyEvent.Callback, val kind: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val chip = target as Chip
                val interceptor = chip.onCheckedChangeListenerInternal
                if (interceptor != null) {
                    // The chip's internal listener forwards to its checkable group; the group
                    // refreshes only when the check or uncheck actually changed its state.
                    interceptor.onCheckedChanged(chip, isChecked)
                }
                if (chip.onCheckedChangeListener != null) {
                    chip.onCheckedChangeListener!!.onCheckedChanged(button, isChecked)
                }
            }
            else -> {
                // Every kind other than 0 comes here, and a target that is not a FeedbackActivity
                // fails this cast with a ClassCastException.
                val activity = target as FeedbackActivity
                activity.onInputChanged()
            }
        }
    }
}
