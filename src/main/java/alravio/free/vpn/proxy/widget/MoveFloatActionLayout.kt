/*
 * Makes a RelativeLayout draggable inside its parent while still allowing clicks. ACTION_DOWN
 * records the raw touch point and the parent's size, and stops the parent from intercepting.
 * ACTION_MOVE moves the view by the raw delta once that delta exceeds the paging touch slop,
 * clamped to the parent's bounds. On ACTION_UP, a gesture that moved the view is consumed without
 * reaching the superclass, so it does not count as a click.
 */
package alravio.free.vpn.proxy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.view.ViewConfiguration
import kotlin.math.sqrt

class MoveFloatActionLayout(
    context: Context, attributeSet: AttributeSet?, i: Int
) : RelativeLayout(context, attributeSet, i) {
    /**
     * Movement in px that must be exceeded, measured from the last recorded point, before the view
     * moves.
     */
    private val touchSlop: Int
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var parentHeight = 0
    private var parentWidth = 0
    private var isDragging = false
    /**
     * Records whether any move in this gesture shifted the view. isDragging can fall back to false
     * on a later small move, so ACTION_UP checks this flag to still suppress the click.
     */
    private var hasDragged = false

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context, attributeSet, 0
    )

    constructor(context: Context) : this(context, null)

    init {
        touchSlop = ViewConfiguration.get(getContext()).scaledPagingTouchSlop
        isClickable = true
        isFocusable = true
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // Raw screen coordinates are used because the view itself moves, and view-local
        // coordinates would shift with each step.
        val rawX = motionEvent.rawX.toInt()
        val rawY = motionEvent.rawY.toInt()
        when (motionEvent.action and 0xFF) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                hasDragged = false
                isDragging = false
                parent.requestDisallowInterceptTouchEvent(true)
                lastTouchX = rawX
                lastTouchY = rawY
                val parentView = parent
                if (parentView != null) {
                    val parent = parentView as ViewGroup
                    parentHeight = parent.height
                    parentWidth = parent.width
                }
                return super.onTouchEvent(motionEvent)
            }

            MotionEvent.ACTION_MOVE -> {
                // Without a known parent size there are no bounds to clamp to, so the move is
                // handled as an ordinary touch.
                if (parentHeight <= 0 || parentWidth <= 0) {
                    isDragging = false
                    return super.onTouchEvent(motionEvent)
                }
                val dx = rawX - lastTouchX
                val dy = rawY - lastTouchY
                val distance = sqrt(dx * dx + dy.toDouble() * dy).toInt()
                // The last point only updates when the view moves, so small motions add up. With a
                // slop of 24 px, points 10 px and then 30 px away leave the view still, then move
                // it the full 30 px.
                if (distance != 0 && distance > touchSlop) {
                    isDragging = true
                    hasDragged = true
                    var newX = x + dx
                    var newY = y + dy
                    // Keeps the view inside the parent: in a 1000 px wide parent, a 200 px wide
                    // view can sit at x 0..800.
                    if (newX < 0) {
                        newX = 0f
                    } else if (newX > parentWidth - width) {
                        newX = (parentWidth - width).toFloat()
                    }
                    if (newY < 0) {
                        newY = 0f
                    } else if (height + newY > parentHeight) {
                        newY = (parentHeight - height).toFloat()
                    }
                    x = newX
                    y = newY
                    lastTouchX = rawX
                    lastTouchY = rawY
                } else {
                    isDragging = false
                    return super.onTouchEvent(motionEvent)
                }
            }

            MotionEvent.ACTION_UP -> {
                if (hasDragged) {
                    isDragging = true
                }
                if (isDragging) {
                    isPressed = false
                }
            }
        }

        // While dragging, the event is consumed here; otherwise the superclass handles press and
        // click as usual.
        return isDragging || super.onTouchEvent(motionEvent)
    }
}
