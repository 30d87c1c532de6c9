/*
 * Keeps the app entries and the package selection for split tunneling. updateAppState resolves a
 * package through PackageManager and, if it is installed, sets isSelected on each entry in apps
 * with that name according to the stored mode. saveAppsAddList turns the checked entries into
 * selectedPackages and starts the background save. The bind-success action is registered in
 * onCreate and unregistered in onDestroy, and receiving it posts UiEventCallback(25).
 */
package alravio.free.vpn.proxy.split

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleOwner
import app.auth.UiEventCallback
import app.base.BaseMessagePresenter
import appinfo.AppItem
import prefs.PreferenceStore
import app.split.SplitTunnelingView
import app.vpn.VpnPrefs
import app.split.splitSaveSuspendLambda
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

class SplitTunnelingPresenter : SyretorActivityBasePresenter<SplitTunnelingView>() {


    val apps = ArrayList<AppItem>()

    /**
     * Keeps insertion order. Each saveAppsAddList call assigns a new set here rather than clearing
     * this one.
     */
    var selectedPackages: MutableSet<String> = LinkedHashSet<String>()
    val excludedPackages = LinkedHashSet<String>()
    /**
     * Holds the result of the latest lookup in updateAppState; it is null after a failed lookup.
     */
    var appInfo: ApplicationInfo? = null


    suspend fun updateAppState(activity: SplitTunnelingActivity, packageName: String) {

        if("" == packageName){
            return
        }

        try {
            // Throws NameNotFoundException for a package that is not installed. That leaves
            // appInfo null, so the check below returns without changing apps.
            val packageInfo = activity.packageManager.getPackageInfo(packageName, 0)
            appInfo = packageInfo.applicationInfo
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            appInfo = null
            nameNotFoundException.printStackTrace()
        }
        appInfo ?: return

        // Every matching entry is updated, so duplicates of one package all get the same value.
        // Mode 1 clears the flag, 2 sets it, and 3 or any other value copies VpnPrefs isAllowed().
        apps.forEachIndexed { index, appItem ->
            if (packageName == appItem.packageName){
                // mode 0 leaves the item untouched
                if (PreferenceStore.getInstance().mode != 0) {
                    when (PreferenceStore.getInstance().mode) {
                        1 ->{
                            appItem.isSelected = false
                        }
                        2 ->{
                            appItem.isSelected = true
                        }
                        else ->{
                            appItem.isSelected = VpnPrefs.getInstance().isAllowed()
                        }
                    }
                }
            }
        }
    }


    override fun onCreate(lifecycleOwner: LifecycleOwner) {
        registerAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // A broadcast without an action is ignored.
        val action = intent.action ?: return
        when (action) {
            "com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN" -> {
                BaseMessagePresenter.runWithPresenter(this, UiEventCallback(25))
            }
        }


    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {

        unregisterAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
    }

    /** Takes the checked apps of [list] as the selection and saves it for the VPN (splitSaveSuspendLambda) in this scope. */
    fun saveAppsAddList(list: List<AppItem>) {
        // Example: entries a (checked), b, a (checked), c (checked) give the set {a, c}, in list
        // order.
        selectedPackages = list.filter { it.isSelected }.mapTo(LinkedHashSet()) { it.packageName }
        // Launched after the assignment above, so the save reads the new set.
        CoroutineLauncher.launch(this, DispatcherHolder.background, null, { splitSaveSuspendLambda(this@SplitTunnelingPresenter) }, 2)
    }
}
