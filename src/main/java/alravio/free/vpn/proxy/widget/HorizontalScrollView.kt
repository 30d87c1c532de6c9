/*
 * Lays out its children in one horizontal row and pages between them by moving its own scrollX;
 * the child views themselves are never moved. Every child is forced to the row's full size. A
 * touch drag moves the scroll position within the page range, and on release it animates to the
 * nearest page. setCurrentItem and the scroll helpers jump or animate directly. Each scroll change
 * is reported to the listener as page index, fraction and pixels. A page change goes through
 * select, which keeps currentItem and reports it once. noScroll blocks only touch paging, not
 * calls from code.
 */
package alravio.free.vpn.proxy.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * A row of full-width pages scrolled sideways one page at a time (the sign-in and sign-up forms).
 * Scrolling reports the page and offset to the [OnPageChangeListener]; a finished move reports the
 * selected page. With [setNoScroll] true, touch swipes are ignored.
 */
class HorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnPageChangeListener {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        fun onPageSelected(position: Int)
    }

    private var listener: OnPageChangeListener? = null
    private var noScroll = false
    private var downX = 0f
    private var downScroll = 0
    var currentItem = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    /**
     * Falls back to the row's own width when there are no children or the first is not laid out
     * yet; before any layout this is 0, which the callers below check.
     */
    private val pageWidth: Int
        get() = if (childCount > 0 && getChildAt(0).width > 0) getChildAt(0).width else width

    fun setOnPageChangeListener(l: OnPageChangeListener?) {
        listener = l
    }

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    /** Before the first layout no page has a width yet: the move waits until the row is laid out. */
    fun setCurrentItem(item: Int) {
        // select runs at once, so currentItem and the listener are updated even before layout. The
        // posted scrollToPage calls select again, which then does nothing because the page is
        // already current.
        if (pageWidth > 0) scrollToPage(item) else { select(item); post { scrollToPage(item) } }
    }

    /** Each page is as wide as the row. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        for (i in 0 until childCount) {
            // Re-measures every child at exactly the row's measured size, so page n starts at n
            // times the width. For example, in a 1080-pixel row page 1 starts at scrollX 1080.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
        }
    }

    fun scrollToPage(page: Int) {
        scrollTo(page * pageWidth, 0)
        select(page)
    }

    fun smoothScrollToPage(page: Int) {
        // Animates from wherever the row is now. select fires when the animation starts, not when
        // it ends.
        val anim = ValueAnimator.ofInt(scrollX, page * pageWidth)
        anim.addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
        anim.start()
        select(page)
    }

    private fun select(page: Int) {
        // Selecting the page that is already current is not reported again.
        if (page != currentItem) {
            currentItem = page
            listener?.onPageSelected(page)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val w = pageWidth
        if (w > 0) {
            // Example: with 1080-pixel pages and l = 1620, this reports page 1, offset 0.5 and 540
            // pixels.
            listener?.onPageScrolled(l / w, (l % w).toFloat() / w, l % w)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downScroll = scrollX
        }
        // Only a move is intercepted, so a tap still reaches the child form field. The down
        // position is recorded here because a down that a child takes never reaches onTouchEvent.
        return !noScroll && ev.action == MotionEvent.ACTION_MOVE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (noScroll) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downScroll = scrollX
            }
            MotionEvent.ACTION_MOVE -> {
                val max = (childCount - 1).coerceAtLeast(0) * pageWidth
                // Adds the finger's travel since the down to the scroll position at the down. The
                // result is clamped to 0..(childCount-1)*width, so a drag cannot go past the first
                // or last page.
                scrollTo((downScroll + downX - event.x).toInt().coerceIn(0, max), 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val w = pageWidth
                // Rounds to the nearest page. With width 1000, scrollX 1499 gives (1499+500)/1000
                // = 1, while scrollX 1500 gives 2. The result is then clamped to a valid page.
                if (w > 0) smoothScrollToPage(((scrollX + w / 2) / w).coerceIn(0, (childCount - 1).coerceAtLeast(0)))
            }
        }
        return true
    }
}
