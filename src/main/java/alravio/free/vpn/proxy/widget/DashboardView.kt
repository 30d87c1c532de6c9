/*
 * Draws a speedometer-style gauge centered in the view: a row of tick marks, a grey 300° track,
 * and a progress arc over the track. setPercent starts a one-second linear animation, and each
 * frame writes percent (on a 0..300 scale) and invalidates the view. onDraw then turns percent
 * into the swept angle. onSizeChanged and both color setters rebuild the arc rectangle and, once
 * both colors are set, the sweep gradient. All geometry is built around the origin because onDraw
 * first translates the canvas to the view's center.
 */
package alravio.free.vpn.proxy.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import alravio.free.vpn.proxy.R

class DashboardView : View {

    var percent = 0f
    /**
     * Start value for the next animation; onAnimationEnd sets it to each animation's target, not
     * to the value currently drawn.
     */
    var oldPercent = 0f
    /**
     * Extra inward distance in px, beyond arcInset, at which the tick marks begin.
     */
    private val ringInset = 40
    /**
     * 153 ticks over 300° leave 152 gaps of about 1.97° each.
     */
    private val tickCount = 153
    /**
     * Every fourth tick (indices 0, 4, ..., 152) is drawn longer, so both ends of the scale get a
     * long tick.
     */
    private val majorTickInterval = 4
    /**
     * Inset in px from each edge, plus padding, to the arc rectangle.
     */
    private val arcInset = 50
    /**
     * 120° in drawArc terms, measured clockwise from 3 o'clock, puts the scale's start at lower
     * left. With the 300° sweep the scale ends at 60°, leaving a 60° gap at the bottom.
     */
    private val startAngle = 120 // 起始角度
    private val sweepAngle = 300   // 扫描角
    private var viewWidth = 0
    private var viewHeight = 0
    private var trackPaint: Paint
    private var progressPaint: Paint
    /**
     * Centered on (0,0), because onDraw draws after translating to the view center; it stays null
     * until updateArcAndGradient first runs.
     */
    private var arcRect: RectF? = null
    private var animator: ValueAnimator? = null
    private var tickPaint: Paint? = null

    /**
     * Setting either color rebuilds the arc and gradient; a value of 0 counts as unset, so no
     * gradient is applied until both colors are non-zero.
     */
    var startColor = 0
        set(value) {
            field = value
            updateArcAndGradient()
        }
    var endColor = 0
        set(value) {
            field = value
            updateArcAndGradient()
        }

