/*
 * Forwards each ValueAnimator frame to one target chosen by the integer kind, casting target to
 * the type that kind expects. The animated value is read as an Int for kinds 0, 5 and 6 and as a
 * Float for the others except 2, 3 and 8, which do not read it. Callers must pair kind, target
 * type and animator value type, or the casts throw ClassCastException. Any kind outside 0 to 10,
 * negatives included, takes the final branch and treats target as a bottom bar.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support

import android.animation.ValueAnimator
import android.view.View

import androidx.core.view.ViewPropertyAnimatorUpdateListener
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.internal.ClippableRoundedCornerLayout

import alravio.free.vpn.proxy.databinding.ActivityMainNewBinding
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.widget.DashboardView
import alravio.free.vpn.proxy.widget.SwitchButton

import com.google.android.material.card.MaterialCardViewHelper

import com.google.android.material.navigation.DrawerLayoutUtils

import app.dialog.LoadingDialog

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

import com.google.android.material.internal.FadeThroughDrawable

import com.google.android.material.snackbar.BaseTransientBottomBar

class AnimationUpdateListener(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * This constructor always selects kind 3; the view is what the listener is told about.
     */
    constructor(target: ViewPropertyAnimatorUpdateListener, view: View) : this(target, 3) { this.view = view }

    /** The view a kind 3 listener is told about. */
    private var view: View? = null

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> (target as AppCompatImageView).rotation = (animation.animatedValue as Int).toFloat()
            1 -> (target as DashboardView).apply { percent = animation.animatedValue as Float; invalidate() }
            2 -> (target as SwitchButton).invalidate()
            // Needs the secondary constructor, because only it sets view; a kind 3 built through
            // the primary constructor throws here.
            3 -> (target as ViewPropertyAnimatorUpdateListener).onAnimationUpdate(view!!)
            4 -> {
                val fraction = animation.animatedValue as Float
                // Icon alpha follows the fraction on the 0 to 255 scale, e.g. 0.5 gives 127, and
                // checkedIcon must be non-null.
                with(target as MaterialCardViewHelper) { checkedIcon!!.alpha = (255f * fraction).toInt(); checkedAnimationProgress = fraction }
            }
            // Rotation is applied only while the dialog is showing; a null loadingView skips it
            // quietly.
            5 -> (target as LoadingDialog).takeIf { it.isShowing }?.loadingView?.rotation = (animation.animatedValue as Int).toFloat()
            6 -> ((target as MainActivityNew).binding as ActivityMainNewBinding).rvRipple.setProgress(animation.animatedValue as Int)
            // Passes the layout's current bounds unchanged, so only the corner radius follows the
            // animation.
            7 -> (target as ClippableRoundedCornerLayout).let { it.updateClipBoundsAndCornerRadius(it.left.toFloat(), it.top.toFloat(), it.right.toFloat(), it.bottom.toFloat(), animation.animatedValue as Float) }
            // The scrim alpha is interpolated from the drawer's default scrim alpha down to 0 as the
            // animation runs.
            8 -> DrawerLayoutUtils.getScrimCloseAnimatorUpdateListener(target as DrawerLayout).onAnimationUpdate(animation)
            // Skips the assignment and the redraw when progress already equals the frame's value.
            9 -> (target as DrawerArrowDrawable).takeIf { it.progress != animation.animatedValue as Float }?.apply { progress = animation.animatedValue as Float; invalidateSelf() }
            10 -> (target as FadeThroughDrawable).setProgress(animation.animatedValue as Float)
            else -> { val fraction = animation.animatedValue as Float; (target as BaseTransientBottomBar<*>).apply { getView().alpha = fraction } }
        }
    }
}
