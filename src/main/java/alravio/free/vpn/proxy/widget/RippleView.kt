/*
 * Draws one or two concentric stroked rings that pulse outward each time setProgress gets a new
 * value. setProgress grows each ring's size percentage and fades the whole view. onMeasure sets
 * the radius and center from the measured height, and onDraw scales both ring percentages against
 * that radius.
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

class RippleView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var radius: Float = 0f
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private val paint: Paint = Paint()
    private val oval = RectF()
    private var progress = -1
    var firstRingProgress = 65
    private var secondRingProgress = 45

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate(centerX, centerY)

        val firstRingRadius = firstRingProgress/100f * radius
        oval.top = -firstRingRadius
        oval.left = -firstRingRadius
        oval.right = firstRingRadius
        oval.bottom = firstRingRadius
        paint.color = ContextCompat.getColor(context, R.color.color_00FFB1)
        canvas.drawArc(oval, 0f, 360f, false, paint)

        // The second ring starts at 45 and stays hidden until setProgress has raised it to 65,
        // twenty changed calls later; after that it wraps within 65..100 like the first ring.
        if (secondRingProgress < 65) {
            return
        }
        val secondRingRadius = secondRingProgress/100f * radius
        oval.top = -secondRingRadius
        oval.left = -secondRingRadius
        oval.right = secondRingRadius
        oval.bottom = secondRingRadius
        canvas.drawArc(oval, 0f, 360f, false, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Subtracting the stroke width keeps a ring at 100 percent inside the view, because the
        // stroke is centered on the circle's path.
        radius = (measuredHeight - paint.strokeWidth) / 2
        centerX = measuredHeight.toFloat() / 2
        centerY = measuredHeight.toFloat() / 2
    }

    /**
     * 设置外圈大小
     */
    fun setProgress(progress: Int) {
        // Repeated calls with the same value do nothing, so only a changing progress moves the
        // rings forward.
        if (this.progress != progress) {
            this.progress = progress
            firstRingProgress++
            if (firstRingProgress > 100) {
                firstRingProgress = 65
            }

            secondRingProgress++
            if (secondRingProgress > 100) {
                secondRingProgress = 65
            }
            // The factor is 1/35, so the view fades linearly from opaque at 65 to transparent at
            // 100; at 80 the alpha is 1 - 15/35, about 0.57.
            val alpha = 1f - 0.028571429f * (firstRingProgress - 65)
            setAlpha(alpha)
            invalidate()
        }

    }
}
