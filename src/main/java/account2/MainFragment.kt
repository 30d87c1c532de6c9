/*
 * Drives the main screen of the app: it fills in the IP and location line, the promotion badge and
 * the account-type flag, and it may raise an expired-account notice. During view creation it
 * registers a set of event actions with the presenter, wires the click listeners and starts a
 * lifecycle-bound protocol text update. Each resume calls refreshUserState once the holiday
 * promotion's end time has passed. refreshUserState picks the flag by user type, calls
 * updatePromotion for types 0 to 2, and for type 2 posts a notification and a TipsDialog at most
 * once per calendar day. The dialog field holds the shown TipsDialog so that later refreshes can
 * dismiss it.
 */
package account2

import api.request.AppHelper
import api.request.ServiceLocator
import app.account.ConnectVpnInfo
import app.base.EventCallback
import app.callbacks.CallbackDispatcher
import app.data.HolidayPromoteConfig
import app.data.TimeUtil
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import app.fragment.base.BaseBindingFragment
import app.network.AnalyticsEvents
import app.server.RemoteConfigManager
import app.vpn.MainUiCallback
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syretor.android.framework.ContextProvider
import com.bumptech.glide.c_2
import com.bumptech.glide.k
import inject.AdTracker
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FragmentMainBinding
import alravio.free.vpn.proxy.main.presenter.MainNewPresenter
import alravio.free.vpn.proxy.welcome.WelcomeActivity
import java.util.Calendar
import java.util.Date
import user.UserSession
import notification.NotificationConfig
import notify.NotificationBuilder
import prefs.PreferenceStore
import androidx.core.content.ContextCompat
import util.StringUtil

class MainFragment : BaseBindingFragment<FragmentMainBinding, MainNewPresenter>(), EventCallback {
    /**
     * Set in onAttach and used to build the dialogs; it is lateinit, so reading it before the
     * fragment is attached throws.
     */
    lateinit var mContext: Context
    /**
     * The TipsDialog currently shown, if any; each refreshUserState branch dismisses it, and the
     * type 2 branch replaces it with a new one.
     */
    var dialog: TipsDialog? = null
    var helper: ConnectVpnInfo? = null

    /**
     * Always switches the title to the exposed-IP text in the same warning colour; only the
     * message line depends on whether AppHelper.userData is present.
     */
    fun updateIpInfo() {
        with(binding) {
            tvIpTitle.setTextColor(ContextCompat.getColor(tvIpTitle.context, R.color.color_E86D6D))
            tvIpMessage.setTextColor(
                ContextCompat.getColor(
                    tvIpMessage.context,
                    R.color.color_E86D6D
                )
            )
            tvIpTitle.setText(R.string.ip_exposed)
            val location = AppHelper.userData
            // With no location data the message is set INVISIBLE rather than GONE, so it still
            // takes up its space in the layout.
            if (location != null) {
                // The failure event is logged when either city or country is empty, yet the
                // display uses countryCode and city, each replaced on its own by the unknown
                // string.
                if (location.city.isEmpty() || location.country.isEmpty()) {
                    StringUtil.logEvent(
                        AnalyticsEvents.reporter,
                        "app_location_failed",
                        "type",
                        "app_location_failed"
                    )
                }
                val unknown = getString(R.string.unknown)
                val countryCode = location.countryCode.ifEmpty { unknown }
                val city = location.city.ifEmpty { unknown }
                tvIpMessage.text =
                    getString(R.string.ip_message, location.ip, city, countryCode)
                tvIpMessage.visibility = View.VISIBLE
            } else {
                binding.tvIpMessage.visibility = View.INVISIBLE
            }
        }
    }

