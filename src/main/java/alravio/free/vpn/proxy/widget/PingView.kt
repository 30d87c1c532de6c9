/*
 * Draws a row of rounded bars that shows a delay as a signal-strength level. setDelayTime turns a
 * delay into a level and redraws. onMeasure works out the gap between bars and their height
 * offsets from the measured size. onDraw uses those values to paint the bars from left to right.
 */
package alravio.free.vpn.proxy.widget

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import alravio.free.vpn.proxy.R

class PingView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr:Int) : super(context, attrs,defStyleAttr)

    private val paint: Paint = Paint()
    private var delayLevel = 0
    private val dotCount = 5
    private val verticalStep =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics)
    private val dotWidth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics)
    private var dotGap = 0f
    private var baseTop = 0f
    private val dotRect = RectF()
    private val colorOrange = ContextCompat.getColor(context, R.color.color_FF8000)
    private val colorYellow = ContextCompat.getColor(context, R.color.color_FFBC1E)
    private val colorGreen = ContextCompat.getColor(context, R.color.color_00FF97)
    private val colorBlue = ContextCompat.getColor(context, R.color.color_00A8FF)
    private val colorGray = ContextCompat.getColor(context, R.color.color_9193A9)

    init {
        paint.isAntiAlias = true
        paint.color = colorBlue
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0..dotCount) {
            dotRect.left = 0f
            // Since baseTop is the height minus four steps, the top works out to (4 - i) *
            // verticalStep: with 3dp steps, bar 0 starts 12dp down and bar 4 reaches the top edge.
            dotRect.top = measuredHeight - (i * verticalStep + baseTop)
            dotRect.right = dotWidth
            dotRect.bottom = measuredHeight.toFloat()

            // Only the first delayLevel bars get color, all in the one color picked by the level;
            // the rest stay gray, and since the level is at most 5, the bar at index 5 is always
            // gray.
            paint.color = if (i < delayLevel) {
                when {
                    1 == delayLevel -> colorOrange
                    2 == delayLevel || 3 == delayLevel -> colorYellow
                    4 == delayLevel || 5 == delayLevel -> colorGreen
                    else -> colorBlue
                }
            } else {
                colorGray
            }
            canvas.drawRoundRect(dotRect, dotWidth, dotWidth, paint)
            // Translations build up on the canvas, so each bar is drawn at x 0 in coordinates
            // already shifted past the bars before it.
            canvas.translate(dotWidth + dotGap, 0f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Spreads the width not used by five bars over four gaps; for example, a 31dp width with
        // 3dp bars gives (31 - 15) / 4 = 4dp.
        dotGap = (measuredWidth - dotCount * dotWidth) / (dotCount - 1)
        baseTop = measuredHeight - (dotCount - 1) * verticalStep
    }

    /**
     * 设置延迟
     */
    fun setDelayTime(delayTime: Int) {
        // Lower delays give more bars: 250 maps to level 4, while zero, negative values and 800 or
        // more give level 1, and Int.MAX_VALUE leaves every bar gray.
        delayLevel = when (delayTime) {
            Int.MAX_VALUE -> 0
            in 1..199 -> 5
            in 200..399 -> 4
            in 400..599 -> 3
            in 600..799 -> 2
            else -> 1
        }

        invalidate()
    }

}
