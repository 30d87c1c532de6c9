/*
 * Routes ViewPager2 page events to one of several targets, chosen by the integer kind passed with
 * the target object, and casts target to the type that kind expects. Kind 2, the form built by the
 * no-argument constructor, forwards every event to each callback in a list, so that list must not
 * change while an event is being dispatched. Kind 0 keeps a looping Banner on its real pages by
 * jumping over padding pages when a drag starts. The guide and main kinds update flags and views
 * on their activity, and the main kind can also stop or start the VPN connection when a tab page
 * is selected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.pager

import androidx.core.content.ContextCompat
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import api.request.RequestState
import api.request.ServiceLocator
import app.server.RemoteConfigManager
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import app.config.ConfigStore
import app.vpn.VpnController
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityGuideBinding
import alravio.free.vpn.proxy.databinding.ActivityMainNewBinding
import alravio.free.vpn.proxy.guide.GuideActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import alravio.free.vpn.proxy.widget.banner.Banner

/**
 * Page change callback whose behaviour depends on [kind]:
 * 0 banner looping, 1 fragment lifecycle update, 2 dispatch to a list of callbacks,
 * 3 guide screen, anything else the main screen tabs.
 */
class PageChangeDispatcher(val target: Any, val kind: Int) : ViewPager2.OnPageChangeCallback() {

    /**
     * Builds the forwarding dispatcher over an empty list sized for three entries; it forwards
     * nothing until callbacks are put into that list.
     */
    constructor() : this(ArrayList<ViewPager2.OnPageChangeCallback>(3), 2)

