/*
 * Holds the main screen's tab model: a fixed order of five tabs, title and icon resources for each
 * tab, the pager's fragment list and references to the page fragments. findFragment looks up a
 * page by the tag f<position> and falls back to the given fragment when none is attached. getIcon
 * and getTitle map a pager index to a tab and then to its resource id.
 */
package app.ui.result

import account2.AccountFragment
import account2.AppToolFragment
import account2.HistoryRecordFragment
import account2.MainFragment
import account2.ServerListFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fragment.base.BaseBindingFragment
import alravio.free.vpn.proxy.R
import java.util.ArrayList

class MainTabs {
	companion object {
		@JvmStatic
		fun findFragment(position: Int, fallback: Fragment, fragmentManager: FragmentManager): Fragment {
			// For example, position 2 looks up the tag f2. If no fragment has that tag, the
			// fallback is returned.
			val found = fragmentManager.findFragmentByTag("f$position")

			return found ?: fallback
		}
	}

	var navigationHost = null as ServerListFragment?
	var historyPresenter = null as HistoryRecordFragment?
	var serverListPresenter = null as MainFragment?
	var favoritePresenter = null as AppToolFragment?
	var toolsPresenter = null as AccountFragment?

	var currentIndex = 0
	/** The pages' fragments in pager order, handed to the pager adapter. */
	val fragments = ArrayList<Fragment>()
	/**
	 * The list order is the pager order, so index 2 is MAIN.
	 */
	val tabs = arrayListOf(
		MainTab.SERVER_LIST,
		MainTab.SERVER_HISTORY,
		MainTab.MAIN,
		MainTab.APP_TOOL,
		MainTab.ACCOUNT
	)
	val tabHistory = ArrayList<MainTab>()

	val titleIds = hashMapOf(
		MainTab.SERVER_LIST to R.string.tab_servers,
		MainTab.SERVER_HISTORY to R.string.tab_fave,
		MainTab.APP_TOOL to R.string.tab_tools,
		MainTab.ACCOUNT to R.string.tab_me
	)
	val iconIds = hashMapOf(
		MainTab.SERVER_LIST to R.drawable.ic_icon_nav_list,
		MainTab.SERVER_HISTORY to R.drawable.ic_icon_nav_fav,
		MainTab.APP_TOOL to R.drawable.ic_icon_nav_tools,
		MainTab.ACCOUNT to R.drawable.ic_icon_nav_profile
	)
	val selectedIconIds = hashMapOf(
		MainTab.SERVER_LIST to R.drawable.ic_icon_nav_list_slect,
		MainTab.SERVER_HISTORY to R.drawable.ic_icon_nav_fav_slect,
		MainTab.APP_TOOL to R.drawable.ic_icon_nav_tools_select,
		MainTab.ACCOUNT to R.drawable.ic_icon_nav_profile_select
	)

	/**
	 * MAIN has no entry in the maps, so index 2 returns null here and in getTitle. An index
	 * outside 0..4 throws.
	 */
	fun getIcon(index: Int) = iconIds[tabs[index]]

	fun getTitle(index: Int) = titleIds[tabs[index]]
}
