package app.vpn.ui

import android.animation.TypeEvaluator

/**
 * Evaluates an angle between two whole-degree values for a ValueAnimator; kind 1 (the loading
 * dialog's spinner) gives an Int.
 */
class RotationEvaluator(private val kind: Int) : TypeEvaluator<Any> {
    /**
     * Takes Int or Float endpoints, since both go through Number.
     */
    override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
        val start = (startValue as Number).toFloat()
        val value = start + fraction * ((endValue as Number).toFloat() - start)
        // Kind 1 truncates toward zero; every other kind returns the Float.
        return if (kind == 1) value.toInt() else value
    }
}
