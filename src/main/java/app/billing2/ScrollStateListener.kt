package app.billing2

import androidx.recyclerview.widget.RecyclerView
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import x0.k_2

/**
 * 处理列表滚动状态变化及滚动事件
 */
class ScrollStateListener(private val target: Any, private val mode: Int) : RecyclerView.OnScrollListener() {

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    if(mode == 0) {
      val activity = target as PurchaseActivity
      activity.scrollState = newState
      // Any non-idle state, whether dragging or settling, pauses auto-scroll. Idle (0) resumes it.
      activity.autoScrollPaused = newState != 0
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    when (mode) {
      1 -> {
        // 根据滚动位置更新滚动条的显示与位置
        val horizontalOffset = recyclerView.computeHorizontalScrollOffset()
        val verticalOffset = recyclerView.computeVerticalScrollOffset()
        val scroller = target as k_2
        val verticalRange = scroller.s.computeVerticalScrollRange()
        val height = scroller.r
        val minimumRange = scroller.a
        // A vertical bar is needed only if the content is taller than the view and the view is at
        // least the minimum range.
        scroller.t = verticalRange - height > 0 && height >= minimumRange
        val horizontalRange = scroller.s.computeHorizontalScrollRange()
        val width = scroller.q
        scroller.u = horizontalRange - width > 0 && width >= minimumRange
        if (!scroller.t && !scroller.u) {
          // g(0) runs only when v is not already 0, which avoids repeated state changes while
          // scrolling.
          if (scroller.v != 0) {
            scroller.g(0)
          }
        } else {
          if (scroller.t) {
            val heightF = height.toFloat()
            // This maps the offset plus half the view onto the track. For example, with height
            // 100, range 1000 and offset 450, (50 + 450) * 100 / 1000 gives 50.
            scroller.l = ((heightF / 2.0f + verticalOffset) * heightF / verticalRange).toInt()
            // Thumb length is height squared over range, capped at height. With the same numbers,
            // 100 * 100 / 1000 gives 10.
            scroller.k = Math.min(height, height * height / verticalRange)
          }
          if (scroller.u) {
            val widthF = width.toFloat()
            scroller.o = ((widthF / 2.0f + horizontalOffset) * widthF / horizontalRange).toInt()
            scroller.n = Math.min(width, width * width / horizontalRange)
          }
          val state = scroller.v
          // Only states 0 and 1 are moved to 1. Other states are left as they are.
          if (state == 0 || state == 1) {
            scroller.g(1)
          }
        }
      }
    }
  }
}
