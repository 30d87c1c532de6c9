/*
 * Draws a circular progress ring. It paints a full track circle, then a progress arc in one of
 * three styles chosen by circleType, all centred by translating the canvas to centerX/centerY.
 * onMeasure must run before onDraw, because it sizes the arc bounds and builds the sweep gradient
 * that style 1 needs. setProcess feeds in a value on a 0..400 scale and triggers redraws. Touch
 * events go to a GestureDetector built with ProgressTapListener.
 */
package alravio.free.vpn.proxy.widget

import androidx.core.content.ContextCompat

import app.vpn.ui.ProgressTapListener

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import alravio.free.vpn.proxy.R

class TProgressBar : View {
    var radius: Int = 0
    private var arcRadius: Float = 0.toFloat()
    /**
     * Progress on a 0..400 scale, where 400 is one full turn; onDraw wraps values above 400 back
     * by one cycle.
     */
    var currProcess: Float = 0.toFloat()
    private val progressPaint = Paint()
    private val glowPaint = Paint()
    private val trackPaint = Paint()
    private var circleType = 0

    private val outerBounds = RectF()
    private val arcBounds = RectF()

    /**
     * Built in onMeasure, so style 1 can only draw after a measure pass.
     */
    private lateinit var sweepGradient: SweepGradient
    var centerX: Float = 0.toFloat()
    var centerY: Float = 0.toFloat()
    private val gradientMatrix = Matrix()
    private val gestureDetector: GestureDetector
    /**
     * elapsedRealtime of the last accepted setProcess call, used by its throttle.
     */
    private var lastUpdateTime: Long = 0
    @JvmField
    var clickListener: ((Unit) -> Unit)? = null

    /**
     * All three constructors apply the same paint setup: 10dp stroked track and progress paints
     * with a rounded progress cap, and a 25dp glow stroke truncated to whole pixels.
     */
    constructor(context: Context) : super(context) {
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = ContextCompat.getColor(context, R.color.color_169AFF)
        progressPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)
        progressPaint.strokeCap = Paint.Cap.ROUND

        glowPaint.isAntiAlias = true
        glowPaint.style = Paint.Style.STROKE
        glowPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.resources.displayMetrics).toInt().toFloat()

        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.STROKE
        trackPaint.color = ContextCompat.getColor(context, R.color.color_474967)
        trackPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)

        gestureDetector = GestureDetector(context, ProgressTapListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = ContextCompat.getColor(context, R.color.color_169AFF)
        progressPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)
        progressPaint.strokeCap = Paint.Cap.ROUND

        glowPaint.isAntiAlias = true
        glowPaint.style = Paint.Style.STROKE
        glowPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.resources.displayMetrics).toInt().toFloat()

        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.STROKE
        trackPaint.color = ContextCompat.getColor(context, R.color.color_474967)
        trackPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)

        gestureDetector = GestureDetector(context, ProgressTapListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = ContextCompat.getColor(context, R.color.color_169AFF)
        progressPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)
        progressPaint.strokeCap = Paint.Cap.ROUND

        glowPaint.isAntiAlias = true
        glowPaint.style = Paint.Style.STROKE
        glowPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.resources.displayMetrics).toInt().toFloat()

        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.STROKE
        trackPaint.color = ContextCompat.getColor(context, R.color.color_474967)
        trackPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)

        gestureDetector = GestureDetector(context, ProgressTapListener(this))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.translate(centerX, centerY)
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint)

        // 400 is one full cycle of progress; wrap around after it
        if (currProcess > 400) currProcess -= 400
        // Angles are in degrees clockwise from 3 o'clock, so -90 is 12 o'clock and 90 is 6
        // o'clock.
        when (circleType) {
            0 -> {
                progressPaint.shader = null
                // The sweep grows from 12 o'clock; for example, currProcess 200 gives 200 / 400 *
                // 360 = 180 degrees.
                canvas.drawArc(arcBounds, -90f, currProcess / 400 * 360, false, progressPaint)
            }
            1 -> {
                // rotating half-circle with a sweep gradient tail
                sweepGradient.setLocalMatrix(gradientMatrix)
                progressPaint.shader = sweepGradient
                gradientMatrix.setRotate(180f, 0f, 0f)
                canvas.save()
                // The fixed 180-degree arc is spun by 0.9 degrees per unit; for example,
                // currProcess 100 rotates it 90 degrees.
                canvas.rotate(currProcess * 360f / 400f)
                canvas.drawArc(arcBounds, -90f, 180f, false, progressPaint)
                canvas.restore()
            }
            else -> {
                progressPaint.shader = null
                // Starts at 6 o'clock and tops out at 330 degrees, so even at 400 a 30-degree gap
                // remains.
                canvas.drawArc(arcBounds, 90f, currProcess / 400 * 330, false, progressPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps half the glow stroke inside the view; for example, a width of 300 px with a 75 px
        // glow gives 150 - 37 = 113, since 37.5 truncates to 37.
        radius = measuredWidth / 2 - (glowPaint.strokeWidth / 2).toInt()
        if (radius <= 0) radius = 1

        // Pulls the arc inside the glow band; continuing the example with a 30 px progress stroke,
        // 113 - 75 + 15 = 53.
        arcRadius = radius - glowPaint.strokeWidth + progressPaint.strokeWidth / 2
        if (arcRadius <= 0) arcRadius = 1f
        outerBounds.set(-radius.toFloat(), -radius.toFloat(), radius.toFloat(), radius.toFloat())
        arcBounds.set(-arcRadius, -arcRadius, arcRadius, arcRadius)

        // Colors blend between the two resources over sweep positions 0.5 to 0.75 of the circle,
        // centred at the translated origin.
        sweepGradient = SweepGradient(0f, 0f, intArrayOf(ContextCompat.getColor(context, R.color.color_00169AFF), ContextCompat.getColor(context, R.color.color_169AFF)), floatArrayOf(0.5f, 0.75f))
        progressPaint.shader = sweepGradient

        // Glow shading spreads to 1.1 times the radius, and colors are clamped beyond the last
        // stop.
        glowPaint.shader = RadialGradient(0f, 0f, radius * 1.1f, intArrayOf(ContextCompat.getColor(context, R.color.color_61169AFF), ContextCompat.getColor(context, R.color.color_0004B0F1)), floatArrayOf(0.5f, 1f), Shader.TileMode.CLAMP)

        centerX = measuredHeight / 2f
        centerY = measuredHeight / 2f
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning true every time keeps the view receiving the rest of each gesture, so the
        // detector sees both the down and the up events.
        gestureDetector.onTouchEvent(ev)
        return true
    }

    fun setCircleType(type: Int) {
        circleType = type
    }

    fun setClick(listener: (Unit) -> Unit) {
        clickListener = listener
    }

    /**
     * Calls that arrive within 10 ms of the last accepted one are dropped, not queued; for
     * example, with calls at 0 and 5 ms only the first value shows until a later call gets
     * through.
     */
    fun setProcess(process: Float) {
        val mil = SystemClock.elapsedRealtime()
        // throttle redraws to at most one per 10 ms
        if (mil - lastUpdateTime > 10) {
            currProcess = process
            invalidate()
            lastUpdateTime = SystemClock.elapsedRealtime()
        }
    }
}
