/*
 * Touch listener with three uses, picked by type. It pauses or resumes the purchase list's
 * auto-scroll on press and release, clears a search view's focus and keyboard, or toggles a
 * dropdown on release. It always returns false, so the touch still reaches the view's own
 * handling.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.billing2

import android.view.MotionEvent
import android.view.View
import com.google.android.material.search.SearchView
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import com.google.android.material.textfield.DropdownMenuEndIconDelegate

/**
 * type picks how target is cast: 0 is a PurchaseActivity, 1 is a SearchView, and any other value
 * is a DropdownMenuEndIconDelegate. A wrong pairing fails with a ClassCastException on the first touch.
 */
class TouchDispatcher(private val target: Any, private val type: Int) : View.OnTouchListener {
  override fun onTouch(view: View, event: MotionEvent?): Boolean {
    when (type) {
      0 -> {
        val activity = target as PurchaseActivity
        // 列表静止时，按下暂停自动滚动，抬起或取消后恢复
        when (event?.action) {
          // isPause changes only when scrollState is 0. A touch during a fling leaves alone the
          // pause that ScrollStateListener set in mode 0.
          MotionEvent.ACTION_DOWN -> if (activity.scrollState == 0) {
            activity.isPause = true
          }

          MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (activity.scrollState == 0) {
            activity.isPause = false
          }
        }
      }

      1 -> {
        val searchView = target as SearchView
        // The touch is ignored unless the SearchView reports adjust-nothing soft input mode.
        if (searchView.isAdjustNothingSoftInputMode) {
          searchView.clearFocusAndHideKeyboard()
        }
      }

      else -> {
        val dropdownDelegate = target as DropdownMenuEndIconDelegate
        // A null event throws here. Only ACTION_UP is handled.
        if (event!!.action == MotionEvent.ACTION_UP) {
          // 弹出时间不在 0~300ms 之内时重置标记
          val elapsed = System.currentTimeMillis() - dropdownDelegate.dropdownPopupActivatedAt
          if (elapsed < 0L || elapsed > 300L) {
            dropdownDelegate.dropdownPopupDirty = false
          }
          dropdownDelegate.showHideDropdown()
          // The flag and time are stamped after each toggle. A release 120 ms later keeps dirty
          // true, but one 500 ms later clears it before toggling.
          dropdownDelegate.dropdownPopupDirty = true
          dropdownDelegate.dropdownPopupActivatedAt = System.currentTimeMillis()
        }
      }
    }

    return false
  }
}
