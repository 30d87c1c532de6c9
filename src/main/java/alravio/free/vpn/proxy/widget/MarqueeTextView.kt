/*
 * Constructors pass their arguments straight through, and returning true from isFocused on every
 * call is the class's only change from AppCompatTextView.
 */
package alravio.free.vpn.proxy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 始终报告已获得焦点，使跑马灯效果持续滚动
 */
class MarqueeTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)

    override fun isFocused(): Boolean {
        return true
    }
}