    override fun onAttach(context: Context) {
        // The context is stored before super.onAttach so it is already set for anything that runs
        // during attachment.
        this.mContext = context
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the view and the binding; every binding access below comes after
        // this call, and the view it returns is returned unchanged.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Registers the event action strings with the presenter; they cover user type, messages,
        // server list, the four VPN connection states, network solution changes and ping updates.
        val p = presenter
        p.registerAction("com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE")
        p.registerAction("com.syretor.android.message.event.ACTION_GET_MESSAGE_SUCCESS")
        p.registerAction("com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS")
        p.registerAction("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED")
        p.registerAction("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED")
        p.registerAction("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTING")
        p.registerAction("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTING")
        p.registerAction("com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED")
        p.registerAction("com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE")

        // Fills the IP line at once from whatever location data is already held, before any event
        // arrives.
        updateIpInfo()
        val _dialog = LoadingDialog(mContext)
        binding.tvCon1.setText(R.string.connect)
        binding.tvCon2.visibility = View.GONE
        // The connect button and the middle view share ConnectClickListener with different ids,
        // while the promote, five-star and close views share FragmentClickListener with ids 0, 1
        // and 2.
        binding.connectBtn.setOnClickListener(ConnectClickListener(0))

        binding.flPromote.setOnClickListener(FragmentClickListener(this, 0))
        binding.mainMidView.setOnClickListener(ConnectClickListener(1))
        binding.llFiveStar.setOnClickListener(FragmentClickListener(this, 1))
        binding.imFiveStarClose.setOnClickListener(FragmentClickListener(this, 2))
        // Mirror the promotion badge background for right-to-left Arabic layout
        if (c_2.l() == "ar") {
            binding.imPromoteDayBg.rotationY = 180F
        }
        // Runs ProtocolTextUpdater in a coroutine tied to this fragment's lifecycle.
        launchInLifecycle(view = this, block = ProtocolTextUpdater(this, null))
        return v
    }

    override fun onResume() {
        super.onResume()
        // Values are compared as TimeUtil.now() divided by 1000 against promoteEndTime, so the end
        // time is read in units a thousand times coarser than TimeUtil.now().
        val config = (ServiceLocator.getConfigManager() as RemoteConfigManager).getHolidayPromotion()
        val localTime = TimeUtil.now() / 1000
        // refreshUserState runs here only once the promotion has ended; until then a resume does
        // not refresh the badge or the flag.
        if (localTime > config.promoteEndTime) {
            refreshUserState()
        }
    }


    fun setMarqueeDelay(value: Int) {
        // Any value of zero or below becomes Int.MAX_VALUE; for example 0 gives Int.MAX_VALUE and
        // 500 gives 500.
        val delay = value.takeIf { it > 0 } ?: Int.MAX_VALUE
        binding.pingView.setDelayTime(delay)
    }

