/*
 * Slides its first child up from below the bottom edge by animating the view's own scroll with a
 * Scroller, fading the background as it moves. setState starts a 500 ms scroll, and computeScroll
 * applies each step. While the view is open, touches above the sheet are consumed and reported
 * through the callback.
 */
package alravio.free.vpn.proxy.widget

import helper.MainHandler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Scroller

import kotlin.math.absoluteValue

class UpwardPullView : ViewGroup {
    private val scroller = Scroller(context)
    private var contentHeight = 0
    /**
     * The child is measured to 75% of the screen height.
     */
    private val visibleHeight = (MainHandler.getScreenSize(context).y * 0.75f).toInt()
    private var scrollDistance = 0
    private var open = false
    private var touchCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            // fade the background in proportion to the scrolled distance
            background.alpha = (scroller.currY.toFloat() / scrollDistance.absoluteValue * 160).toInt()
            postInvalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Only the first child is positioned, and at least one child must exist.
        val childTop = getChildAt(0)
        contentHeight = childTop.measuredHeight
        // the child starts below the visible area and is scrolled up into view
        childTop.layout(
            0, measuredHeight, childTop.measuredWidth, contentHeight + measuredHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        getChildAt(0).measure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(visibleHeight, heightMode)
        )
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Claiming the down event above the sheet is what lets the matching up event
                // arrive here.
                return open && y <= height - visibleHeight
            }
            MotionEvent.ACTION_UP -> {
                return if (open && y <= height - visibleHeight) {
                    touchCallback?.invoke()
                    true
                } else {
                    false
                }
            }
        }
        return false
    }

    fun setOnTouchCallback(callback: () -> Unit) {
        touchCallback = callback
    }

    fun setState(isOpen: Boolean) {
        // Repeated calls with the current state do nothing.
        if (open == isOpen) return
        if (isOpen) {
            scrollDistance = contentHeight
            scroller.abortAnimation()
            // Starting from the current scrollY lets a reversal mid-animation continue from where
            // it is; for example, closing at 600 scrolls by -600.
            scroller.startScroll(0, scrollY, 0, contentHeight - scrollY, 500)
            invalidate()
        } else {
            scrollDistance = -contentHeight
            scroller.abortAnimation()
            scroller.startScroll(0, scrollY, 0, -scrollY, 500)
            invalidate()
        }
        open = isOpen
    }
}
