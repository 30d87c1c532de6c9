/*
 * Draws a fixed loading indicator: a full grey ring with a white quarter arc from 12 o'clock to 3
 * o'clock on top. onMeasure computes the center and a radius that keeps the 4dp stroke inside the
 * smaller side. onDraw translates to that center and draws both arcs from the shared rectangle.
 * The view keeps no animation state, so the arc is always drawn at the same angle, and
 * setProcessColor only swaps the arc's paint color.
 */
package alravio.free.vpn.proxy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import alravio.free.vpn.proxy.R

class LoadingView : View {
    private var centerX = 0f
    private var centerY = 0f
    private val trackPaint = Paint()     //灰色底环
    private val progressPaint = Paint()  //进度弧Paint
    /**
     * Centered on (0,0) and filled in by onMeasure; onDraw's canvas translation places it in the
     * view.
     */
    private val arcRect = RectF()   //描边的矩阵

    /**
     * All three constructors set up the paints the same way: 4dp strokes, grey for the track,
     * white with round caps for the arc.
     */
    constructor(context: Context) : super(context) {
        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.STROKE //描边
        trackPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
        )
        trackPaint.color = ContextCompat.getColor(context, R.color.color_51536A) //灰色

        //进度弧Paint
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE //描边
        progressPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
        )
        progressPaint.color = ContextCompat.getColor(context, R.color.color_white) //白色
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.STROKE //描边
        trackPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)
        trackPaint.color = ContextCompat.getColor(context, R.color.color_51536A) //灰色

        //进度弧Paint
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE //描边
        progressPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)
        progressPaint.color = ContextCompat.getColor(context, R.color.color_white) //白色
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context, attributeSet, i
    ) {
        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.STROKE //描边
        trackPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)
        trackPaint.color = ContextCompat.getColor(context, R.color.color_51536A) //灰色

        //进度弧Paint
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE //描边
        progressPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)
        progressPaint.color = ContextCompat.getColor(context, R.color.color_white) //白色
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * The ring is drawn first and the arc over it; -90° is 12 o'clock, so the 90° sweep ends at 3
     * o'clock.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Moving the origin to the center makes the origin-centered arcRect land in the middle of
        // the view.
        canvas.translate(centerX, centerY)
        //灰色底环
        canvas.drawArc(arcRect, 0f, 360f, false, trackPaint)
        //绘制小扇形
        canvas.drawArc(arcRect, -90f, 90f, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        centerX = w / 2f
        centerY = h / 2f
        // Uses the spec sizes, and subtracts half the stroke so the stroke's outer edge touches
        // the smaller side. Example: a 200×100 px spec with a 12 px stroke gives center (100,50)
        // and radius 44.
        val radius = kotlin.math.min(centerX, centerY) - trackPaint.strokeWidth / 2
        arcRect.left = -radius
        arcRect.top = -radius
        arcRect.right = radius
        arcRect.bottom = radius
    }


    /**
     * Takes a color resource id, not a color value, and resolves it through the view's context.
     */
    fun setProcessColor(colorResId: Int) {
        progressPaint.color = ContextCompat.getColor(context, colorResId)
    }
}
