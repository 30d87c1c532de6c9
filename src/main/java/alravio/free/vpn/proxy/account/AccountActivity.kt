/*
 * Shows the current user's email, account tier and VIP expiry, read from AppHelper.user and
 * Logger.accountState(), and picks which account buttons are visible from the login type. onCreate
 * builds the loading dialog and wires the listeners before onResume uses that dialog. Each time
 * the screen resumes with a signed-in account, onResume shows the dialog and asks the presenter to
 * reload the account. updateAccountInfo is public, so it can redraw the views after that reload.
 * onClick routes three buttons to the change-password fragment, the purchase screen or a sign-out
 * confirmation dialog, and other controls go to AccountClickListener or CallbackDispatcher objects
 * given integer codes.
 */
package alravio.free.vpn.proxy.account

import account.AccountClickListener
import app.callbacks.CallbackDispatcher
import app.network.AnalyticsEvents
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import api.request.AppHelper
import app.auth.UiEventCallback
import billing.TrialHelper
import view.AccountView
import app.data.TimeUtil
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import alravio.free.vpn.proxy.BaseVBMVPActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.account.presenter.AccountPresenter
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.databinding.ActivityAccountBinding
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import logging.Logger
import logging.accountState
import app.account.ui.ChangePwdFragment
import app.util2.DateUtils

