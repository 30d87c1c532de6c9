/*
 * Builds a tips dialog from properties and setters. They must be set before the dialog is shown,
 * because onCreate reads them once while inflating the layout and later changes do not reach the
 * views. onCreate sets up a text title or title image, the content, a confirm button, an optional
 * cancel button, a close button and an optional feedback section. Each clickable view gets a
 * TipsClickListener with its own kind: 0 for confirm, 1 for cancel, 2 for close and 3 for promote.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import api.request.AppHelper
import alravio.free.vpn.proxy.R

open class TipsDialog(context: Context) : BaseDialog(context, R.style.default_dialog) {

    var title: String? = null
    /**
     * The setter is renamed on the JVM because setContent(String) would clash with the
     * setContent(text: String) method below.
     */
    @set:JvmName("setContentText")
    var content: String? = null
    var confirmText: String? = null
    var showFeedback = false
    var cancelText: String? = null
    var showCloseButton = false
    var titleIconRes = 0
    var iconRes = 0
    /**
     * Renamed so the setter does not collide with Dialog.setCancelable(Boolean); onCreate applies
     * the value.
     */
    @set:JvmName("setCancelableFlag")
    var cancelable = true
    var confirmClick: ((TipsDialog) -> Any?)? = null
    var cancelClick: ((TipsDialog) -> Any?)? = null
    var dismissListener: ((TipsDialog) -> Any?)? = null
    var backPressed: ((TipsDialog) -> Unit)? = null
    var confirmUnableListener: ((Any?) -> Unit)? = null // an app.ui.result.MainDialogAction
    var cancelActionListener: ((Any?) -> Unit)? = null // an app.ui.result.MainDialogAction

    // View references (initialized in onCreate)
    lateinit var titleView: TextView
    /**
     * Assigned only when the title text is empty and titleIconRes is non-zero; reading it on any
     * other path throws UninitializedPropertyAccessException.
     */
    lateinit var titleImageView: ImageView
    var tipsContentTextView: TextView? = null
    var confirmButton: TextView? = null
    var cancelButton: TextView? = null
    var intervalView: View? = null
    var closeButton: View? = null
    var feedbackLayout: LinearLayout? = null

    fun setConfirmButton(textResId: Int, listener: (TipsDialog) -> Any?) {
        confirmText = context.getString(textResId)
        confirmClick = listener
    }

    fun setCancelButton(textResId: Int, listener: (TipsDialog) -> Any?) {
        cancelText = context.getString(textResId)
        cancelClick = listener
    }

    fun setTitleText(textResId: Int) {
        title = context.getString(textResId)
    }

    fun setTitleText(text: String) {
        title = text
    }

    fun setContent(textResId: Int) {
        content = context.getString(textResId)
    }

    fun setContent(text: String) {
        content = text
    }

    /**
     * Default back handling runs first, and backPressed is notified afterwards whether or not the
     * dialog was cancelable.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed?.invoke(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips_layout)
        setCanceledOnTouchOutside(false)
        // Only false is applied; otherwise the dialog keeps the platform's cancelable default.
        if (!cancelable) {
            setCancelable(cancelable)
        }
        val iconImageView = findViewById<ImageView>(R.id.iv_tips_ic)!!
        if (iconRes > 0) {
            iconImageView.setImageResource(iconRes)
        }
        titleView = findViewById<TextView>(R.id.tv_tips_title)!!
        // A text title wins; the image replaces the text view only when no text is given and
        // titleIconRes is non-zero.
        if (!title.isNullOrEmpty()) {
            titleView.text = title
        } else if (titleIconRes != 0) {
            titleImageView = findViewById<ImageView>(R.id.iv_tips_title)!!
            titleImageView.setImageResource(titleIconRes)
            titleImageView.visibility = View.VISIBLE
            titleView.visibility = View.GONE
        }
        tipsContentTextView = findViewById(R.id.tv_tips_content)
        // Null or empty content, and likewise empty confirm text, keep the layout's own text.
        content?.let {
            if (it.isNotEmpty()) {
                tipsContentTextView!!.text = it
            }
        }
        confirmButton = findViewById(R.id.tv_confirm)
        confirmText?.let {
            if (it.isNotEmpty()) {
                confirmButton!!.text = it
            }
        }
        // Attached unconditionally, so confirm stays clickable even without custom text.
        confirmButton?.setOnClickListener(TipsClickListener(this, 0))
        intervalView = findViewById(R.id.v_interval)
        cancelButton = findViewById(R.id.tv_cancel)
        // Without cancel text, both the cancel button and its separator view are hidden and no
        // cancel listener is attached.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton!!.text = cancelText
            cancelButton?.setOnClickListener(TipsClickListener(this, 1))
        } else {
            intervalView?.visibility = View.GONE
            cancelButton?.visibility = View.GONE
        }
        closeButton = findViewById(R.id.tips_close_button)
        // INVISIBLE keeps the close button's space in the layout; its listener is attached either
        // way.
        closeButton?.visibility = if (showCloseButton) View.VISIBLE else View.INVISIBLE
        closeButton?.setOnClickListener(TipsClickListener(this, 2))
        feedbackLayout = findViewById(R.id.promote_feedback_view)
        if (showFeedback) {
            feedbackLayout?.visibility = View.VISIBLE
            val promoteTextView = findViewById<TextView>(R.id.tv_promote)!!
            val promoteView = findViewById<FrameLayout>(R.id.promote_view)!!
            val user = AppHelper.user
            // The promote view shows only for a non-null user whose VIP has not expired.
            if (user != null && !user.isExpiredVip()) {
                promoteView.visibility = View.VISIBLE
                promoteTextView.setOnClickListener(TipsClickListener(this, 3))
            } else {
                promoteView.visibility = View.GONE
            }
            val feedbackTextView = feedbackLayout?.findViewById<TextView>(R.id.tv_feedback)
            // The message is formatted with "#" as a placeholder, which is then replaced by the
            // support text. The span starts at the placeholder's index and covers the support
            // text's length, so "Try # now" with "Help" gives 4 to 8, covering "Help". Without a
            // "#" the start is -1 and setSpan throws.
            val feedbackContent = context.getString(R.string.connect_failed_feedback, "#")
            val contactSupport = context.getString(R.string.contact_support)
            val contactFormat = feedbackContent.replace("#", contactSupport)
            val contactStart = feedbackContent.indexOf("#")
            val contactEnd = contactStart + contactSupport.length
            val contactStyle = SpannableStringBuilder(contactFormat)
            contactStyle.setSpan(FeedbackSpan(this, 0), contactStart, contactEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod lets taps reach the span; highlightColor sets the pressed-link
            // background.
            feedbackTextView?.movementMethod = LinkMovementMethod.getInstance()
            feedbackTextView?.highlightColor = ContextCompat.getColor(context, R.color.color_190000000)
            feedbackTextView?.text = contactStyle
        } else {
            feedbackLayout?.visibility = View.GONE
        }
    }
}
