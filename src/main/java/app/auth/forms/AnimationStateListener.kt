/*
 * Forwards an animator's end and cancel callbacks to the sign-in/up fragment, running its
 * tranToSim through runAction in both cases, while start and repeat do nothing.
 */
package app.auth.forms

import android.animation.Animator

class AnimationStateListener(private val fragment: SignInUpFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.runAction{
            fragment.tranToSim()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        fragment.runAction{
            fragment.tranToSim()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
