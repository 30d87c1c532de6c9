/*
 * On each animator frame, scrolls the purchase activity's rvAutoScroll list sideways by scrollStep
 * pixels. It skips the frame while the activity's isPause flag is set. Stamping the activity's
 * time field after each scroll limits it to about one step per 10 ms.
 */
package app.billing2

import android.animation.ValueAnimator
import android.os.SystemClock
import alravio.free.vpn.proxy.databinding.ActivityPruchaseBinding
import alravio.free.vpn.proxy.purchase.PurchaseActivity

class AutoScrollUpdater(private val activity: PurchaseActivity, private val scrollStep: Int) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {
    // 未暂停且距上次滚动超过 10ms 时横向滚动一步
    if (!activity.isPause && SystemClock.elapsedRealtime() - activity.time > 10L) {
      (activity.binding as ActivityPruchaseBinding).rvAutoScroll.scrollBy(scrollStep, 0)
      activity.time = SystemClock.elapsedRealtime()
    }
  }
}
