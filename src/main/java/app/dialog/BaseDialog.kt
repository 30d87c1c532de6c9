package app.dialog

import android.app.Dialog
import android.content.Context

/**
 * Base of the app's dialogs: a [Dialog] in the given theme. [flags] is the extra value some
 * dialogs pass (0 everywhere in the app).
 */
open class BaseDialog @JvmOverloads constructor(context: Context, themeResId: Int, val flags: Int = 0) :
    Dialog(context, themeResId)
