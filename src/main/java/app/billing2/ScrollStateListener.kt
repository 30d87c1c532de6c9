/*
 * A scroll listener whose work depends on mode. Mode 0 copies a PurchaseActivity's scroll state
 * into the activity and pauses its auto-scroll whenever the list is not idle. Mode 1 recomputes a
 * FastScroller's scrollbar need, thumb position and thumb size after every scroll. Any other mode
 * does nothing. The file-level suppression lets it read and write FastScroller's package-internal
 * fields directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.billing2

import androidx.recyclerview.widget.RecyclerView
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import androidx.recyclerview.widget.FastScroller

/**
 * 处理列表滚动状态变化及滚动事件
 */
class ScrollStateListener(private val target: Any, private val mode: Int) : RecyclerView.OnScrollListener() {

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    if(mode == 0) {
      val activity = target as PurchaseActivity
      activity.scrollState = newState
      // State 0 is RecyclerView's idle state, so a drag or a settle pauses the auto-scroll and a
      // return to idle resumes it.
      activity.isPause = newState != 0
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    when (mode) {
      1 -> {
        // 根据滚动位置更新滚动条的显示与位置
        val horizontalOffset = recyclerView.computeHorizontalScrollOffset()
        val verticalOffset = recyclerView.computeVerticalScrollOffset()
        val scroller = target as FastScroller
        val verticalRange = scroller.mRecyclerView.computeVerticalScrollRange()
        val height = scroller.mRecyclerViewHeight
        val minimumRange = scroller.mScrollbarMinimumRange
        // A bar is needed only when the content is longer than the view and the view is at least
        // the minimum range. With range 2000, height 800 and minimum 500, this gives true.
        scroller.mNeedVerticalScrollbar = verticalRange - height > 0 && height >= minimumRange
        val horizontalRange = scroller.mRecyclerView.computeHorizontalScrollRange()
        val width = scroller.mRecyclerViewWidth
        scroller.mNeedHorizontalScrollbar = horizontalRange - width > 0 && width >= minimumRange
        if (!scroller.mNeedVerticalScrollbar && !scroller.mNeedHorizontalScrollbar) {
          // With no bar needed, the scroller is moved to state 0 unless it is already there.
          if (scroller.mState != 0) {
            scroller.setState(0)
          }
        } else {
          if (scroller.mNeedVerticalScrollbar) {
            val heightF = height.toFloat()
            // Example: height 800, offset 600, range 2000 gives a center of (400 + 600) * 800 /
            // 2000 = 400 and a thumb height of min(800, 640000 / 2000) = 320, using integer
            // division.
            scroller.mVerticalThumbCenterY = ((heightF / 2.0f + verticalOffset) * heightF / verticalRange).toInt()
            scroller.mVerticalThumbHeight = Math.min(height, height * height / verticalRange)
          }
          if (scroller.mNeedHorizontalScrollbar) {
            val widthF = width.toFloat()
            scroller.mHorizontalThumbCenterX = ((widthF / 2.0f + horizontalOffset) * widthF / horizontalRange).toInt()
            scroller.mHorizontalThumbWidth = Math.min(width, width * width / horizontalRange)
          }
          val state = scroller.mState
          // Only states 0 and 1 are set to 1; any other state is left as it is.
          if (state == 0 || state == 1) {
            scroller.setState(1)
          }
        }
      }
    }
  }
}
