/*
 * Sets the background sign-in label's text size to the animator's current value. Both modes do the
 * same thing, and a non-Float animated value makes the cast throw.
 */
package app.auth.forms

import android.animation.ValueAnimator
import alravio.free.vpn.proxy.databinding.FragmentSignUpInBinding

class SignUpTextSizeAction(val fragment: SignInUpFragment, val animator: ValueAnimator, val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            val binding = fragment.binding!!
            (binding as FragmentSignUpInBinding).tvSignInBg
                .setTextSize(animator.getAnimatedValue() as Float)
            return
        }
        val binding = fragment.binding!!
        (binding as FragmentSignUpInBinding).tvSignInBg
            .setTextSize(animator.getAnimatedValue() as Float)
    }
}
