/*
 * Fills the account screen from the current user and the current order, and routes taps on its
 * controls. onCreateView registers four action names with the presenter, creates the loading
 * dialog and attaches this fragment as the click listener. Each onResume calls initData, which
 * re-sets every label, runs refreshAccountView and closes a showing loading dialog, then decides
 * whether the settings red dot shows from two stored flags. refreshAccountView styles the account
 * from the order status and picks which sign-in, sign-out and password rows show from the user's
 * loginType. onClick opens purchase, password, feedback, settings or sign-in/up screens, or
 * confirms sign-out through the presenter.
 */
package account2

import prefs.PreferenceStore
import logging.Logger
import logging.currentOrder
import helper.MainHandler
import api.request.AppHelper
import app.account.ui.ChangePwdFragment
import app.auth.forms.SignInUpFragment
import app.base.EventCallback
import app.data.TimeUtil
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import app.util.ViewUtils
import app.fragment.base.BaseBindingFragment
import app.network.AnalyticsEvents
import app.util2.DateUtils
import android.os.Bundle
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.databinding.FragmentAccountBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.AccountPresenter
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import alravio.free.vpn.proxy.settings.MoreSettingsActivity
import java.util.Locale

/**
 * One onClick serves every wired view and tells them apart by comparing the clicked view with the
 * binding's views.
 */