    /**
     * A target that does not match kind throws ClassCastException, and a kind with no branch here
     * ignores the event.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            1 -> (target as FragmentStateAdapter.FragmentMaxLifecycleEnforcer).updateFragmentMaxLifecycle(false)
            2 -> try {
                // Iterating the ArrayList directly means an add or remove from inside a callback
                // trips its modification check; that is rethrown as IllegalStateException with the
                // original cause kept.
                for (cb in target as ArrayList<*>) (cb as ViewPager2.OnPageChangeCallback).onPageScrollStateChanged(state)
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
            // State 1 is ViewPager2.SCROLL_STATE_DRAGGING, so the flag is true only while the user
            // drags, and onPageScrolled reads it.
            3 -> (target as GuideActivity).isPaymentPending = (state == 1)
            0 -> {
                target as Banner
                // When a drag starts on a padding page, the banner jumps without animation to the
                // matching real page, so looping never reaches either end; with startPosition 1
                // and real count 3, position 0 jumps to 3 and position 4 jumps to 1.
                if (state == 1) {
                    if (target.currentPosition == target.startPosition - 1) {
                        target.isScrolled = false
                        target.viewPager.setCurrentItem(target.currentPosition + Banner.getRealCount(target), false)
                    } else if (target.currentPosition == target.startPosition + Banner.getRealCount(target)) {
                        target.isScrolled = false
                        target.viewPager.setCurrentItem(target.startPosition, false)
                    } else {
                        // onPageSelected calls toRealPosition only while this is true, and both
                        // jump branches clear it first.
                        target.isScrolled = true
                    }
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            2 -> try {
                for (cb in target as ArrayList<*>) {
                    (cb as ViewPager2.OnPageChangeCallback).onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
            3 -> {
                val ac = target as GuideActivity
                // Acts once when isBusy is set, the user is dragging and the page has settled at
                // offset 0: clearing autoScroll makes later scroll events skip this, and the main
                // activity is launched only if showStartButton is set.
                if (ac.isBusy && ac.isPaymentPending && positionOffsetPixels == 0) {
                    if (ac.autoScroll) {
                        ac.autoScroll = false
                        if (ac.showStartButton) {
                            ac.launchMainActivity(0)
                        }
                    }
                }
            }
            0 -> {
                (target as Banner).toRealPosition(position)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> {
                target as Banner
                // currentPosition is tracked only with more than one real page, and the drag-start
                // jump in onPageScrollStateChanged compares against it.
                if (Banner.getRealCount(target) > 1) {
                    target.currentPosition = position
                }
                if (target.isScrolled) {
                    target.toRealPosition(position)
                }
            }
            1 -> (target as FragmentStateAdapter.FragmentMaxLifecycleEnforcer).updateFragmentMaxLifecycle(false)
            2 -> try {
                for (cb in target as ArrayList<*>) (cb as ViewPager2.OnPageChangeCallback).onPageSelected(position)
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
            3 -> {
                ServiceLocator.getRemoteConfig() as RemoteConfigManager
                val viewModel = target as GuideActivity
                // The config value, default 3, picks the page that sets isBusy and shows the start
                // button: value 1 uses position 0 and leaves ivClose and the indicator alone,
                // value 2 uses position 1, and any other value uses position 2.
                val isShowGuide = ConfigStore.instance.getInt("is_show_guide_page", 3)
                when (isShowGuide) {
                    1 -> {
                        viewModel.isBusy = (position == 0)
                        if (!viewModel.showStartButton) {
                            (viewModel.binding as ActivityGuideBinding).guideStart.visibility = if (position == 0) View.VISIBLE else View.GONE
                        }
                    }
                    2 -> {
                        viewModel.isBusy = (position == 1)
                        if (!viewModel.showStartButton) {
                            (viewModel.binding as ActivityGuideBinding).guideStart.visibility = if (position == 1) View.VISIBLE else View.GONE
                            (viewModel.binding as ActivityGuideBinding).ivClose.visibility = if (position == 1) View.VISIBLE else View.GONE
                        }
                        GuideActivity.setIndicatorSelected(viewModel, position)
                    }
                    else -> {
                        viewModel.isBusy = (position == 2)
                        if (!viewModel.showStartButton) {
                            (viewModel.binding as ActivityGuideBinding).guideStart.visibility = if (position == 2) View.VISIBLE else View.GONE
                            (viewModel.binding as ActivityGuideBinding).ivClose.visibility = if (position == 2) View.VISIBLE else View.GONE
                        }
                        GuideActivity.setIndicatorSelected(viewModel, position)
                    }
                }
            }
            else -> {
                // This branch handles every kind other than 0 to 3, negative values included, so
                // target must then be a MainActivityNew.
                val vm = target as MainActivityNew

                // Switching tabs stops an active connection or starts a new one
                if (VpnController.getInstance().isEnabled()) {
                    val presenter = vm.presenter as MainPresenter
                    // Modes 1 and 2 mark the stop as user initiated before stopping the service
                    // and updating the screen; modes 0 and 3 clear RequestState.current, show the
                    // loading dialog and connect; any other mode does nothing.
                    when (presenter.connectMode) {
                        1, 2 -> {
                            presenter.connectState.userInitiated = true
                            VpnServiceHelper.stop()
                            vm.onVpnStopped()
                        }
                        0, 3 -> {
                            RequestState.current = null
                            vm.loadingDialog.show()
                            presenter.connect()
                        }
                    }
                }

                vm.tabManager.currentIndex = position

                // connectMode is read again after any stop or connect above; mode 0 shows the
                // centre icon in its selected variant only when position 2 is chosen.
                if ((vm.presenter as MainPresenter).connectMode == 0) {
                    (vm.binding as ActivityMainNewBinding).mainTabIcon.setImageResource(
                        if (position == 2) R.drawable.ic_nav_main_dis_select else R.drawable.ic_nav_main_dis_normal
                    )
                    (vm.binding as ActivityMainNewBinding).mainTabCircle.setImageResource(R.drawable.bg_main_circle_gray)
                }

                // Index 2 is skipped, so its look changes only through mainTabIcon above; every
                // other tab has its title made visible and reloaded on each selection.
                vm.tabManager.tabs.forEachIndexed { index, _ ->
                    if (index == 2) return@forEachIndexed
                    val tab = (vm.binding as ActivityMainNewBinding).bottomTab.getTabAt(index)
                    val titleView: AppCompatTextView? =
                        tab?.customView?.findViewById(R.id.title)

                    if (titleView != null) {
                        titleView.visibility = View.VISIBLE
                    }
                    // A null title or icon id skips that update and leaves whatever the view
                    // already showed.
                    vm.tabManager.getTitle(index)?.toInt()?.let { titleRes ->
                        if (titleView != null) {
                            titleView.setText(vm.getString(titleRes))
                        }
                    }

                    // The selected tab takes its icon from selectedIconIds, keyed by its tabs
                    // entry, and a white title; the rest take getIcon by index and the
                    // color_82838A title.
                    if (index == position) {
                        val tabEnum = vm.tabManager.tabs[index]
                        vm.tabManager.selectedIconIds[tabEnum]?.toInt()?.let { resId ->
                            val iconView = (vm.binding as ActivityMainNewBinding).bottomTab.getTabAt(index)?.customView
                            iconView?.findViewById<ImageView>(R.id.icon)?.setImageResource(resId)
                        }
                        titleView?.setTextColor(ContextCompat.getColor(vm, R.color.color_white))
                    } else {
                        vm.tabManager.getIcon(index)?.toInt()?.let { resId ->
                            val iconView = (vm.binding as ActivityMainNewBinding).bottomTab.getTabAt(index)?.customView
                            iconView?.findViewById<ImageView>(R.id.icon)?.setImageResource(resId)
                        }
                        titleView?.setTextColor(ContextCompat.getColor(vm, R.color.color_82838A))
                    }
                }
            }
        }
    }
}
