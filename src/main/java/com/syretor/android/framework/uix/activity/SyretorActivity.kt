/*
 * Base activity that drives an AndroidX LifecycleRegistry from its own callbacks so it can serve
 * as a LifecycleOwner, and wraps its base context in the locale LocaleUtils reports. A ResultHost
 * is attached in attachBaseContext and detached in onDestroy; it receives the result and
 * options-builder callbacks. onCreate finds the content FrameLayout and hooks a layout listener
 * and an insets listener to it. Every onResume adds or removes a bottom padding equal to the
 * stored navigation bar height. Most overrides are final, so subclasses keep this wiring and
 * extend it through onCreate, onDestroy and onRootLayoutReady.
 */
package com.syretor.android.framework.uix.activity

import i18n.LocaleUtils
import component.ComponentListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.bridge.ActivityOwner
import app.host.ActivityCallbacks
import app.host.InsetsListener
import app.host.ResultHost
import app.region.check.OptionsBuilder
import app.ui.result.LayoutReadyListener
import prefs.PreferenceStore
import com.syretor.android.framework.SyretorApplication

/***
 * 内置Presenter模式
 * 内置I18n自治引擎
 */
open class SyretorActivity : Activity(), LifecycleOwner, ActivityCallbacks, ComponentListener, ActivityOwner {

    /**
     * Takes assets from getResources, so they follow the locale-wrapped base context when one was
     * attached.
     */
    final override fun getAssets(): AssetManager {
        val result = resources.assets
        return result
    }

    private val presenter = ResultHost()
    /**
     * Events are pushed by hand. ON_CREATE, ON_START and ON_RESUME go after the super call;
     * ON_PAUSE, ON_STOP and ON_DESTROY go before it. Observers therefore see a state only once the
     * platform has reached it on the way up, and before it leaves on the way down.
     */
    private val lifecycleRegistry = androidx.lifecycle.LifecycleRegistry(this)
    private val lifecycleView = lifecycleRegistry
    final override val lifecycle: Lifecycle
        get() {
            return lifecycleView
        }

    final override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * With a stored locale, the context is wrapped before super.attachBaseContext, and the locale
     * is applied to this and to applicationContext only afterwards, because both calls need the
     * base context to be set. A null context or a missing locale passes the base through
     * unchanged.
     */
    final override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(null)
        } else {
            val locale = LocaleUtils.getLocale(newBase)
            if (locale != null) {
                LocaleUtils.persistLocale(newBase, locale)
                super.attachBaseContext(LocaleUtils.createLocaleContext(newBase, locale))
                LocaleUtils.applyLocale(this, locale)
                LocaleUtils.applyLocale(applicationContext, locale)
            } else {
                super.attachBaseContext(newBase)
            }
        }
        presenter.attach(this)
        val application = newBase?.applicationContext as SyretorApplication?
    }

    /**
     * Whether the navigation-bar padding is currently added; comparing it with the preference
     * makes the padding change only when the preference flips.
     */
    private var insetsApplied = false
    private var appliedInset = 0

    /**
     * Runs only on API 30 and later. Example: bottom padding 16 and stored height 48 give 64 while
     * the preference is on; turning it off subtracts the remembered 48, bringing it back to 16. A
     * height of 0 or less marks the state as on but adds nothing, and the later removal subtracts
     * 0.
     */
    protected fun applyBottomInset(contentLayout: FrameLayout) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val hasBg = PreferenceStore.hasNavigationBarBackground(this)
        if (hasBg != insetsApplied) {
            insetsApplied = hasBg
            if (hasBg) {
                val extra = PreferenceStore.getNavigationBarHeight(this)
                if (extra > 0) {
                    contentLayout.setPadding(contentLayout.paddingLeft, contentLayout.paddingTop, contentLayout.paddingRight, contentLayout.paddingBottom + extra)
                    appliedInset = extra
                }
            } else {
                contentLayout.setPadding(contentLayout.paddingLeft, contentLayout.paddingTop, contentLayout.paddingRight, contentLayout.paddingBottom - appliedInset)
                appliedInset = 0
            }
        }
    }

    final override fun getResources(): Resources {
        return super.getResources()
    }

    final override fun onResult(requestCode: Int, result: Map<*, *>) {
        presenter.onResult(requestCode, result)
    }

    final override fun finish() {
        super.finish()
    }

    private var contentLayout: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26, translucent or floating activities get their fixed screen orientation cleared
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            // Defaults to false, so if any reflective step fails the orientation is left alone.
            // The block runs before super.onCreate, where API 26 rejects a fixed orientation on
            // such an activity.
            var isTranslucentOrFloating = false
            try {
                val styleableClass = Class.forName("com.android.internal.R\$styleable")
                val windowField = styleableClass.getField("Window")
                val windowStyle = windowField.get(null) as IntArray
                val ta = obtainStyledAttributes(windowStyle)
                val method = android.content.pm.ActivityInfo::class.java.getMethod("isTranslucentOrFloating", android.content.res.TypedArray::class.java)
                method.isAccessible = true
                isTranslucentOrFloating = method.invoke(null, ta) as Boolean
                method.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (isTranslucentOrFloating) {
                try {
                    val mActivityInfoField = android.app.Activity::class.java.getDeclaredField("mActivityInfo")
                    mActivityInfoField.isAccessible = true
                    val mActivityInfo = mActivityInfoField.get(this) as android.content.pm.ActivityInfo
                    mActivityInfo.screenOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    mActivityInfoField.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        contentLayout = findViewById(android.R.id.content)
        contentLayout?.let { layout ->
            layout.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(layout, this, 1))
        }
        window.decorView.setOnApplyWindowInsetsListener(InsetsListener(this, 0))
    }

    override fun onDestroy() {
        presenter.onDetach()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    final override fun onLanguageChanged(newLocale: java.util.Locale) {}

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    final override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    final override fun onResume() {
        super.onResume()

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Re-evaluated on every resume, so a preference change made while the activity was hidden
        // takes effect on return.
        contentLayout?.let { layout ->
            applyBottomInset(layout)
        }
    }

    final override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    final override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    final override fun onBuilder(itemResId: Int, builder: OptionsBuilder) {
        presenter.onBuilder(itemResId, builder)
    }

    /**
     * Null until onCreate has run findViewById.
     */
    val rootLayout: FrameLayout?
        get() = contentLayout

    /** Called once, after the first layout of the content view. */
    open fun onRootLayoutReady(root: FrameLayout) {}
}
