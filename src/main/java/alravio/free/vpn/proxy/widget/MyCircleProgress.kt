/*
 * Draws a fixed circular badge sized from its measured width: a thick dark ring, a thin inner
 * ring, a 10dp accent ring, and a centered label from the speed_go string. Every shape reuses one
 * Paint, and its color, stroke and style are reset before each shape, so the order of those
 * setters inside onDraw matters. onMeasure sets size from measuredWidth, and size is used for both
 * axes.
 */
package alravio.free.vpn.proxy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import alravio.free.vpn.proxy.R

class MyCircleProgress : View {
    private var paint: Paint?
    private var arcRect: RectF?
    private var textBounds: Rect
    /**
     * Measured width in px, used for both dimensions, so the shapes assume a square view.
     */
    private var size = 0f

    /**
     * Used both as a dp stroke width and as a px inset, so the dark ring's stroke is 20dp while
     * its center radius is size/2 - 20 px.
     */
    private val ringWidth = 20F

    /**
     * Inset in px of the thin inner ring's rectangle.
     */
    private val arcInset = 45f

    constructor(context: Context) : super(context) {
        paint = Paint()
        arcRect = RectF()
        textBounds = Rect()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        paint = Paint()
        arcRect = RectF()
        textBounds = Rect()
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context, attributeSet, i
    ) {
        paint = Paint()
        arcRect = RectF()
        textBounds = Rect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, ringWidth, context.resources.displayMetrics)
        paint?.color = ContextCompat.getColor(context, R.color.color_1E2128)
        canvas.drawCircle(
            size / 2f, size / 2f, size / 2f - ringWidth, paint!!
        )

        paint?.color = ContextCompat.getColor(context, R.color.color_24433E)
        paint?.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)
        // The rectangle is recomputed from size on every draw, and a 360° sweep from 90° closes a
        // full circle.
        arcRect?.set(arcInset, arcInset, size - arcInset, size - arcInset)
        canvas.drawArc(
            arcRect!!, 90F, 360F, false, paint!!
        )

        paint?.color = ContextCompat.getColor(context, R.color.color_57E6D2)
        paint?.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)
        // A 20 px inset matches the dark ring's radius, so the accent ring lies on the same circle
        // and is drawn over part of its stroke.
        arcRect?.set(ringWidth, ringWidth, size - ringWidth, size - ringWidth)
        canvas.drawArc(
            arcRect!!, 90F, 360F, false, paint!!
        )

        val str1 = context.getString(R.string.speed_go)
        // Switching to fill with no stroke makes the text filled rather than outlined.
        paint?.style = Paint.Style.FILL
        paint?.strokeWidth = 0f
        paint?.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 52f, context.resources.displayMetrics
        )
        // Bounds are measured at the final text size so the text can be centered. Example: with
        // size 600 and bounds 200×60, x is 200 and the baseline is 330.
        paint?.getTextBounds(str1, 0, str1.length, textBounds)
        paint?.color = ContextCompat.getColor(context, R.color.color_white)
        canvas.drawText(
            str1,
            size / 2f - textBounds.width() / 2,
            size / 2f + textBounds.height() / 2,
            paint!!
        )
    }

    override fun onMeasure(i: Int, i2: Int) {
        super.onMeasure(i, i2)
        size = measuredWidth.toFloat()
    }
}
