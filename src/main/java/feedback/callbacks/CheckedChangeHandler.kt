package feedback.callbacks

import android.view.KeyEvent
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import f3.a_2
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import callback.c_2

/**
 * The kind value picks the behaviour: 0 treats the target as a Chip, any other value treats it as
 * a FeedbackActivity, so the target's type must match the kind.
 */
class CheckedChangeHandler(val target: KeyEvent.Callback, val kind: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val chip = target as Chip
                val interceptor = chip.t
                if (interceptor != null) {
                    // The chip's internal listener forwards to its checkable group
                    val group = (interceptor as c_2).l as a_2
                    // A refresh runs only when the group reports the check or uncheck actually
                    // changed its state.
                    if (if (isChecked) group.a(chip) else group.e(chip, group.e)) {
                        group.d()
                    }
                }
                if (chip.s != null) {
                    chip.s.onCheckedChanged(button, isChecked)
                }
            }
            else -> {
                val activity = target as FeedbackActivity
                activity.onInputChanged()
            }
        }
    }
}
