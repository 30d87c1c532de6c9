/*
 * A clickable text span whose kind also fixes the type owner must have. Kind 0 expects a
 * TipsDialog and runs its cancelActionListener. Any other kind expects a FeedbackActivity and
 * opens a privacy web page. Both kinds draw the text underlined in the same color, and an owner of
 * the wrong type fails the cast.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.feedback.FeedbackActivity

class FeedbackSpan(
    val owner: Any,
    val kind: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        when (kind) {
            0 -> {
                (owner as TipsDialog).cancelActionListener?.invoke(owner) // the feedback action (MainDialogAction 18)
            }
            else -> {
                // The value returned by c_2.l() is sent as the lan query parameter of the page
                // url.
                val uri = Uri.parse("https://www.product.example/privacy")
                    .buildUpon()
                    .appendQueryParameter("lan", com.bumptech.glide.c_2.l())
                    .build()
                val intent = Intent("android.intent.action.VIEW", uri)
                (owner as FeedbackActivity).startActivity(intent)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (kind) {
            0 -> {
                // Only this branch calls super first, so the default link styling is applied
                // before the color and underline are set.
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor((owner as TipsDialog).context, R.color.color_919fc0)
                ds.isUnderlineText = true
            }
            else -> {
                ds.color = ContextCompat.getColor(owner as FeedbackActivity, R.color.color_919fc0)
                ds.isUnderlineText = true
            }
        }
    }
}
