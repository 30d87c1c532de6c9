/*
 * Fragment that shows a list in a HistoryAdapter under a two-tab bar, with a search panel and a
 * refresh button. onCreateView registers message actions with the presenter, builds the adapter
 * and list, and wires each button to a HistoryRefreshClickListener whose mode number picks its
 * action. It also attaches a SearchTextWatcher that filters the adapter as the user types.
 * setSearchMode swaps the list panel for the search panel and shows or hides the keyboard. The
 * refresh animator is stored in the icon's tag so that stopRefreshAnimation can find it and cancel
 * it.
 */
package account2

import prefs.PreferenceStore
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.EventCallback
import app.coroutines.TabSelectListener
import app.dialog.LoadingDialog
import app.fragment.base.BaseBindingFragment
import app.network.AnalyticsEvents
import app.support.AnimationUpdateListener
import app.support.RotateEvaluator
import app.util.ViewUtils
import adapter.HistoryAdapter
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FragmentHistoryRecordBinding
import alravio.free.vpn.proxy.main.presenter.HistoryRecordPresenter
import util.StringUtil

class HistoryRecordFragment :
    BaseBindingFragment<FragmentHistoryRecordBinding, HistoryRecordPresenter>(),
    EventCallback {
    /**
     * Set in onAttach, which runs before onCreateView uses it for the dialog, the adapter and the
     * layout manager.
     */
    lateinit var mContext: Context
    var loadingDialog: LoadingDialog? = null
    /**
     * Created in onCreateView; SearchTextWatcher and setSearchMode read it directly, so using it
     * before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var historyRecordAdapter: HistoryAdapter
    /**
     * Set to true by startRefreshAnimation even when the list is empty and no animator is started.
     */
    var refreshing: Boolean = false
    /**
     * Resolved when the fragment is constructed, so the context from ViewUtils.getAppContext()
     * must already be available.
     */
    val tabTitles: Array<String> = arrayOf<String>(
        ViewUtils.getAppContext().getString(R.string.tab_favorites),
        ViewUtils.getAppContext().getString(R.string.tab_history)
    )
    /**
     * If no animator was ever stored in the tag, the as? cast yields null and the cancel is
     * skipped. presenter.applyFavoritesSetting still runs in every case.
     */
    fun stopRefreshAnimation() {
        this.refreshing = false
        val imageView: View = binding!!.imServiceRefresh
        val value: ValueAnimator? = imageView.tag as? ValueAnimator
        value?.cancel()
        presenter.applyFavoritesSetting()
    }
    fun startRefreshAnimation() {
        this.refreshing = true
        // With an empty adapter no animator is created, so the icon is not made visible here
        // either.
        if (historyRecordAdapter.items.size > 0) {
            val imageView: View = binding!!.imServiceRefresh
            // The animator runs 0 to 360 over 1200 ms with a linear interpolator, which gives a
            // steady 300 degrees per second. A repeatCount of -1 (ValueAnimator.INFINITE) keeps it
            // turning until it is cancelled.
            val animator: ValueAnimator = ValueAnimator.ofObject(RotateEvaluator(), 0, 360)
            animator.duration = 1200L
            animator.repeatCount = -1
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener(AnimationUpdateListener(imageView, 0))
            // stopRefreshAnimation finds the animator through this tag.
            imageView.tag = animator
            imageView.visibility = View.VISIBLE
            animator.start()
        }
    }
    override fun onAttach(context: Context) {
        this.mContext = context
        // mContext is stored before the base class runs its own attach logic.
        super.onAttach(context)
    }
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // The base call runs first. Every binding!! below relies on binding being non-null after
        // it returns.
        val rootView: View? = super.onCreateView(layoutInflater, viewGroup, bundle)
        // The presenter is told which message actions this screen listens for: the server list,
        // favorites, connection and ping events.
        presenter.registerAction("com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS")
        presenter.registerAction("com.syretor.android.message.event.ACTION_UPDATE_FAVORITES_LIST")
        presenter.registerAction("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED")
        presenter.registerAction("com.syretor.android.message.event.ACTION_UPDATE_SERVER_FAVORITES_LIST")
        presenter.registerAction("com.syretor.android.message.event.ACTION_SERVER_PING_START")
        presenter.registerAction("com.syretor.android.message.event.ACTION_SERVER_PING_END")
        presenter.registerAction("com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE")
        loadingDialog = LoadingDialog(mContext)
        binding!!.tvCountrySearchHint.setText(getString(R.string.search_for_a_country))
        binding!!.tvHistoryTitle.setText(getString(R.string.tab_favorites))
        historyRecordAdapter = HistoryAdapter(mContext, 0)
        val recyclerView: RecyclerView = binding!!.historyRecordList
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(mContext))
        recyclerView.setAdapter(historyRecordAdapter)
        recyclerView.setItemViewCacheSize(-1)
        // The adapter reports item events back to this fragment through its EventCallback
        // interface.
        historyRecordAdapter.eventCallback = this
        val classLayout = binding!!.classLayout
        classLayout.setTabData(tabTitles)
        classLayout.setOnTabSelectListener(TabSelectListener(this))
        binding!!.imServiceSearch.setOnClickListener(HistoryRefreshClickListener(this, 0))
        binding!!.imageClear.setOnClickListener(HistoryRefreshClickListener(this, 1))
        binding!!.imHistoryListBack.setOnClickListener(HistoryRefreshClickListener(this, 2))
        binding!!.etCountrySearch.addTextChangedListener(SearchTextWatcher(this, 0))
        // DebouncedClickListener mode 0 casts its listener to HistoryRefreshClickListener, so the
        // refresh button must be given that class.
        binding!!.imServiceRefresh.setOnClickListener(DebouncedClickListener(HistoryRefreshClickListener(this, 3), 0))
        // A stored value of 4 selects tab 0 and 5 selects tab 1. The default 0, or any other
        // value, leaves the tab bar on its own current tab.
        val i: Int = PreferenceStore.getInstance().getInt("is_switched_favorites", 0)
        if (i != 4) {
            if (i == 5) {
                classLayout.setCurrentTab(1)
            }
        } else {
            classLayout.setCurrentTab(0)
        }
        return rootView
    }
    override fun onDestroyView() {
        // The keyboard is hidden while binding still holds the search field, since its window
        // token is needed.
        toggleKeyboard(false)
        super.onDestroyView()
    }
    override fun onResume() {
        super.onResume()
        // An analytics event is logged on every resume while the refresh icon is showing.
        if (binding!!.imServiceRefresh.visibility == View.VISIBLE) {
            StringUtil.logEvent(AnalyticsEvents.instance, "refre_button_show_fave", "type", "refre_button_show_fave")
        }
    }
    /**
     * z chooses between showing and hiding the keyboard. If activity is null, the cast to
     * InputMethodManager throws, and the catch prints the error. Flag 2 on hide is
     * InputMethodManager.HIDE_NOT_ALWAYS.
     */
    fun toggleKeyboard(z: Boolean) {
        if (z) {
            try {
                val inputMethodManager: InputMethodManager = activity?.getSystemService("input_method") as InputMethodManager
                inputMethodManager.showSoftInput(binding!!.etCountrySearch, 0)
                return
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
        try {
            val inputMethodManager: InputMethodManager = activity?.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding!!.etCountrySearch.windowToken, 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun setSearchMode(z: Boolean) {
        if (z) {
            binding!!.rlHistoryRecord.visibility = View.GONE
            binding!!.flSearch.visibility = View.VISIBLE
            binding!!.etCountrySearch.setFocusable(true)
            binding!!.etCountrySearch.setFocusableInTouchMode(true)
            // Focus is requested before showing the keyboard so that the search field is the view
            // it opens for.
            binding!!.etCountrySearch.requestFocus()
            toggleKeyboard(z)
            return
        }
        binding!!.rlHistoryRecord.visibility = View.VISIBLE
        binding!!.flSearch.visibility = View.GONE
        // Setting the text to empty also fires the SearchTextWatcher's empty branch, which shows
        // the hint again, filters by "" and re-enables the tabs.
        historyRecordAdapter.filter("")
        binding!!.etCountrySearch.setText("")
        binding!!.classLayout.setViewClickable(true)
        toggleKeyboard(z)
    }
    companion object {
        var defaultTab: Int = 4
    }
}
