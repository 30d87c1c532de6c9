package app.text

import android.widget.TextView

/** The TextView a TabSelectListener made from a TextView holds. */
class TextViewHolder(val textView: TextView?)
