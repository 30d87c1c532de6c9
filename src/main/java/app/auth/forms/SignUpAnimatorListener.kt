/*
 * Forwards each animation frame to the main thread as a SignUpTextSizeAction; mode 0 passes 0 and
 * any other mode passes 1.
 */
package app.auth.forms

import android.animation.ValueAnimator

class SignUpAnimatorListener(val fragment: SignInUpFragment, val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (mode == 0) {
            fragment.runOnMainThread(SignUpTextSizeAction(fragment, animation, 0))
            return
        }
        fragment.runOnMainThread(SignUpTextSizeAction(fragment, animation, 1))
    }
}
