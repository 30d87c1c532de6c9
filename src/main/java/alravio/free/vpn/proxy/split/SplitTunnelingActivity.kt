/*
 * Shows the split tunneling screen. onCreate opens a loading dialog and marks one of three mode
 * rows from the mode stored in PreferenceStore. It then sets up the app list with
 * ConnectItemAdapter, wires the click listeners and starts splitLoadAppsLambda with the presenter
 * on the background dispatcher. updateAppList takes a finished list, stores it, refreshes the
 * adapter and closes the dialog, so the dialog stays up until that call. The mask view and the
 * three rows share SplitTunnelingModeListener and are told apart only by the number each one gets.
 */
package alravio.free.vpn.proxy.split

import android.os.Bundle
import android.view.View
import api.request.AppHelper
import androidx.core.content.ContextCompat
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import app.coroutines.TabSelectListener
import app.dialog.LoadingDialog
import logging.Logger
import appinfo.AppItem
import prefs.PreferenceStore
import app.split.splitLoadAppsLambda
import app.split.SplitTunnelingBackPressedCallback
import app.split.SplitTunnelingModeListener
import app.split.SplitTunnelingView
import app.vpn.ConnectItemAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import alravio.free.vpn.proxy.BaseVBMVPActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivitySqlitTunnelingBinding

class SplitTunnelingActivity : BaseVBMVPActivity<ActivitySqlitTunnelingBinding, SplitTunnelingPresenter>(),
    SplitTunnelingView {
    /**
     * Replaced by reference in updateAppList rather than filled in place.
     */
    var appList = ArrayList<AppItem>()


    /**
     * Both are lateinit and set in onCreate. A call to updateAppList before that fails on them,
     * and the catch below only prints the exception.
     */
    lateinit var addAppsAdapter: ConnectItemAdapter
    lateinit var loadingDialog: LoadingDialog

    fun updateAppList(list: ArrayList<AppItem>) {
        try {
            this.appList = list
            addAppsAdapter.updateList(list)
            // Dismissed only after the adapter update succeeds; if updateList throws, the dialog
            // stays shown.
            loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.attach(this)

        loadingDialog = LoadingDialog(this)
        loadingDialog.show()


        //强制开启全部应用代理
        val user = AppHelper.USER
        // A signed-in user without an active VIP is forced to mode 1 (all apps) with the mask
        // shown, before the saved mode is read below, so such users always land in the mode 1
        // branch.
        if (user != null && !user.isVip()) {
            PreferenceStore.getInstance().mode = 1
            binding.rlMask.visibility = View.VISIBLE
        }


        binding.ivBack.setBackPressOnClick()
        SyretorAppCompatActivity.addBackPressedCallback(this, SplitTunnelingBackPressedCallback(this, 0))


        // Stored 1 checks the all-apps row, disables the list and shows the mask. Stored 2, and
        // every value not matched before the else branch, checks one of the other rows and hides
        // the mask.
        when (PreferenceStore.getInstance().mode) {
            // Stored 0 is rewritten to 1 and the mask is shown, but no checkbox or row background
            // is set, so no row looks selected until the screen is opened again.
            MODE_NONE -> {
                PreferenceStore.getInstance().mode = 1
                binding.rlMask.visibility = View.VISIBLE
            }
            1 -> {
                binding.cbAll.isChecked = true
                binding.cbNoAllow.isChecked = false
                binding.cbAllow.isChecked = false
                binding.llAll.setBackgroundResource(R.drawable.bg_select_ll)
                binding.llNoAllow.setBackgroundResource(R.color.color_00000000)
                binding.llAllow.setBackgroundResource(R.color.color_00000000)
                binding.rvAddApps.isClickable = false
                binding.rvAddApps.isEnabled = false
                binding.rlMask.visibility = View.VISIBLE
            }
            2 -> {
                binding.cbNoAllow.isChecked = true
                binding.cbAllow.isChecked = false
                binding.cbAll.isChecked = false
                binding.llAll.setBackgroundResource(R.color.color_00000000)
                binding.llNoAllow.setBackgroundResource(R.drawable.bg_select_ll)
                binding.llAllow.setBackgroundResource(R.color.color_00000000)
                binding.rlMask.visibility = View.GONE
            }
            else -> {
                binding.cbAllow.isChecked = true
                binding.cbNoAllow.isChecked = false
                binding.cbAll.isChecked = false
                binding.llAll.setBackgroundResource(R.color.color_00000000)
                binding.llNoAllow.setBackgroundResource(R.color.color_00000000)
                binding.llAllow.setBackgroundResource(R.drawable.bg_select_ll)
                binding.rlMask.visibility = View.GONE
            }
        }

        addAppsAdapter = ConnectItemAdapter(this)
        binding.rvAddApps.adapter = addAppsAdapter


        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the drawable is missing, the decoration keeps its default divider.
        ContextCompat.getDrawable(this, R.drawable.rv_vertical)?.let {
            itemDecoration.setDrawable(it)
        }
        binding.rvAddApps.addItemDecoration(itemDecoration)

        addAppsAdapter.setListener(TabSelectListener(this))


        // Listener numbers 0 to 2 follow the row order, not the stored mode values 1 to 3 that the
        // when above reads; the mask gets 3.
        binding.llAll.setOnClickListener(SplitTunnelingModeListener(this, 0))
        binding.llNoAllow.setOnClickListener(SplitTunnelingModeListener(this, 1))
        binding.llAllow.setOnClickListener(SplitTunnelingModeListener(this, 2))
        binding.rlMask.setOnClickListener(SplitTunnelingModeListener(this, 3))


        // Runs after the adapter exists, so a list passed to updateAppList has an adapter to go
        // into.
        val presenter = this.presenter
        CoroutineLauncher.launch(presenter, DispatcherHolder.background, null, { splitLoadAppsLambda(this@SplitTunnelingActivity, presenter as SplitTunnelingPresenter) }, 2)
    }

    companion object {
        const val MODE_NONE = 0
    }
}
