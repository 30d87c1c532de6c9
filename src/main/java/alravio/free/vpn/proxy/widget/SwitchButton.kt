/*
 * The two animation fields are set from outside, and each of their setters calls invalidate, so
 * each change repaints. setChecked puts both back at rest: offset 0 places the knob at the new
 * state's end, and factor 1 shows the new state's colour fully.
 */
package alravio.free.vpn.proxy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * An on/off switch drawn as a rounded track with a round knob. The track colour fades from the
 * unchecked to the checked colour by [colorGradientFactor]; the knob sits [buttonCenterXOffset]
 * from its checked end. A click toggles it when it is clickable.
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), Checkable {

    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2f }
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    val animDuration = 300L
    private var colorChecked = Color.parseColor("#00FFB1")
    private var colorUnchecked = Color.parseColor("#494D57")
    private var checked = false
    var buttonCenterXOffset = 0f
        set(value) { field = value; invalidate() }
    var colorGradientFactor = 1f
        set(value) { field = value; invalidate() }

    init {
        isClickable = true
        setOnClickListener { if (isClickable) toggle() }
    }

    fun setBackgroundColorChecked(color: Int) { colorChecked = color; invalidate() }

    fun setBackgroundColorUnchecked(color: Int) { colorUnchecked = color; invalidate() }

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        // An animator driving the change has to set these after setChecked, or the view stays at
        // rest.
        buttonCenterXOffset = 0f
        colorGradientFactor = 1f
    }

    override fun toggle() { isChecked = !checked }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        val w = width.toFloat()
        // The two ends follow the new state, so factor 0 shows the previous colour and 1 the
        // current one.
        val from = if (checked) colorUnchecked else colorChecked
        val to = if (checked) colorChecked else colorUnchecked
        borderPaint.color = blend(from, to, colorGradientFactor)
        borderPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(0f, 0f, w, h, h / 2, h / 2, borderPaint)
        // The knob is inset by twice the stroke width. For example, h = 40 and stroke 2 give a
        // radius of 16.
        val r = h / 2 - borderPaint.strokeWidth * 2
        // When checked, the knob centre is w − h/2 shifted left by the offset; when unchecked, it
        // is h/2 shifted right. For example, w = 100, h = 40 and offset 0 put it at 80 or 20.
        val cx = if (checked) w - h / 2 - buttonCenterXOffset else h / 2 + buttonCenterXOffset
        canvas.drawCircle(cx, h / 2, r, knobPaint)
    }

    /**
     * Each channel is interpolated linearly and truncated, and Color.rgb makes the result opaque.
     * For example, f = 0.5 from (0,0,0) to (200,100,50) gives (100,50,25).
     */
    private fun blend(a: Int, b: Int, f: Float): Int = Color.rgb(
        (Color.red(a) + (Color.red(b) - Color.red(a)) * f).toInt(),
        (Color.green(a) + (Color.green(b) - Color.green(a)) * f).toInt(),
        (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f).toInt()
    )
}