class AccountActivity : BaseVBMVPActivity<ActivityAccountBinding, AccountPresenter>(), AccountView,
    View.OnClickListener {


    companion object {
        const val DEFAULT_FLAG = 0
    }

    var loadingDialog: LoadingDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.attach(this)

        loadingDialog = LoadingDialog(this)


        setBackButton(binding.ivBack)
        binding.let { bind ->
            bind.changePasswordButton.setOnClickListener(this)

            bind.logOutButton.setOnClickListener(this)

            bind.goPremiumLayout.setOnClickListener(this)

            // The trial length comes from TrialHelper, so the text follows whatever trial length
            // TrialHelper returns.
            bind.premiumDesc.text = getString(
                R.string.subscribe_with_day_free_trial,
                TrialHelper.freeTrialDays()
            )
        }


        updateAccountInfo()

        // The refresh icon goes to AccountClickListener with code 0, and the sign-up and sign-in
        // buttons later get codes 1 and 2.
        binding.imRefresh.setOnClickListener(AccountClickListener(this, 0))

    }

    /** The back arrow closes the screen. */
    private fun setBackButton(view: View) = view.setOnClickListener { finish() }

    /**
     * The fragment is added over android.R.id.content on top of the current layout, not in place
     * of it. The "account" back-stack entry lets a back press remove it again.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .apply {
                add(android.R.id.content, fragment, null)
                addToBackStack("account")
                commit()
            }
    }

    /**
     * When AppHelper.user is null, the whole let block is skipped and only the sign-in and sign-up
     * listeners below are set.
     */
    fun updateAccountInfo(){
        val userinfo = AppHelper.user
        userinfo?.let {
            binding.accountName.text = it.email
            val nowVipTime = TimeUtil.now()
            // vipExpireTime is scaled by 1000 to compare with TimeUtil.now(), so it is treated as
            // seconds. The Long literal keeps the product in Long.
            val vipexpireTime = it.vipExpireTime * 1000L
            val vipLeftTime = vipexpireTime - nowVipTime
            // More than a day left gives a yyyy-MM-dd date. An expired-flagged VIP with time still
            // left gets hours:minutes instead. For 5,430,000 ms, seconds is 5430, totalMin is 90,
            // hour is 1 and min is 90%60+1 = 31, giving "01" and "31". Any other case, including
            // time already past, falls back to the date.
            val vipExpireTime = if (vipLeftTime > 24 * 60 * 60 * 1000) {
                DateUtils.formatDate(vipexpireTime, "yyyy-MM-dd", null, null, 12)
            } else if (it.isExpiredVip() && vipLeftTime > 0) {
                val seconds = vipLeftTime / 1000
                val totalMin = seconds / 60
                val min = totalMin % 60 + 1
                val hour = totalMin / 60
                getString(R.string.hour_min, String.format("%02d", hour), String.format("%02d", min))
            } else {
                DateUtils.formatDate(vipexpireTime, "yyyy-MM-dd", null, null, 12)
            }
            val vipType = Logger.accountState().accountType
            // Tier 3 gets VIP styling, and a user type of 4 shows "never expire" instead of a
            // date. Tier 2 gets the red expired styling and the premium row. Tiers 0 and 1 get
            // free styling with the null-expiry text. Any other tier leaves these views as they
            // were.
            when (vipType) {
                3 -> {
                    binding.accountIcon.setImageResource(R.drawable.ic_icon_pro_account)
                    binding.accountType.setTextColor(ContextCompat.getColor(binding.accountType.context, R.color.color_FFC31E))
                    binding.accountType.setText(R.string.vip_account)
                    binding.orderLayout.visibility = View.VISIBLE
                    binding.accountExpired.setTextColor(ContextCompat.getColor(binding.accountExpired.context, R.color.color_919fc0))
                        binding.accountExpiredTime.setTextColor(ContextCompat.getColor(binding.accountExpiredTime.context, R.color.color_919fc0))
                    if (it.type == 4)
                        binding.accountExpiredTime.setText(R.string.never_expire)
                    else
                        binding.accountExpiredTime.setText(vipExpireTime)
                    binding.goPremiumLayout.visibility = View.GONE
                }
                2 -> {
                    binding.accountIcon.setImageResource(R.drawable.ic_icon_vip_expired_account)
                    binding.accountType.setTextColor(ContextCompat.getColor(binding.accountType.context, R.color.color_e24747))
                    binding.accountType.setText(R.string.expired)
                    binding.orderLayout.visibility = View.VISIBLE
                    binding.accountExpired.setTextColor(ContextCompat.getColor(binding.accountExpired.context, R.color.color_e24747))
                    binding.accountExpiredTime.setTextColor(ContextCompat.getColor(binding.accountExpiredTime.context, R.color.color_e24747))
                    binding.accountExpiredTime.setText(vipExpireTime)
                    binding.goPremiumLayout.visibility = View.VISIBLE
                    AnalyticsEvents.logEvent("account_manager_page_show")
                }
                0,
                1 -> {
                    binding.accountIcon.setImageResource(R.drawable.ic_free_menu)
                    binding.accountType.setTextColor(ContextCompat.getColor(binding.accountType.context, R.color.color_5699FF))
                    binding.accountType.setText(R.string.free)
                    binding.accountExpiredTime.text = getString(R.string.account_expired_time_null)
                    binding.goPremiumLayout.visibility = View.VISIBLE
                    AnalyticsEvents.logEvent("account_manager_page_show")
                }
            }
            // Login types 2 and 3 hide change-password, sign-out and both divider lines, and show
            // sign-in and sign-up. Type 3 makes the email INVISIBLE, which keeps its space in the
            // layout. Every other login type shows the signed-in controls, except that user type
            // 10 hides change-password.
            when (it.loginType) {
                2 -> {
                    binding.changePasswordButton.visibility = View.GONE
                    binding.logOutButton.visibility = View.GONE
                    binding.line1.visibility = View.GONE
                    binding.line2.visibility = View.GONE
                    binding.btnSignIn.visibility = View.VISIBLE
                    binding.btnSignUp.visibility = View.VISIBLE
                    binding.accountName.visibility = View.VISIBLE
                }
                3 -> {
                    binding.changePasswordButton.visibility = View.GONE
                    binding.logOutButton.visibility = View.GONE
                    binding.line1.visibility = View.GONE
                    binding.line2.visibility = View.GONE
                    binding.btnSignIn.visibility = View.VISIBLE
                    binding.btnSignUp.visibility = View.VISIBLE
                    binding.accountName.visibility = View.INVISIBLE
                }
                else -> {
                    binding.changePasswordButton.visibility =  if (it.type == 10) View.GONE else View.VISIBLE
                    binding.logOutButton.visibility = View.VISIBLE
                    binding.line1.visibility = View.VISIBLE
                    binding.line2.visibility = View.VISIBLE
                    binding.btnSignIn.visibility = View.GONE
                    binding.btnSignUp.visibility = View.GONE
                    binding.accountName.visibility = View.VISIBLE
                }
            }
        }
        binding.btnSignUp.setOnClickListener(AccountClickListener(this, 1))
        binding.btnSignIn.text = HtmlCompat.fromHtml(getString(R.string.sign_in_), 0)
        binding.btnSignIn.setOnClickListener(AccountClickListener(this, 2))
    }

    /**
     * Views are matched by identity against the binding fields, and clicks from any other view do
     * nothing.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.changePasswordButton -> {
                showFragment(ChangePwdFragment())
            }

            binding.goPremiumLayout -> {
                startActivity(Intent(this, PurchaseActivity::class.java).apply {
                    putExtra("from", 1)
                })
            }

            binding.logOutButton -> {
                TipsDialog(this).apply {
                    setTitleText(R.string.app_name)
                    iconRes = R.drawable.ic_icon_atention_info

                    // The dialog text switches to a message that also mentions the VPN when
                    // VpnServiceHelper reports the service running.
                    setContent(
                        if (VpnServiceHelper.isVpnServiceRunning()) {
                            R.string.are_you_sign_out_and_disconnect_vpn
                        } else {
                            R.string.are_you_sign_out
                        }
                    )

                    setCancelButton(R.string.cancel, UiEventCallback(26))

                    // The cancel and confirm actions are delegated to objects built with codes 26
                    // and 21, and the confirm object also receives this activity.
                    setConfirmButton(R.string.sign_out, CallbackDispatcher(this@AccountActivity, 21))

                    show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The account is reloaded on every resume, but only for a signed-in account. The loading
        // dialog is shown before the request starts, and it is dismissed in onDestroy.
        if (Logger.accountState().isSignedIn()) {
            loadingDialog?.apply {
                show()
            }
            presenter.loadAccount(false)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.apply {
            dismiss()
        }
    }
}
