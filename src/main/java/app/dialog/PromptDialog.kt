/*
 * Builds either a delete-account confirmation or a reward-video offer, chosen by arity. Arity 0
 * puts the signed-in user's email into the description and wires the remove and cancel controls to
 * DeleteAccountClickListener, which runs onConfirm and then dismisses, or only dismisses. Any
 * other arity formats a configured VIP duration as HTML, hides the cancel button and wires three
 * controls to RewardDialogClickListener with codes 0 to 2.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.config.ConfigStore
import user.UserSession
import logging.Logger
import app.server.RemoteConfigManager
import app.utils.StringUtils
import alravio.free.vpn.proxy.R

class PromptDialog(
    context: Context,
    themeResId: Int,
    val arity: Int,
) :
    BaseDialog(context, themeResId, 0) {
    /**
     * Only DeleteAccountClickListener reads this, so it matters only for arity 0; if it is null,
     * the remove control only dismisses.
     */
    var onConfirm: ((PromptDialog) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        when (this.arity) {
            0 -> {
                super.onCreate(savedInstanceState)
                // Unlike the reward variant, this one does not change the outside-touch cancel
                // setting.
                setContentView(R.layout.dialog_delete_account)
                findViewById<TextView>(R.id.tv_delete_account_desc)!!.text =
                    this.context.getString(
                        R.string.dialog_delete_account_desc,
                        UserSession.currentUser?.email
                    )
                // If currentUser is null, the format string receives a null email argument.
                val removeIcon = findViewById<View>(R.id.tv_remove)!!
                removeIcon.setOnClickListener(
                    DeleteAccountClickListener(
                        this,
                        0
                    )
                )
                val closeButton = findViewById<View>(R.id.tv_cancel)!!
                closeButton.setOnClickListener(
                    DeleteAccountClickListener(
                        this,
                        1
                    )
                )
            }
            else -> {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.reward_video_dialog)
                setCanceledOnTouchOutside(false)

                // The config value, 30 when unset, is wrapped in opening and closing bold-colour
                // tags by StringUtils.joinIntWith and becomes the only format argument of
                // get_free_vip_tip.
                val args = arrayOf<Any?>(
                    StringUtils.joinIntWith(
                        ConfigStore
                            .getInt(
                                "reward_video_ad_vip_time",
                                30
                            ) as Int,
                        "<b><font color=\"#FFC31E\">",
                        "</font></b>"
                    )
                )
                val tvTips = findViewById<TextView>(R.id.get_free_tip)!!
                // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY; parsing turns the injected tags into
                // bold coloured text.
                tvTips.text = HtmlCompat.fromHtml(
                    this.context.getString(
                        R.string.get_free_vip_tip,
                        *args
                    ), 0
                )
                val tvCancel = findViewById<TextView>(R.id.btn_disconnect)!!
                tvCancel.visibility = View.GONE
                tvCancel.setOnClickListener(RewardDialogClickListener(
                    this,
                    0
                ))
                val tvConfirm = findViewById<TextView>(R.id.btn_get_free_vip)!!
                tvConfirm.text = this.context.getString(R.string.get_free_vip)
                tvConfirm.setOnClickListener(RewardDialogClickListener(
                    this,
                    1
                ))
                // Code 2 falls to the else branch of RewardDialogClickListener.
                findViewById<View>(R.id.stay_close_button)!!.setOnClickListener(
                    RewardDialogClickListener(
                        this,
                        2
                    )
                )
            }
        }
    }
}
