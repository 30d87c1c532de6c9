/*
 * Builds the tools tab: setupViews gives each entry an AppToolClickListener with its type code,
 * fills the titles from string resources and then shows or hides the promotion banner. Both the
 * banner and the split tunnelling VIP badge depend on AppHelper.user, and the banner also depends
 * on the holiday promotion from RemoteConfigManager. onCreateView registers the user type update
 * action with the presenter before calling setupViews. onResume redraws the banner once the
 * promotion has ended, and refreshTools re-checks the badge after a user type change.
 */
package account2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.request.AppHelper
import api.request.ServiceLocator
import app.base.EventCallback
import app.data.TimeUtil
import app.fragment.base.BaseBindingFragment
import app.network.AnalyticsEvents
import app.server.RemoteConfigManager
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FragmentAppToolBinding
import alravio.free.vpn.proxy.main.presenter.AppToolPresenter
import util.StringUtil

class AppToolFragment : BaseBindingFragment<FragmentAppToolBinding, AppToolPresenter>(),
    EventCallback {
    fun setupViews() {
        binding!!.imSplitVip.apply {
            val user = AppHelper.user
            // The badge shows only for a signed-in user whose VIP has not expired, and a null user
            // hides it.
            visibility = if (user == null || user.isExpiredVip()) View.GONE else View.VISIBLE
        }
        binding!!.flPromote.setOnClickListener(
            AppToolClickListener(
                this,
                0
            )
        )
        binding!!.rlIpChecker.setOnClickListener(
            AppToolClickListener(
                this,
                1
            )
        )
        binding!!.rlSpeedTest.setOnClickListener(
            AppToolClickListener(
                this,
                2
            )
        )
        binding!!.rlSplitTunneling.setOnClickListener(
            AppToolClickListener(
                this,
                3
            )
        )
        // Type 4 falls into AppToolClickListener's default branch, which switches MainActivityNew
        // to tab 2.
        binding!!.imToolsBack.setOnClickListener(
            AppToolClickListener(
                this,
                4
            )
        )
        binding!!.toolsTitle.text = getString(R.string.title_tools)
        binding!!.ipCheckerTitle.text = getString(R.string.tools_ip_checker)
        binding!!.ipCheckerDesc.text = getString(R.string.tools_ip_checker_desc)
        binding!!.speedTestTitle.text = getString(R.string.tools_speed_test)
        binding!!.speedTestDesc.text = getString(R.string.tools_speed_test_desc)
        binding!!.splitTunnelingTitle.text = getString(R.string.split_tunneling)
        binding!!.splitTunnelingDesc.text = getString(R.string.tools_split_desc)
        updatePromotionBanner()
    }
    /**
     * Shows flPromote only for a non-null user whose VIP has not expired and picks its image from
     * the promotion window; every other user gets the banner hidden.
     */
    fun updatePromotionBanner() {
        val user = AppHelper.user
        if (user != null && !user.isExpiredVip()) {
            val rc = ServiceLocator.get() as RemoteConfigManager
            // promoteTime and promoteEndTime are compared with TimeUtil.now() / 1000, so they are
            // on that scale. For example, now = 1,700,000,000,500 gives 1,700,000,000, which lies
            // inside a window from 1,699,999,000 to 1,700,100,000, so promoteType picks the image.
            // Both bounds count as inside.
            val promotion = rc.getHolidayPromotion()
            // Outside an active holiday promotion the default promote icon is shown
            if (!promotion.isEnable || TimeUtil.now() / 1000 < promotion.promoteTime || TimeUtil.now() / 1000 > promotion.promoteEndTime) {
                // The analytics event fires only while flPromote is not yet visible. This method
                // ends by making it visible, so repeated calls log once until the banner is hidden
                // again.
                if (binding!!.flPromote.getVisibility() != View.VISIBLE) {
                    StringUtil.logEvent(AnalyticsEvents.INSTANCE, "promotion_button_show", "type", "promotion_button_show")
                }
                binding!!.imTitleVip.setVisibility(View.VISIBLE)
                binding!!.cardPromoteIcon.setVisibility(View.GONE)
                binding!!.imTitleVip.setImageResource(R.drawable.ic_icon_main_promote)
            } else {
                // Types 1 to 3 swap in a seasonal image and log nothing. Type 4 hides imTitleVip
                // and shows cardPromoteIcon instead, and any other type falls back to the default
                // promote icon, as in the inactive case.
                when (promotion.promoteType) {
                    1 -> {
                        binding!!.imTitleVip.setVisibility(View.VISIBLE)
                        binding!!.cardPromoteIcon.setVisibility(View.GONE)
                        binding!!.imTitleVip.setImageResource(R.mipmap.blackfriday)
                    }

                    2 -> {
                        binding!!.imTitleVip.setVisibility(View.VISIBLE)
                        binding!!.cardPromoteIcon.setVisibility(View.GONE)
                        binding!!.imTitleVip.setImageResource(R.mipmap.xmas)
                    }

                    3 -> {
                        binding!!.imTitleVip.setVisibility(View.VISIBLE)
                        binding!!.cardPromoteIcon.setVisibility(View.GONE)
                        binding!!.imTitleVip.setImageResource(R.mipmap.newyear)
                    }

                    4 -> {
                        if (binding!!.flPromote.getVisibility() != View.VISIBLE) {
                            StringUtil.logEvent(
                                AnalyticsEvents.INSTANCE,
                                "promotion_button_ramadan_show",
                                "type",
                                "promotion_button_ramadan_show"
                            )
                        }
                        binding!!.imTitleVip.setVisibility(View.GONE)
                        binding!!.cardPromoteIcon.setVisibility(View.VISIBLE)
                        binding!!.imTitleVip.setImageResource(R.drawable.ic_icon_ramadan)
                    }

                    else -> {
                        if (binding!!.flPromote.getVisibility() != View.VISIBLE) {
                            StringUtil.logEvent(AnalyticsEvents.INSTANCE, "promotion_button_show", "type", "promotion_button_show")
                        }
                        binding!!.imTitleVip.setVisibility(View.VISIBLE)
                        binding!!.cardPromoteIcon.setVisibility(View.GONE)
                        binding!!.imTitleVip.setImageResource(R.drawable.ic_icon_main_promote)
                    }
                }

            }
            // Set after the image choice so that the visibility checks above still see the state
            // from before this call.
            binding!!.flPromote.setVisibility(View.VISIBLE)
        } else {
            // Hides the banner for a null user or an expired VIP.
            binding!!.flPromote.setVisibility(View.GONE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // super.onCreateView must leave binding set, since setupViews below dereferences it with
        // !! and throws otherwise.
        val result: android.view.View? =
            super.onCreateView(inflater, container, savedInstanceState)
        (presenter as AppToolPresenter).registerAction("com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE")
        setupViews()
        return result
    }

    override fun onResume() {
        super.onResume()
        val rc: RemoteConfigManager =
            ServiceLocator.get() as RemoteConfigManager
        val promotion = rc.getHolidayPromotion()
        // Refresh the banner once the promotion has ended
        if (TimeUtil.now() / 1000 > promotion.promoteEndTime) {
            updatePromotionBanner()
        }
    }

    /** The speed test entry shows only when speed tests are on for the user and their server list is not empty. */
    fun speedResult(isShowSpeed: Boolean) {
        // Wraps the flag in a Ref.BooleanRef and passes it with code 11 to CallbackDispatcher,
        // which is then invoked with this fragment.
        app.callbacks.CallbackDispatcher(kotlin.jvm.internal.Ref.BooleanRef().apply { element = isShowSpeed }, 11).invoke(this)
    }

    /** After a user type change, the split tunnelling VIP badge follows the user as in [setupViews]. */
    fun refreshTools() {
        val user = AppHelper.user
        binding!!.imSplitVip.visibility = if (user == null || user.isExpiredVip()) View.GONE else View.VISIBLE
    }
}
