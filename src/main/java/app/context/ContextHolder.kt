package app.context

import android.content.Context

/** The context a TabSelectListener made from a Context holds, with the kind (3) it was made for. */
class ContextHolder(val context: Context?, val kind: Int)
