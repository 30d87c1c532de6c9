/*
 * Base AppCompat activity that applies a stored locale to its context when attached, ties a
 * ResultHost to the activity's lifetime, and pads the content view for the system navigation bar.
 * attachBaseContext attaches the ResultHost. onResult forwards to it, and onDestroy detaches it
 * before the platform teardown. onCreate runs a reflective orientation workaround on API 26 before
 * super.onCreate. After super.onCreate it captures android.R.id.content, registers a one-shot
 * layout listener and installs an InsetsListener on the decor view. Each onResume re-checks the
 * navigation bar and adds or removes bottom padding, tracked in navBarPaddingAdded. Companion
 * helpers launch coroutines in lifecycleScope and register back-press callbacks bound to the
 * activity.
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
import android.widget.ImageView
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.host.ActivityCallbacks
import app.host.BackPressedCallback
import app.host.InsetsListener
import app.host.ResultHost
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Several overrides are final, including onStart, onStop, onNewIntent, getResources and
 * applyOverrideConfiguration, so subclasses must hook methods such as onCreate, onResume or
 * onRootLayoutReady instead.
 */
open class SyretorAppCompatActivity : AppCompatActivity, ActivityCallbacks,
    ComponentListener, ActivityOwner {

    /**
     * Attached at the end of attachBaseContext on every path, detached in onDestroy, and handed
     * each result through onResult.
     */
    val activityHelper: ResultHost = ResultHost()
    
    var contentLayout: FrameLayout? = null
    /**
     * Last navigation bar state seen by applyNavBarPadding; because it starts false, a bar present
     * at the first onResume gets padding added.
     */
    var navigationBarVisible: Boolean = false

    // Bottom padding last added for the navigation bar, removed again when the bar goes away.
    private var navBarPaddingAdded: Int = 0

    /**
     * Same view as contentLayout, so it is null until onCreate has run.
     */
    val rootLayout: FrameLayout?
        get() = contentLayout

    /** Called once, after the first layout of the content view. */
    open fun onRootLayoutReady(root: FrameLayout) {}
    
    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun launchCoroutine(
            activity: SyretorAppCompatActivity,
            context: CoroutineContext = EmptyCoroutineContext,
            block: suspend CoroutineScope.() -> Unit
        ) {
            // lifecycleScope cancels the job when the activity's lifecycle is destroyed.
            activity.lifecycleScope.launch(context, CoroutineStart.DEFAULT, block)
        }
        
        /** [launchCoroutine] in the form with the defaults mask last (bit 2: default start). */
        @JvmStatic
        fun launchTask(
            activity: SyretorAppCompatActivity,
            context: CoroutineContext,
            block: suspend CoroutineScope.() -> Unit,
            @Suppress("UNUSED_PARAMETER") mask: Int,
        ) = launchCoroutine(activity, context, block)

        @JvmStatic
        fun addBackPressedCallback(activity: SyretorAppCompatActivity, callback: BackPressedCallback.() -> Unit) {
            val dispatcher = activity.onBackPressedDispatcher
            // Registering with the activity as owner makes the dispatcher use the callback only
            // while the activity is started and remove it on destroy.
            dispatcher.addCallback(activity, BackPressedCallback(true, callback))
        }
    }

    fun ImageView.setBackPressOnClick() {
        val dispatcher = onBackPressedDispatcher
        // The dispatcher is read once, when this extension is called; a click runs the topmost
        // enabled callback, or the activity's default back handling if none is enabled.
        setOnClickListener { dispatcher.onBackPressed() }
    }

    fun hideKeyboard() {
        val ime = getSystemService(InputMethodManager::class.java)
        // Hides only when the input method is active and a focused view with a window token
        // exists; otherwise it does nothing.
        if (ime?.isActive == true) {
            this.currentFocus?.windowToken?.let {
                ime.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    constructor() : super()

    final override fun getResources(): Resources = super.getResources()

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26, clear the fixed orientation of translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            var result = false
            // Any reflection failure here is printed and swallowed, leaving result false so the
            // second step is skipped.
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
                // The method is static, so it is invoked with a null receiver and passed the
                // window style attributes just obtained.
                result = getMethod.invoke(null, ta) as Boolean
                getMethod.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only a translucent or floating window gets its mActivityInfo orientation reset;
            // failures in this step are also just printed.
            if (result) {
                try {
                    val activityClz = Activity::class.java
                    val activityInfoField = activityClz.getDeclaredField("mActivityInfo")
                    activityInfoField.isAccessible = true
                    val activityInfo = activityInfoField[this] as ActivityInfo
                    activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    activityInfoField.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onCreate(savedInstanceState)
        
        // Looked up after super.onCreate, when the window and its content frame exist.
        contentLayout = findViewById(android.R.id.content)
        contentLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // One-shot: detaches itself, then hands the laid-out root to onRootLayoutReady.
            override fun onGlobalLayout() {
                contentLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // The listener is removed before the callback so it fires once; it is only
                // registered when contentLayout is non-null.
                onRootLayoutReady(rootLayout!!)
            }
        })
        window.decorView.setOnApplyWindowInsetsListener(InsetsListener(this, 3))
    }

    /**
     * Assets come from getResources() rather than from the base context's own getAssets().
     */
    final override fun getAssets(): AssetManager = resources.assets

    override fun onDestroy() {
        // The ResultHost is detached before the platform teardown in super.onDestroy.
        activityHelper.onDetach()
        super.onDestroy()
    }

    final override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    final override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(null)
        } else {
            // With no stored locale, the original context is attached unchanged.
            val locale = LocaleUtils.readLocale(newBase)
            if (locale != null) {
                LocaleUtils.persistLocale(newBase, locale)
                super.attachBaseContext(LocaleUtils.wrapContext(newBase, locale))
                // These calls must come after super.attachBaseContext, because applicationContext
                // resolves through the base context, which is unset until then.
                LocaleUtils.updateLocale(this, locale)
                LocaleUtils.updateLocale(applicationContext, locale)
            } else {
                super.attachBaseContext(newBase)
            }
        }
        activityHelper.attach(this)
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    final override fun onStart() {
        super.onStart()
    }

    final override fun onStop() {
        super.onStop()
    }

    override fun finish() {
        super.finish()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so that a bar that appeared or disappeared while paused is picked
        // up; unchanged state is ignored.
        contentLayout?.let { applyNavBarPadding(it) }
    }

    // Adds the navigation bar height to the bottom padding when the navigation bar appears.
    fun applyNavBarPadding(layout: FrameLayout) {
        // Below API 30, neither the padding nor navigationBarVisible is ever changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        
        val hasNavBar = PreferenceStore.hasNavigationBarBackground(this)
        // Acting only on a change keeps repeated resumes from stacking padding.
        if (hasNavBar != navigationBarVisible) {
            navigationBarVisible = hasNavBar
            
            if (hasNavBar) {
                val navHeight = PreferenceStore.getNavigationBarHeight(this)
                // A height of 0 or less still marks the bar visible but adds nothing;
                // navBarPaddingAdded stays 0, so a later removal subtracts nothing.
                if (navHeight > 0) {
                    // Example: a bottom padding of 16 and a height of 48 give 64, and 48 is stored
                    // for removal.
                    layout.setPadding(
                        layout.paddingLeft,
                        layout.paddingTop,
                        layout.paddingRight,
                        layout.paddingBottom + navHeight
                    )
                    navBarPaddingAdded = navHeight
                }
            } else {
                // Continuing the example, 64 minus the stored 48 restores 16.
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

    override fun onResult(requestCode: Int, result: Map<*, *>) {
        activityHelper.onResult(requestCode, result)
    }

    final override fun onBuilder(id: Int, builder: OptionsBuilder) {
    }

    /**
     * Empty but open, so subclasses may override it to react to a language change.
     */
    override fun onLanguageChanged(newLocale: Locale) {
    }
}
