package app.host

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets

/**
 * [mode] tells which kind of host activity installed the listener; all of them read the insets alike.
 */
class InsetsListener(val activity: Activity, val mode: Int) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Top inset of the system bars; older releases only offer the stable inset.
        val statusTop = if (Build.VERSION.SDK_INT < 30) {
            insets.stableInsetTop
        } else {
            // API 30 and up: system bar inset ignoring visibility, so hiding the bars does not
            // change it.
            insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top
        }

        // The insets are returned unchanged, so child views still receive all of them.
        return insets
    }
}
