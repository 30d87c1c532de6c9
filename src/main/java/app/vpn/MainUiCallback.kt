/*
 * A function object that branches on the caseId fixed at construction. Each invoke casts its input
 * to the type that case expects, then either returns a formatted string or performs a UI side
 * effect, usually returning Unit. The cases dismiss dialogs, report feedback results, format
 * labels, refresh the account, history and main fragments, and show the in-app message banner. The
 * fallback branch renders the connected VPN state. No state is kept between calls except caseId,
 * so one instance serves one case, and an input of the wrong type fails with a ClassCastException.
 */
package app.vpn

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bumptech.glide.d_2
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.fragment.SyretorFragment
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.base.vpn.Abc
import alravio.free.vpn.proxy.databinding.FragmentMainBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.MainNewPresenter
import alravio.free.vpn.proxy.purchase.BannerPromotionActivity
import app.data.VpnServer
import app.data.TimeUtil
import app.account.ConnectVpnInfo
import account2.AccountFragment
import account2.HistoryRecordFragment
import account2.MainFragment
import account2.MessageClickListener
import account2.SmartLocationLoader
import app.coroutines2.LocaleSettingsLoader
import app.server.RemoteConfigManager
import com.syretor.android.framework.ContextProvider
import app.util2.DateUtils
import app.utils.StringUtils
import api.request.AppHelper
import api.request.ServiceLocator
import app.work.request.BillingClientHelper
import app.servicelist.loadCountryIcon
import app.network.AnalyticsEvents
import inject.AdTracker
import feedback.ui.FeedbackEventReceiver
import app.actions.ShowMainMessageAction
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import settings.LazyHolder
import prefs.PreferenceStore
import app.db.ColumnType
import util.StringUtil
import java.util.Locale

/**
 * caseId picks the branch in invoke. Values 0 through 28 have their own branch, and every other
 * value, negative ones included, takes the connected-state fallback.
 */
