package app.support

import android.animation.ValueAnimator
import android.view.View

import androidx.appcompat.app.K
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.internal.ClippableRoundedCornerLayout

import alravio.free.vpn.proxy.databinding.ActivityMainNewBinding
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.widget.DashboardView
import alravio.free.vpn.proxy.widget.SwitchButton

import app.holder.ViewHolderBinding

import app.graphics.AlphaAnimatorHolder

import app.dialog.LoadingDialog

import app.color.ColorUtils

import app.animation.AnimationUtils2

import app.palette.ColorPalette

import app.progress.ProgressDrawable

import app.motion.ProgressAnimator

import app.scrim.ScrimAnimatorState

class AnimationUpdateListener(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The view parameter is ignored; this constructor always selects kind 3.
     */
    constructor(target: ViewHolderBinding, view: View) : this(target, 3)

    /**
     * The kind selects both the expected target type and the animator value type. A mismatch
     * throws ClassCastException.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> (target as AppCompatImageView).rotation = (animation.animatedValue as Int).toFloat()
            1 -> (target as DashboardView).apply { percent = animation.animatedValue as Float; invalidate() }
            2 -> (target as SwitchButton).invalidate()
            3 -> ((target as ViewHolderBinding).owner as K).d.parent.let { (it as View).invalidate() }
            4 -> {
                val fraction = animation.animatedValue as Float
                // The fraction becomes a 0 to 255 alpha, so 0.5 gives 127.
                with(target as AlphaAnimatorHolder) { fadeTarget.alpha = (255f * fraction).toInt(); fadeProgress = fraction }
            }
            // Rotation is applied only while the dialog is showing.
            5 -> (target as LoadingDialog).takeIf { it.isShowing }?.loadingView?.rotation = (animation.animatedValue as Int).toFloat()
            6 -> ((target as MainActivityNew).binding as ActivityMainNewBinding).rvRipple.setProgress(animation.animatedValue as Int)
            7 -> (target as ClippableRoundedCornerLayout).let { it.a(it.left, it.top, it.right, it.bottom, animation.animatedValue as Float) }
            // The scrim alpha is interpolated from ColorPalette.startAlpha down to 0 as the
            // animation runs.
            8 -> (target as DrawerLayout).setScrimColor(ColorUtils.withAlpha(-1728053248, AnimationUtils2.interpolate(ColorPalette.startAlpha, animation.animatedFraction, 0)))
            // Redraw is skipped when the progress value has not changed.
            9 -> (target as ProgressDrawable).takeIf { it.progress != animation.animatedValue as Float }?.apply { progress = animation.animatedValue as Float; invalidateSelf() }
            10 -> (target as ProgressAnimator).update(animation.animatedValue as Float)
            else -> { val fraction = animation.animatedValue as Float; (target as ScrimAnimatorState).apply { view.alpha = fraction } }
        }
    }
}
