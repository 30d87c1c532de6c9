package app.support

import android.animation.TypeEvaluator

/** Evaluates a rotation angle in whole degrees between the start and end values. */
class RotateEvaluator : TypeEvaluator<Int> {
    /**
     * toInt truncates toward zero: fraction 0.5 from 0 to 359 gives 179.
     */
    override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int =
        (startValue + fraction * (endValue - startValue)).toInt()
}
