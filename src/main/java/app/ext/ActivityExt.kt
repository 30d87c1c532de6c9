package app.ext

import android.app.Activity

/** True once the activity is finishing or destroyed, when no dialog may be shown or dismissed on it. */
val Activity.isActivityFinishing: Boolean
    get() = isFinishing || isDestroyed
