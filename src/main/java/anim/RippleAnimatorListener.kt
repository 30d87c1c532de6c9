package anim

import alravio.free.vpn.proxy.main.MainActivityNew
import android.animation.ValueAnimator

/** Drives the connected-state ripple of the main screen from the animator's 0..100 value. */
class RippleAnimatorListener(private val activity: MainActivityNew, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs an animator made with ofInt.
        activity.binding.rvRipple.setProgress(animation.animatedValue as Int)
    }
}