    fun updatePromotion(config: HolidayPromoteConfig) {
        val isEnable = config.isEnable
        // The badge counts as active when promoteTime <= now/1000 <= promoteEndTime and the config
        // is enabled. For example, with times 100 and 200, now 150 shows the holiday style and now
        // 250 falls through to the default free-trial badge.
        val isStarted =
            TimeUtil.now() / 1000 >= (config.promoteTime)
        val isEnded = (TimeUtil.now() / 1000) <= (config.promoteEndTime)
        if (isEnable && isStarted && isEnded) {
            // Types 1 to 3 differ only in the holiday image. Type 4 shows only the card icon. Any
            // other type gets the same free-trial badge as an inactive promotion.
            when (config.promoteType) {
                1 -> {
                    binding.cardPromoteIcon.visibility = View.GONE
                    binding.tvPromoteDay.visibility = View.VISIBLE
                    binding.imPromoteDayBg.visibility = View.VISIBLE
                    binding.tvPromoteDay.text = "80% OFF"
                    binding.ivPromote.visibility = View.VISIBLE
                    binding.ivPromote.setImageResource(R.mipmap.blackfriday)
                }
                2 -> {
                    binding.cardPromoteIcon.visibility = View.GONE
                    binding.tvPromoteDay.visibility = View.VISIBLE
                    binding.imPromoteDayBg.visibility = View.VISIBLE
                    binding.tvPromoteDay.text = "80% OFF"
                    binding.ivPromote.visibility = View.VISIBLE
                    binding.ivPromote.setImageResource(R.mipmap.xmas)
                }
                3 -> {
                    binding.cardPromoteIcon.visibility = View.GONE
                    binding.tvPromoteDay.visibility = View.VISIBLE
                    binding.imPromoteDayBg.visibility = View.VISIBLE
                    binding.tvPromoteDay.text = "80% OFF"
                    binding.ivPromote.visibility = View.VISIBLE
                    binding.ivPromote.setImageResource(R.mipmap.newyear)
                }
                4 -> {
                    // The show event is logged only while flPromote is not yet visible.
                    // refreshUserState makes it visible right after this call, so repeated
                    // refreshes do not log the event again.
                    if (binding.flPromote.visibility != View.VISIBLE) {
                        StringUtil.logEvent(
                            AnalyticsEvents.reporter,
                            "promotion_button_ramadan_show",
                            "type",
                            "promotion_button_ramadan_show"
                        )
                    }
                    binding.cardPromoteIcon.visibility = View.VISIBLE
                    binding.tvPromoteDay.visibility = View.GONE
                    binding.imPromoteDayBg.visibility = View.GONE
                    binding.ivPromote.visibility = View.GONE
                }
                else -> {
                    if (binding.flPromote.visibility != View.VISIBLE) {
                        StringUtil.logEvent(
                            AnalyticsEvents.reporter,
                            "promotion_button_show",
                            "type",
                            "promotion_button_show"
                        )
                    }
                    binding.cardPromoteIcon.visibility = View.GONE
                    binding.imPromoteDayBg.visibility = View.VISIBLE
                    binding.tvPromoteDay.visibility = View.VISIBLE
                    // The text is built from the stored number of free-trial days in the
                    // day_free_trial string.
                    binding.tvPromoteDay.text = getString(
                        R.string.day_free_trial,
                        PreferenceStore.getFreeTrialDays()
                    )
                    binding.ivPromote.visibility = View.VISIBLE
                    binding.ivPromote.setImageResource(R.drawable.ic_icon_main_promote)
                }
            }

        } else {
            // Used when the promotion is disabled, not yet started or already over; it matches the
            // default branch above.
            if (binding.flPromote.visibility != View.VISIBLE) {
                StringUtil.logEvent(
                    AnalyticsEvents.reporter,
                    "promotion_button_show",
                    "type",
                    "promotion_button_show"
                )
            }
            binding.cardPromoteIcon.visibility = View.GONE
            binding.imPromoteDayBg.visibility = View.VISIBLE
            binding.tvPromoteDay.visibility = View.VISIBLE
            binding.tvPromoteDay.text = getString(
                R.string.day_free_trial,
                PreferenceStore.getFreeTrialDays()
            )
            binding.ivPromote.visibility = View.VISIBLE
            binding.ivPromote.setImageResource(R.drawable.ic_icon_main_promote)
        }
    }

