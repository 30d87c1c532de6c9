/*
 * Base FragmentActivity that applies a stored locale when attached, ties a ResultHost to the
 * activity, and pads the content view for the navigation bar. The flow matches
 * SyretorAppCompatActivity. attachBaseContext wraps the context and attaches the host. onCreate
 * runs the API 26 orientation workaround before super.onCreate and then captures
 * android.R.id.content. Each onResume reconciles the bottom padding, and onDestroy detaches the
 * host. Unlike that class, it has no coroutine or back-press helpers, passes 4 to InsetsListener,
 * and makes a different set of overrides final.
 */
package com.syretor.android.framework.uix.activity

import app.region.check.OptionsBuilder
import prefs.PreferenceStore
import app.bridge.ActivityOwner
import i18n.LocaleUtils
import component.ComponentListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.host.ActivityCallbacks
import app.host.InsetsListener
import app.host.ResultHost
import java.util.Locale

/**
 * finish, onPause, onStart, onNewIntent and onLanguageChanged are final here, while onStop,
 * onResume and onDestroy stay open for subclasses.
 */
open class SyretorFragmentActivity : FragmentActivity(), ActivityCallbacks, ComponentListener,
    ActivityOwner {

    /**
     * Attached at the end of attachBaseContext and detached in onDestroy before super.onDestroy.
     */
    val activityHelper: ResultHost = ResultHost()
    
    var contentLayout: FrameLayout? = null
    /**
     * Compared against the PreferenceStore flag on each resume; it starts false.
     */
    var navigationBarVisible: Boolean = false

    // Bottom padding most recently added for the navigation bar.
    private var navBarPaddingAdded: Int = 0

    val rootLayout: FrameLayout?
        get() = contentLayout

    /** Called once, after the first layout of the content view. */
    open fun onRootLayoutReady(root: FrameLayout) {}
    
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    final override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    final override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(null)
        } else {
            val locale = LocaleUtils.readLocale(newBase)
            if (locale != null) {
                LocaleUtils.persistLocale(newBase, locale)
                super.attachBaseContext(LocaleUtils.wrapContext(newBase, locale))
                // Must follow super.attachBaseContext, because applicationContext is resolved
                // through the base context, which is unset until then.
                LocaleUtils.updateLocale(this, locale)
                LocaleUtils.updateLocale(applicationContext, locale)
            } else {
                super.attachBaseContext(newBase)
            }
        }
        // Runs on every path, including a null base context.
        activityHelper.attach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26, clear the fixed orientation of translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            var result = false
            // If any lookup or invocation throws, the exception is printed and result stays false,
            // which skips the orientation reset.
            try {
                val styleableClz = Class.forName("com.android.internal.R\$styleable")
                val windowField = styleableClz.getField("Window")
                val windowAttr = windowField.get(null) as IntArray
                val ta = obtainStyledAttributes(windowAttr)
                val getMethod = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                getMethod.isAccessible = true
                result = getMethod.invoke(null, ta) as Boolean
                getMethod.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (result) {
                try {
                    val activityClz = Activity::class.java
                    val activityInfoField = activityClz.getDeclaredField("mActivityInfo")
                    activityInfoField.isAccessible = true
                    // Writes into the activity's own ActivityInfo through the private
                    // mActivityInfo field declared on Activity.
                    val activityInfo = activityInfoField[this] as ActivityInfo
                    activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    activityInfoField.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onCreate(savedInstanceState)
        
        // If the content frame is absent, this is null and no layout listener is registered.
        contentLayout = findViewById(android.R.id.content)
        contentLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // One-shot: detaches itself, then hands the laid-out root to onRootLayoutReady.
            override fun onGlobalLayout() {
                contentLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // Because the listener detaches before the call, onRootLayoutReady runs once per
                // registration.
                onRootLayoutReady(rootLayout!!)
            }
        })
        window.decorView.setOnApplyWindowInsetsListener(InsetsListener(this, 4))
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    final override fun onStart() {
        super.onStart()
    }

    final override fun getResources(): Resources = super.getResources()

    /**
     * Assets follow getResources() instead of the base context's getAssets().
     */
    final override fun getAssets(): AssetManager = resources.assets

    override fun onStop() {
        super.onStop()
    }

    final override fun finish() {
        super.finish()
    }

    final override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Skipped when contentLayout is null.
        contentLayout?.let { applyNavBarPadding(it) }
    }

    override fun onDestroy() {
        activityHelper.onDetach()
        super.onDestroy()
    }

    override fun onResult(requestCode: Int, result: Map<*, *>) {
        activityHelper.onResult(requestCode, result)
    }

    final override fun onBuilder(id: Int, builder: OptionsBuilder) {
    }

    final override fun onLanguageChanged(newLocale: Locale) {
    }

    // Adds the navigation bar height to the bottom padding when the navigation bar appears.
    fun applyNavBarPadding(layout: FrameLayout) {
        // On devices below API 30 this returns without touching the padding or
        // navigationBarVisible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        
        val hasNavBar = PreferenceStore.hasNavigationBarBackground(this)
        // Only a change of state acts, so repeated resumes with the bar present add padding once.
        if (hasNavBar != navigationBarVisible) {
            navigationBarVisible = hasNavBar
            
            if (hasNavBar) {
                val navHeight = PreferenceStore.getNavigationBarHeight(this)
                // With a height of 0 or less, the bar counts as visible but nothing is added, and
                // navBarPaddingAdded stays 0.
                if (navHeight > 0) {
                    // Example: a bottom padding of 0 and a height of 42 give 42, which is stored
                    // for later removal.
                    layout.setPadding(
                        layout.paddingLeft,
                        layout.paddingTop,
                        layout.paddingRight,
                        layout.paddingBottom + navHeight
                    )
                    navBarPaddingAdded = navHeight
                }
            } else {
                // This subtracts exactly what was added; in the example, 42 minus 42 returns the
                // padding to 0.
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    layout.paddingBottom - navBarPaddingAdded
                )
                navBarPaddingAdded = 0
            }
        }
    }
}