class AccountFragment: BaseBindingFragment<FragmentAccountBinding, AccountPresenter>(), View.OnClickListener,
    EventCallback {
    /**
     * Null until onCreateView creates it; initData closes it only if it is showing, while
     * onDestroy dismisses it whenever it exists.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Runs on every onResume, so each label is read again from resources each time the screen
     * returns; the premium description gets the trial day count from PreferenceStore.
     */
    fun initData() {
        refreshAccountView()
        binding.signUp.text = getString(R.string.sign_up)
        binding.signIn.text = getString(R.string.sign_in)
        binding.goSubscribe.text = getString(R.string.subscribe)
        binding.tvGoPremium.text = getString(R.string.go_premium)
        binding.premiumDesc.text = getString(
            R.string.subscribe_with_day_free_trial,
            PreferenceStore.trialDays()
        )
        binding.mySubscription.text = getString(R.string.my_subscription)
        binding.accountExpired.text = getString(R.string.expiration_date)
        binding.llChangePwd.text = getString(R.string.change_password)
        binding.llLogOut.text = getString(R.string.sign_out)
        binding.moreSettings.text = getString(R.string.more_settings)
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * When AppHelper.getUser() returns null nothing here runs, so every view keeps its earlier
     * state. The expiry text exp is worked out first but is only shown by the status 2 and 3
     * branches.
     */
    fun refreshAccountView() {
        val itopUser = AppHelper.getUser()
        if (itopUser != null) {
            binding.accountName.text = itopUser.email
            val currentTime: Long = TimeUtil.getCurrentTime()
            val exp: String
            // Seconds are scaled on a Long, so 1,700,000,000 s becomes 1,700,000,000,000 ms
            // without Int overflow.
            val vipExpTime = itopUser.vipExpireTime * 1000L
            val offsetDays = vipExpTime - currentTime
            // vipExpireTime is in seconds and TimeUtil.getCurrentTime() is compared against the
            // scaled value in milliseconds, so despite its name offsetDays is a millisecond
            // difference; 86400000 ms is one day, so more than a day left shows a plain date.
            if (offsetDays > 86400000L) {
                // date is formatted with the first locale of the app configuration
                val configuration = ITop.instance.resources.configuration
                // All configured locales are copied, but only the first one is passed to the
                // formatter.
                val locales = ArrayList<Locale>()
                for (i in 0 until configuration.locales.size()) {
                    locales.add(configuration.locales.get(i))
                }
                exp = DateUtils.formatDate(vipExpTime, "yyyy-MM-dd", null, locales[0], 4)
            } else if (itopUser.isExpiredVip() && offsetDays > 0) {
                // Only reached with at most one day left, isExpiredVip() true and time still
                // remaining. For example, 5,400,000 ms is 5,400 s, which is 90 minutes.
                val offsetTime = offsetDays / 1000
                val mins = offsetTime / 60
                val expTxtHour = String.format("%02d", mins / 60)
                // Continuing the example, 90 minutes gives hours "01" and minutes 90 % 60 + 1 =
                // "31", because one is added to the leftover minutes.
                val expTxtMin = String.format("%02d", mins % 60 + 1)
                exp = getString(R.string.hour_min, expTxtHour, expTxtMin)
            } else {
                // Covers at most a day left when isExpiredVip() is false, and any expiry already
                // past, so those cases show the date as well.
                val configuration = ITop.instance.resources.configuration
                val locales = ArrayList<Locale>()
                for (i in 0 until configuration.locales.size()) {
                    locales.add(configuration.locales.get(i))
                }
                exp = DateUtils.formatDate(vipExpTime, "yyyy-MM-dd", null, locales[0], 4)
            }
            // The order status decides the icon, label, colors and the go-premium row. A status
            // outside 0 to 3 matches no branch and leaves these views unchanged.
            val currentOrder = Logger.currentOrder()
            when (currentOrder.status) {
                0, 1 -> {
                    binding.accountIcon.setImageResource(R.drawable.ic_free_menu)
                    binding.accountType.setTextColor(ContextCompat.getColor(binding.accountType.context, R.color.color_white))
                    binding.accountType.setText(R.string.free)
                    // Free accounts show a fixed "no expiry" text instead of exp.
                    binding.accountExpiredTime.text = getString(R.string.account_expired_time_null)

                    binding.accountExpired.setTextColor(ContextCompat.getColor(binding.accountExpired.context, R.color.color_919fc0))
                    binding.accountExpiredTime.setTextColor(ContextCompat.getColor(binding.accountExpiredTime.context, R.color.color_919fc0))

                    binding.goPremium.visibility = View.VISIBLE
                    // The same analytics event is sent for free and expired accounts, but not for
                    // VIP ones.
                    AnalyticsEvents.putAnalyticsEvent("account_manager_page_show", "type", "account_manager_page_show")
                }
                2 -> {
                    binding.accountIcon.setImageResource(R.drawable.ic_icon_vip_expired_account)
                    binding.accountType.setTextColor(ContextCompat.getColor(binding.accountType.context, R.color.color_e24747))
                    binding.accountType.setText(R.string.expired)

                    binding.orderLayout.visibility = View.VISIBLE
                    binding.accountExpired.setTextColor(ContextCompat.getColor(binding.accountExpired.context, R.color.color_e24747))
                    binding.accountExpiredTime.setTextColor(ContextCompat.getColor(binding.accountExpiredTime.context, R.color.color_e24747))
                    binding.accountExpiredTime.text = exp

                    binding.goPremium.visibility = View.VISIBLE
                    AnalyticsEvents.putAnalyticsEvent("account_manager_page_show", "type", "account_manager_page_show")
                }
                3 -> {
                    binding.accountIcon.setImageResource(R.drawable.ic_icon_pro_account)
                    binding.accountType.setTextColor(ContextCompat.getColor(binding.accountType.context, R.color.color_FFC31E))
                    binding.accountType.setText(R.string.vip_account)

                    binding.orderLayout.visibility = View.VISIBLE
                    binding.accountExpired.setTextColor(ContextCompat.getColor(binding.accountExpired.context, R.color.color_919fc0))
                    binding.accountExpiredTime.setTextColor(ContextCompat.getColor(binding.accountExpiredTime.context, R.color.color_919fc0))

                    // A VIP user with type 4 shows the never-expire text instead of a date or a
                    // countdown.
                    if (itopUser.type == 4) {
                        binding.accountExpiredTime.setText(R.string.never_expire)
                    } else {
                        binding.accountExpiredTime.text = exp
                    }

                    // VIP accounts hide the go-premium row.
                    binding.goPremium.visibility = View.GONE
                }
            }
            // loginType 3 hides the account name, loginType 2 shows it, and both hide change
            // password and sign out while showing the sign-in/up row. Any other loginType counts
            // as signed in.
            when (itopUser.loginType) {
                3 -> {
                    binding.llChangePwd.visibility = View.GONE
                    binding.llLogOut.visibility = View.GONE
                    binding.accountName.visibility = View.GONE
                    binding.llLogin.visibility = View.VISIBLE
                }

                2 -> {
                    binding.llChangePwd.visibility = View.GONE
                    binding.llLogOut.visibility = View.GONE
                    binding.accountName.visibility = View.VISIBLE
                    binding.llLogin.visibility = View.VISIBLE
                }

                else -> {
                    // Change password is hidden only for user type 10.
                    binding.llChangePwd.visibility = if (itopUser.type == 10) View.GONE else View.VISIBLE
                    binding.llLogin.visibility = View.GONE
                    binding.llLogOut.visibility = View.VISIBLE
                    binding.accountName.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is used only after super.onCreateView has returned.
        val onCreateView: View? = super.onCreateView(inflater, container, savedInstanceState)
        // Four action names are registered with the presenter each time the view is created.
        presenter.registerAction("com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE")
        presenter.registerAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        presenter.registerAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
        presenter.registerAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")

        // Replaces any earlier dialog reference when the view is recreated.
        loadingDialog = LoadingDialog(requireActivity())
        val loading = LoadingDialog(requireActivity())

        binding.llChangePwd.setOnClickListener(this)
        binding.llLogOut.setOnClickListener(this)
        binding.goPremium.setOnClickListener(this)
        binding.signIn.setOnClickListener(this)
        binding.signUp.setOnClickListener(this)
        binding.meBack.setOnClickListener(this)
        binding.premiumDesc.text = getString(
            R.string.subscribe_with_day_free_trial,
            PreferenceStore.trialDays()
        )
        binding.contactUs.setOnClickListener(this)
        binding.settingsMore.setOnClickListener(this)
        return onCreateView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Dismisses the loading dialog whenever it exists, whether or not it is showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * initData runs before the red dot check, so the account views are refreshed on each return to
     * this screen.
     */
    override fun onResume() {
        super.onResume()
        initData()
        // A missing key reads as false, so the dot shows until "whether_show_language_red" is
        // stored as true.
        if (!PreferenceStore.prefs().getBoolean("whether_show_language_red", false)) {
            binding.settingRed.setVisibility(View.VISIBLE)
        } else {
            // Once the language flag is true, the dot shows only when "whether_show_red" is false
            // and MainHandler.isOpenPowerIgnoring returns true. For example, flags true and false
            // with power ignoring on make it visible.
            if (!PreferenceStore.prefs().getBoolean("whether_show_red", false) && MainHandler.isOpenPowerIgnoring(
                    requireActivity()
                )
            ) {
                binding.settingRed.setVisibility(View.VISIBLE)
            } else {
                binding.settingRed.setVisibility(View.GONE)
            }
        }
    }

    companion object {
        /**
         * Same value that the sign-in button passes as signType.
         */
        const val defaultSignType = 0
    }

    /**
     * A click from a view not listed below does nothing. Navigation casts the host activity to
     * MainActivityNew.
     */
    override fun onClick(v: View?) {
        // The value 1 is passed unchanged to ViewUtils.startPurchaseActivity (the purchase screen's "from").
        val inx = 1
        when (v) {
            binding.goPremium -> ViewUtils.startPurchaseActivity(requireActivity(), inx)
            binding.llChangePwd -> (activity as MainActivityNew).showFragment(ChangePwdFragment())
            // The back control switches the main activity to tab 2.
            binding.meBack -> (activity as MainActivityNew).selectTab(2)
            binding.contactUs -> requireActivity().let { it.startActivity(Intent(it, FeedbackActivity::class.java)) }
            binding.settingsMore -> requireActivity().let { it.startActivity(Intent(it, MoreSettingsActivity::class.java)) }
            // Sign-up passes signType 1 and the current order's JSON to SignInUpFragment.
            binding.signUp -> {
                val signInUpFragment = SignInUpFragment()
                val bundle = Bundle()
                bundle.putInt("signType", 1)
                bundle.putString("orderJson", Logger.currentOrder().orderJson)
                signInUpFragment.arguments = bundle
                // While the VPN service runs, a confirm dialog comes first. OK stops the VPN, then
                // shows the sign-in/up screen; Cancel only closes the dialog.
                if (VpnServiceHelper.isVpnServiceRunning()){

                    TipsDialog(requireActivity()).apply {
                        setConfirmButton(R.string.ok) {
                            VpnServiceHelper.stopVpnService()
                            (activity as MainActivityNew).showFragment(signInUpFragment)
                            it.dismiss()
                        }
                        setCancelButton(R.string.cancel){
                            it.dismiss()
                        }
                    }
                        .apply { iconRes = R.drawable.ic_icon_atention_info }
                        .apply { setTitleText(getString(R.string.remind)) }
                        .apply { setContent(R.string.login_and_disconnect_vpn) }
                        .show()
                }else{
                    (activity as MainActivityNew).showFragment(signInUpFragment)
                }
            }
            // Same flow as sign-up, but signType is 0.
            binding.signIn -> {
                val signInUpFragment = SignInUpFragment()
                val bundle = Bundle()
                bundle.putInt("signType", 0)
                bundle.putString("orderJson", Logger.currentOrder().orderJson)
                signInUpFragment.arguments = bundle
                if (VpnServiceHelper.isVpnServiceRunning()){

                    TipsDialog(requireActivity()).apply {
                        setConfirmButton(R.string.ok) {
                            VpnServiceHelper.stopVpnService()
                            (activity as MainActivityNew).showFragment(signInUpFragment)
                            it.dismiss()
                        }
                        setCancelButton(R.string.cancel){
                            it.dismiss()
                        }
                    }
                        .apply { iconRes = R.drawable.ic_icon_atention_info }
                        .apply { setTitleText(getString(R.string.remind)) }
                        .apply { setContent(R.string.login_and_disconnect_vpn) }
                        .show()
                }else{
                    (activity as MainActivityNew).showFragment(signInUpFragment)
                }
            }
            // Sign-out always asks first. The message mentions disconnecting only if the VPN is
            // running at tap time. Confirm calls presenter.signOut() and nothing here stops the
            // VPN directly.
            binding.llLogOut -> {
                TipsDialog(requireActivity()).apply {
                    setConfirmButton(R.string.sign_out) {
                        presenter.signOut()
                        it.dismiss()
                    }
                    setCancelButton(R.string.cancel){
                        it.dismiss()
                    }
                }
                    .apply { iconRes = R.drawable.ic_icon_atention_info }
                    .apply { setTitleText(R.string.app_name) }
                    .apply { setContent(if (VpnServiceHelper.isVpnServiceRunning()) R.string.are_you_sign_out_and_disconnect_vpn else R.string.are_you_sign_out) }
                    .show()

            }
        }
    }
}