    fun refreshUserState() {
        val config = (ServiceLocator.getConfigManager() as RemoteConfigManager).getHolidayPromotion()
        // A null userInfo or user type matches no branch, so nothing on screen changes.
        val v1 = UserSession.userInfo?.userType
        // Types 0 and 1 show the free flag and the promotion and close any open dialog.
        if (v1 == 0 || v1 == 1) {
            updatePromotion(config)
            binding.flPromote.visibility = View.VISIBLE
            binding.ivFlag.visibility = View.VISIBLE
            binding.ivFlag.setImageResource(R.drawable.ic_icon_main_free)
            dialog?.dismiss()
            return
        }
        // Type 2 shows the expired flag and the promotion, then may raise the expired notice.
        if (v1 == 2) {
            updatePromotion(config)
            binding.flPromote.visibility = View.VISIBLE
            binding.ivFlag.visibility = View.VISIBLE
            binding.ivFlag.setImageResource(R.drawable.ic_icon_main_expried)
            c_2.k()
            val lastShowExpiredDialogTime =
                PreferenceStore.getInstance().getLong("last_show_expired_dialog_time", 0L)
            // The stored time defaults to 0 when none is saved, so the first refresh with a
            // current clock always passes both checks.
            val currentTimeMillis = System.currentTimeMillis()
            val calendarNow = Calendar.getInstance()
            calendarNow.setTime(Date(lastShowExpiredDialogTime))
            val calendarBetween = Calendar.getInstance()
            calendarBetween.setTime(Date(currentTimeMillis))
            // If the clock reads earlier than the stored time, nothing is shown until it passes
            // that time again.
            if (currentTimeMillis > lastShowExpiredDialogTime) {
                // Show the expired notice at most once per calendar day
                if ((calendarNow.get(0) != calendarBetween.get(0))
                    || (calendarNow.get(1) != calendarBetween.get(1))
                    || (calendarNow.get(2) != calendarBetween.get(2))
                    || calendarNow.get(6) != calendarBetween.get(6)
                ) {
                    // The timestamp is saved before the notification and dialog are built, so a
                    // failure further on does not cause a repeat within the same day.
                    PreferenceStore.getInstance().putLong(
                        currentTimeMillis,
                        "last_show_expired_dialog_time"
                    )

                    val notificationConfig = NotificationConfig.instance
                    // The first configured notification id and channel id are used, and that id is
                    // passed to notify.
                    val notificationId = notificationConfig.notificationIds[0]
                    val channelId = notificationConfig.channelIds[0]
                    StringUtil.logEvent(
                        AnalyticsEvents.reporter,
                        "Notification_receive",
                        "type",
                        "Notification_receive"
                    )
                    val context = ContextProvider.getContext()
                    val manager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channelName = context.getString(R.string.app_name)
                    val channel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    channel.enableLights(true)
                    channel.setShowBadge(false)
                    channel.enableVibration(true)
                    // The channel is created on every expired notice, with the app name as its
                    // channel name.
                    manager.createNotificationChannel(channel)
                    val builder = NotificationBuilder(context, channelId)
                    builder.contentTitle =
                        NotificationBuilder.limitLength(context.getString(R.string.app_name))
                    builder.contentText =
                        NotificationBuilder.limitLength(context.getString(R.string.expired_tips))
                    val postTime = System.currentTimeMillis()
                    val builderNotification = builder.notification
                    builderNotification.`when` = postTime
                    builderNotification.icon = R.mipmap.ic_launcher
                    builder.setDefaults(-1)
                    builder.setFlag(16, true)
                    // Tapping the notification opens WelcomeActivity in a new task with
                    // extra_notification_type set to 1; the PendingIntent uses request code 1 and
                    // is immutable.
                    val intent = Intent(context, WelcomeActivity::class.java)
                    intent.putExtra("extra_notification_type", 1)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    builder.contentIntent =
                        PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE)
                    val notification = builder.build()
                    manager.notify(notificationId, notification)

                    val dialog_ = dialog
                    // Any earlier dialog is dismissed before the new one is stored, so the field
                    // refers to only one dialog at a time.
                    dialog_?.dismiss()
                    val tipsDialog = TipsDialog(mContext)
                    tipsDialog.setTitleText(R.string.expired_title)
                    tipsDialog.setContent(R.string.expired_tips)
                    // The renew button is handled by a CallbackDispatcher built with this fragment
                    // and id 9, and dismissal by MainUiCallback with id 18.
                    tipsDialog.setConfirmButton(
                        R.string.renew,
                        CallbackDispatcher(
                            this,
                            9
                        )
                    )
                    tipsDialog.showCloseButton = true
                    tipsDialog.dismissListener = MainUiCallback(18)
                    dialog = tipsDialog
                    tipsDialog.show()
                    // The renew_pop_up event is tracked each time the expired dialog is shown.
                    AdTracker.track("renew_pop_up")
                }
            }
            return
        }
        // Type 3 hides the promotion entirely, shows the VIP flag and closes any open dialog;
        // updatePromotion is not called for this type.
        if (v1 == 3) {
            binding.flPromote.visibility = View.GONE
            binding.ivFlag.visibility = View.VISIBLE
            binding.ivFlag.setImageResource(R.drawable.ic_icon_main_vip)
            dialog?.dismiss()
            return
        }

    }
}
