/*
 * Shows a loading dialog with an optional message and a rotation ValueAnimator that repeats
 * without end. message and cancelable are read in onCreate, so they should be set before the first
 * show. The overridden setCancelable keeps the field in step with the dialog. show restarts the
 * animator on every call, and dismiss stops it, skipping the platform dismiss when the host
 * activity is already destroyed.
 */
package app.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.ext.isActivityFinishing
import app.support.AnimationUpdateListener
import app.vpn.ui.RotationEvaluator
import alravio.free.vpn.proxy.R

class LoadingDialog(context: Context) : BaseDialog(context, R.style.default_dialog) {
    var textView // 显示文本
            : TextView? = null
    var loadingView // 加载动画
            : View? = null
    /**
     * An empty string hides the text view; the default is the waiting string.
     */
    var message // 内容
            : String = context.getString(R.string.waiting)
    var animator // 旋转动画
            : ValueAnimator? = null
    /**
     * JvmName keeps this property's setter from clashing on the JVM with the overridden
     * setCancelable(Boolean).
     */
    @set:JvmName("setCancelableFlag")
    var cancelable = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_layout)
        textView = findViewById(R.id.tv_loading_text)
        loadingView = findViewById(R.id.lv_loading)

        //内容提示
        if (message.isEmpty()) {
            //显示文字的控件不显示
            textView?.visibility = View.GONE
        } else {
            //显示文字的控件显示
            textView?.visibility = View.VISIBLE
            textView?.text = message
        }
        setCanceledOnTouchOutside(false)
        setCancelable(cancelable)
    }

    /**
     * Storing the flag lets onCreate, which calls setCancelable(cancelable), reapply the latest
     * value instead of the default false.
     */
    override fun setCancelable(isCancel: Boolean) {
        super.setCancelable(isCancel)
        cancelable = isCancel
    }

    override fun show() {
        super.show()
        // Cancelling first stops an earlier animator from running on after repeated show calls;
        // the new one sweeps 0 to 360 linearly every 1200 ms.
        animator?.cancel()
        animator = ValueAnimator.ofObject(RotationEvaluator(1), 0, 360).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener(AnimationUpdateListener(this@LoadingDialog, 5))
        }
        animator?.start()
    }

    override fun dismiss() {
        // While the host activity is finishing, stops the animator and dismisses only if the
        // activity is not yet destroyed.
        if (context is Activity) {
            if ((context as Activity).isActivityFinishing) {
                animator?.cancel()
                animator = null
                if (!(context as Activity).isDestroyed) super.dismiss()
                return
            }
        }

        // The normal path dismisses first and then stops and drops the animator, so the next show
        // builds a fresh one.
        super.dismiss()
        animator?.cancel()
        animator = null
    }
}