    /**
     * All three constructors build the same paints: a 40 px grey track, a 50 px progress stroke
     * whose solid color gives way to the gradient once both colors are set, and a 2 px tick paint.
     */
    constructor(context: Context) : super(context) {
        trackPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 40f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.color_5F5975) // 灰色
            isDither = true
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 50f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.color_6DF0FF) // 蓝色
            isDither = true
        }

        tickPaint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.color_69707E)
            strokeWidth = 2f
            style = Paint.Style.FILL
            isDither = true
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        trackPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 40f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.color_5F5975) // 灰色
            isDither = true
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 50f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.color_6DF0FF) // 蓝色
            isDither = true
        }

        tickPaint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.color_69707E)
            strokeWidth = 2f
            style = Paint.Style.FILL
            isDither = true
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context, attributeSet, i
    ) {
        trackPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 40f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.color_5F5975) // 灰色
            isDither = true
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 50f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.color_6DF0FF) // 蓝色
            isDither = true
        }

        tickPaint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.color_69707E)
            strokeWidth = 2f
            style = Paint.Style.FILL
            isDither = true
        }
    }

    /**
     * A running animator is cancelled first, and ValueAnimator.cancel also calls onAnimationEnd,
     * so oldPercent already holds the cancelled target when the new animation is built. Example:
     * oldPercent 0 and target 150 give frames 0→150 and a 150° arc at the end.
     */
    private fun setAnimator(tempTargetPercent: Float) {
        animator?.also {
            if (it.isRunning) {
                it.cancel()
            }
        }

        animator = ValueAnimator.ofFloat(oldPercent, tempTargetPercent).setDuration(1000)
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener {
            var animatedValue = it.animatedValue as Float
            // Frames above 300 are held at 300, the full scale; with a target of 400, the later
            // part of the second shows the full 300° arc.
            if (animatedValue > 30 * 10) {
                animatedValue = 30f * 10
            }
            percent = animatedValue
            invalidate()
        }

        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Records the target, so the next call animates onward from it.
                oldPercent = tempTargetPercent
            }
        })

        animator?.start()
    }

    private fun updateArcAndGradient() {
        // Bounds are relative to the center: a 600×600 view with no padding gives
        // (-250,-250,250,250). Before the first layout viewWidth and viewHeight are 0, so a color
        // setter builds the rectangle from the insets alone until onSizeChanged recomputes it.
        val left = -viewWidth / 2 + arcInset + paddingLeft
        val top = -viewHeight / 2 + arcInset + paddingTop
        val right = viewWidth / 2 - arcInset - paddingRight
        val bottom = viewHeight / 2 - arcInset - paddingBottom
        arcRect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

        // 更新进度条的渐变色
        if (startColor != 0 && endColor != 0) {
            val colors = intArrayOf(startColor, endColor)
            // The gradient is centered on the translated origin. The 90° rotation moves its seam,
            // where endColor meets startColor, to the bottom, inside the gap the arc never covers.
            val arcGradient: Shader = SweepGradient(0.0f, 0.0f, colors, null)
            val gradientMatrix = Matrix()
            gradientMatrix.preRotate(90.0f, 0.0f, 0.0f)
            arcGradient.setLocalMatrix(gradientMatrix)
            progressPaint.shader = arcGradient
        }
    }

    /**
     * EXACTLY specs keep their size; AT_MOST and UNSPECIFIED both get a fixed 200dp, for example
     * 600 px at density 3.
     */
    private fun measureDimension(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size: Int
        if (mode == MeasureSpec.EXACTLY) {
            size = MeasureSpec.getSize(measureSpec)
        } else {
            size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200F, context.resources.displayMetrics
            ).toInt()
        }

        return size
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Converts the 0..300 value to a 0..1 ratio; percent itself keeps the 0..300 value so
        // later redraws give the same result.
        val ratio = percent / 300f

        // 将坐标系移到View的中心
        canvas.translate((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())

        canvas.save()
        // Rotating by -150° makes a line drawn straight up from the origin point at 120°, the
        // arc's start. Each tick then adds one 300/152° step, so tick 152 lands at 60°, the arc's
        // end.
        canvas.rotate(-(270 - startAngle).toFloat(), 0f, 0f)
        // Negative, so lines along the y axis point up. Each tick starts viewHeight/2 - 90 px from
        // the center and runs 30 px (major) or 20 px (minor) inward.
        val ringRadius = -viewHeight / 2 + arcInset + ringInset  // 环在画布中的半径
        val audioAngle = sweepAngle / ((tickCount - 1) * 1.0f)  // 一个tick所占的角
        for (i in 0 until tickCount) {
            // Save and restore around each tick keep the rotations from adding up, so tick i sits
            // exactly i steps from the shared start rotation.
            canvas.save()
            canvas.rotate(i * audioAngle, 0f, 0f)
            if (i == 0 || i % majorTickInterval == 0) {
                canvas.drawLine(0f, ringRadius.toFloat(), 0f, (ringRadius + 30).toFloat(), tickPaint!!)
            } else {
                canvas.drawLine(0f, ringRadius.toFloat(), 0f, (ringRadius + 20).toFloat(), tickPaint!!)
            }
            canvas.restore()
        }
        canvas.restore()

        // The track drawn next always spans the full 300°, and the progress arc is drawn over it
        // from the same start angle.
        val percentage = ratio

        // 绘制底色
        canvas.drawArc(arcRect!!, startAngle.toFloat(), sweepAngle.toFloat(), false, trackPaint)

        // 绘制进度
        if (percentage > 1.0f) {
            percent = 300f
        }
        // The sweep equals percent in degrees: percent 75 gives ratio 0.25 and a 75° arc. At 0 no
        // progress arc is drawn.
        if (percentage > 0) {
            canvas.drawArc(
                arcRect!!, startAngle.toFloat(), sweepAngle * percentage, false, progressPaint
            )
        }
    }

    /**
     * Width and height are resolved separately, so a wrap_content view is 200dp square while an
     * exact size is kept as given.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureDimension(widthMeasureSpec)
        val height = measureDimension(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilding here keeps the arc rectangle and gradient matched to the laid-out size.
        viewWidth = getWidth()
        viewHeight = getHeight()

        updateArcAndGradient()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Clears only the drawn value, not oldPercent, so the next setPercent animates from the
        // last target rather than from 0.
        percent = 0f
    }

    /**
     * The integer is on the same 0..300 scale as percent.
     */
    fun setPercent(value: Int) {
        setAnimator(value.toFloat())
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