class MainUiCallback(val caseId: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (caseId) {
            0 -> {
                // Pads a one-character string with a leading zero, so "7" becomes "07", while "12"
                // and the empty string come back unchanged.
                val value = input as String
                val codec = Abc.instance
                if (value.length == 1) "0$value" else value
            }
            // Cases 1, 2, 6, 7, 10 to 13 and 15 to 17 all do the same thing: they dismiss the
            // Dialog they are given.
            1 -> {
                (input as Dialog).dismiss()
                Unit
            }
            2 -> {
                (input as Dialog).dismiss()
                Unit
            }
            3 -> {
                // Cases 3 and 4 report a failed feedback submission and case 5 a successful one.
                // The input must be a FeedbackActivity, not just any FeedbackEventReceiver, or the
                // second cast throws.
                val view = input as FeedbackEventReceiver
                val activity = view as FeedbackActivity
                activity.showSubmitResult(false)
                Unit
            }
            4 -> {
                val view = input as FeedbackEventReceiver
                val activity = view as FeedbackActivity
                activity.showSubmitResult(false)
                Unit
            }
            5 -> {
                val view = input as FeedbackEventReceiver
                val activity = view as FeedbackActivity
                activity.showSubmitResult(true)
                Unit
            }
            6 -> {
                (input as Dialog).dismiss()
                Unit
            }
            7 -> {
                (input as Dialog).dismiss()
                Unit
            }
            8 -> {
                val pair = input as Pair<*, *>
                val label = pair.first
                val column = pair.second as ColumnType
                val typeName = column.typeName
                val name = column.name
                // Builds a column description: with label "id", type "INTEGER" and name "pk" the
                // result is "id INTEGER pk", while a null name gives "id INTEGER".
                val columnName = if (name != null) "$typeName $name" else typeName
                "$label $columnName"
            }
            9 -> {
                val cause = input as Throwable
                Unit
            }
            10 -> {
                (input as Dialog).dismiss()
                Unit
            }
            11 -> {
                (input as Dialog).dismiss()
                Unit
            }
            12 -> {
                (input as Dialog).dismiss()
                Unit
            }
            13 -> {
                (input as Dialog).dismiss()
                Unit
            }
            14 -> {
                val ignored = input as Int
                Unit
            }
            15 -> {
                (input as Dialog).dismiss()
                Unit
            }
            16 -> {
                (input as Dialog).dismiss()
                Unit
            }
            17 -> {
                (input as Dialog).dismiss()
                Unit
            }
            18 -> {
                // Logs the renew pop-up close event; the input is not read.
                StringUtil.logEvent(AnalyticsEvents.client, "renew_pop_up_close", "type", "renew_pop_up_close")
                Unit
            }
            19 -> {
                val server = input as VpnServer
                val ports = server.tmpPorts
                val join = ports.joinToString()
                "${server.ip}: [$join]"
            }
            20 -> {
                (input as AccountFragment).refreshAccountView()
                Unit
            }
            21 -> {
                val fragment = input as AccountFragment
                val mainHandler = Handler(Looper.getMainLooper())
                val runnable = ShowMainMessageAction(1)
                // Runs ShowMainMessageAction on the main thread after 200 ms. This branch returns
                // postDelayed's Boolean rather than Unit.
                mainHandler.postDelayed(runnable, 200L)
            }
            22 -> {
                val fragment = input as AccountFragment
                // Broadcasts the sign-out reload action by its string name through
                // SyretorMessageManager.
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
            }
            23 -> {
                // Always fails: null input gives a NullPointerException, anything else a ClassCastException
                if (input == null) {
                    throw NullPointerException()
                }
                throw ClassCastException()
            }
            24 -> {
                (input as HistoryRecordFragment).startRefreshAnimation()
                Unit
            }
            25 -> {
                (input as HistoryRecordFragment).stopRefreshAnimation()
                Unit
            }
            26 -> {
                (input as MainFragment).refreshUserState()
                Unit
            }
            27 -> {
                val fragment = input as MainFragment
                // The host activity must be a MainActivityNew. Its pendingOperation holds the
                // in-app message to show, or null to hide the banner.
                val activity = fragment.activity as MainActivityNew
                val message = activity.pendingOperation
                if (message != null) {
                    d_2.E(message, 0, 7)
                }
                val binding = fragment.binding as FragmentMainBinding
                if (message == null) {
                    binding.llMessage.setVisibility(View.GONE)
                } else {
                    val statEvent = AnalyticsEvents.client
                    val eventId = "in_app_txt_show"
                    StringUtil.logEvent(statEvent, eventId, "type", eventId)
                    binding.llMessage.setVisibility(View.VISIBLE)
                    val link = message.type
                    // An empty type skips the AdTracker report.
                    if (link.length > 0) {
                        AdTracker.report(link)
                    }
                    // A clickAction of 0 leaves the banner without a click listener. The same
                    // listener class is built with 0 for the banner and with 1 for the close icon.
                    if (message.clickAction != 0) {
                        val listener = MessageClickListener(message, fragment, 0)
                        binding.llMessage.setOnClickListener(listener)
                    }
                    // Only a closeMode of 1 shows the close icon; any other value hides it.
                    if (message.closeMode == 1) {
                        binding.ivMessageClose.setVisibility(View.VISIBLE)
                        val listener = MessageClickListener(message, fragment, 1)
                        binding.ivMessageClose.setOnClickListener(listener)
                    } else {
                        binding.ivMessageClose.setVisibility(View.GONE)
                    }
                    val title = message.title
                    if (title.length == 0) {
                        binding.tvMessageTitle.setText("")
                    } else {
                        val layoutDirection = fragment.resources.configuration.layoutDirection
                        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, so right-to-left
                        // layouts put the separator before the title, as ": Title", and all others
                        // after it, as "Title :".
                        if (layoutDirection == 1) {
                            binding.tvMessageTitle.setText(": $title")
                        } else {
                            binding.tvMessageTitle.setText("$title :")
                        }
                    }
                    val desc = message.content
                    binding.tvMessageContent.setText(desc)
                }
                Unit
            }
            28 -> {
                val fragment = input as MainFragment
                val context = DispatcherHolder.dispatcher
                val block = SmartLocationLoader(fragment, null)
                // Hands SmartLocationLoader to launchInLifecycle on the fragment, with
                // DispatcherHolder.dispatcher as its coroutine context.
                SyretorFragment.launchInLifecycle(fragment, context, block, 2)
                Unit
            }
            else -> {
                // Fallback branch: shows the connected state on the main screen. The VPN details
                // are filled in only when the activity has connectedVpnInfo, while the buttons,
                // timer, rating prompt and promotion check run either way.
                val fragment = input as MainFragment
                val activity = fragment.activity as MainActivityNew
                val binding = fragment.binding as FragmentMainBinding
                val connectedInfo = activity.connectedVpnInfo
                if (connectedInfo != null) {
                    val vpnInfo = connectedInfo as ConnectVpnInfo
                    // Stores the connection on the fragment, then starts LocaleSettingsLoader with
                    // the presenter on the IO dispatcher.
                    fragment.helper = vpnInfo
                    val country = vpnInfo.vpnCountry
                    val presenter = fragment.presenter as MainNewPresenter
                    val block = LocaleSettingsLoader(vpnInfo, presenter)
                    CoroutineLauncher.launch(presenter, DispatcherHolder.ioDispatcher, null, block, 2)
                    val city = vpnInfo.vpnCity
                    // The title joins the country and city names with a space, such as "Germany
                    // Berlin".
                    val titleText = "${country.name} ${city.name}"
                    binding.tvSmartTitle.setText(titleText)
                    binding.pingView.setVisibility(View.VISIBLE)
                    val server = vpnInfo.vpnServer
                    fragment.setMarqueeDelay(server.delayTime)
                    val imageView = binding.imServiceIcon
                    BillingClientHelper.loadCountryIcon(imageView, country)
                }
                binding.connectBtn.setEnabled(true)
                binding.mainMidView.setEnabled(true)
                binding.connectBtn.setBackgroundResource(R.drawable.connect_btn_bg)
                val textView1 = binding.tvCon1
                val curTime = TimeUtil.currentTimeMillis()
                val instance = LazyHolder.lazyInstance
                val connectTime = curTime
                val stored = PreferenceStore.get()
                val preferenceKey = "vpn_connect_time"
                val savedTime = stored.getLong(preferenceKey, 0L)
                // Elapsed connection time: with a saved start of 1,000,000 ms and now 1,330,000
                // ms, the duration is 330,000 ms. A missing key reads 0, so the duration becomes
                // the whole current timestamp.
                val duration = connectTime - savedTime
                val durationMillis = duration
                val appInstance = ITop.instance
                val context = ContextProvider.mContext
                val resourceConfiguration = context.resources
                val configuration = resourceConfiguration.configuration
                val localeList = ArrayList<Locale>()
                val size = configuration.locales.size()
                var index = 0
                // Gathers the configuration's locales into localeList
                while (index < size) {
                    index = StringUtils.addLocale(configuration, index, "get(...)", localeList, index, 1)
                }
                // Formats the duration with the pattern "HH:mm:ss" and the first locale gathered
                // above.
                val timeText = DateUtils.formatDate(durationMillis, "HH:mm:ss", null, localeList.get(0), 4)
                textView1.setText(timeText)
                binding.tvCon2.setVisibility(View.VISIBLE)
                binding.tvCon2.setText(R.string.disconnect)
                val manager = ServiceLocator.instance() as RemoteConfigManager
                val reviewConfig = manager.getReviewConfig()
                val configs = reviewConfig
                d_2.E(configs, 0, 7)
                val now = System.currentTimeMillis()
                val glbInstance = LazyHolder.lazyInstance
                // Both ages are in ms: the time since the last five-star prompt and the time since
                // first start. A missing key reads 0, so that age equals the current timestamp.
                val elapsedTime = now - PreferenceStore.get().getLong("five_star_show_time", 0L)
                val firstStart = System.currentTimeMillis() - PreferenceStore.get().getLong("first_start_time", 0L)
                // The five-star panel can appear only when showType is 3, the store button has not
                // been clicked, the config is enabled and the app is at least firstShowDays old.
                // For example, firstShowDays 3 needs a firstStart of 259,200,000 ms.
                if (configs.showType == 3) {
                    if (!PreferenceStore.get().getBoolean("on_click_gp_but", false)) {
                        val shouldShowByConfig = configs.enabled
                        if (shouldShowByConfig) {
                            val configuredFirstDays = configs.firstShowDays
                            val firstThreshold = configuredFirstDays * 24L * 60L * 60L * 1000L
                            val passedFirstThreshold = firstStart >= firstThreshold
                            if (passedFirstThreshold) {
                                PreferenceStore.get().getLong("five_star_show_time", 0L)
                                val lastShowTime = PreferenceStore.get().getLong("five_star_show_time", 0L)
                                // The first showing stamps five_star_show_time with now and shows
                                // the panel. Later showings need intervalDays to pass since that
                                // stamp, for example 604,800,000 ms for 7 days, and each one
                                // restamps it so the interval restarts.
                                val notShownBefore = lastShowTime == 0L
                                if (notShownBefore) {
                                    PreferenceStore.get().putLong(System.currentTimeMillis(), "five_star_show_time")
                                    binding.llFiveStar.setVisibility(View.VISIBLE)
                                } else {
                                    val configuredIntervalDays = configs.intervalDays
                                    val intervalMillis = configuredIntervalDays * 24L * 60L * 60L * 1000L
                                    val reachedInterval = elapsedTime >= intervalMillis
                                    if (reachedInterval) {
                                        PreferenceStore.get().putLong(System.currentTimeMillis(), "five_star_show_time")
                                        binding.llFiveStar.setVisibility(View.VISIBLE)
                                    }
                                }
                            }
                        }
                    }
                }
                val userInfo = AppHelper.user
                // A missing user counts as type 0. So when there is no user, or the type is below
                // 4, the banner promotion activity opens with FROM set to from_connected.
                val typeValue = userInfo?.type ?: 0
                if (typeValue < 4) {
                    val hostActivity = fragment.requireActivity()
                    val intent = Intent(hostActivity, BannerPromotionActivity::class.java)
                    intent.putExtra("FROM", "from_connected")
                    hostActivity.startActivity(intent)
                }
                Unit
            }
        }
    }
}
