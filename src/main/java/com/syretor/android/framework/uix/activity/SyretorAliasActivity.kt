/*
 * Uses the same lifecycle, locale and ResultHost wiring as SyretorActivity, but is built on the
 * platform AliasActivity, whose onCreate starts the intent named in the activity's alias meta-data
 * and then finishes. The activity's own callbacks feed a LifecycleRegistry, and attachBaseContext
 * installs the stored locale and attaches the result host. onCreate hooks layout and insets
 * listeners to the content FrameLayout, and each onResume toggles a bottom padding sized to the
 * stored navigation bar height. Unlike the base activity, the lifecycle property and the start,
 * resume, pause and stop callbacks stay open for overriding.
 */
package com.syretor.android.framework.uix.activity

import i18n.LocaleUtils
import component.ComponentListener
import android.app.AliasActivity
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

/**
 * 不推荐的别名Activity，需要用户在AndroidManifest.xml中设置Activity-Alias。或者直接使用Activity。
 *
 * @see [SyretorActivity]
 */
@Deprecated(message = "Use <activity-alias> or subclass Activity directly.")
open class SyretorAliasActivity : AliasActivity(), LifecycleOwner, ActivityCallbacks, ComponentListener,
    ActivityOwner {

    private val presenter = ResultHost()
    /**
     * Driven by hand: up events are sent after each super call, down events before it.
     */
    private val lifecycleRegistry = androidx.lifecycle.LifecycleRegistry(this)
    private val lifecycleView = lifecycleRegistry
    override val lifecycle: Lifecycle
        get() {
            return lifecycleView
        }

    /**
     * Reads assets through getResources so they match the locale-wrapped context.
     */
    final override fun getAssets(): AssetManager {
        val result = resources.assets
        return result
    }

    final override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Both applyLocale calls must follow super.attachBaseContext, because this activity and its
     * applicationContext resolve through the base set there. A null context or a missing locale
     * passes the base through unwrapped.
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
        // Attached before onCreate, so a result or options-builder callback arriving later finds
        // the host ready.
        presenter.attach(this)
        val application = newBase?.applicationContext as SyretorApplication?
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
            // Stays false if any reflective lookup fails, leaving the orientation unchanged. This
            // has to happen before super.onCreate, where API 26 rejects a fixed orientation on a
            // translucent or floating activity.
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
                    // Changes only this activity's own ActivityInfo, read from the private
                    // Activity field.
                    mActivityInfo.screenOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    mActivityInfoField.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // For AliasActivity this call launches the alias target and finishes this activity.
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        contentLayout = findViewById(android.R.id.content)
        contentLayout?.let { layout ->
            layout.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(layout, this, 2))
        }
        window.decorView.setOnApplyWindowInsetsListener(InsetsListener(this, 1))
    }

    /**
     * Acts only on API 30 and later, and only when the preference differs from insetsApplied.
     * Example: with padding 8 and height 40 the bottom becomes 48; when the preference clears, 40
     * is subtracted and a new layout is requested. A height of 0 or less still flips insetsApplied
     * but leaves addedInset at 0.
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
                    addedInset = extra
                }
            } else {
                contentLayout.setPadding(contentLayout.paddingLeft, contentLayout.paddingTop, contentLayout.paddingRight, contentLayout.paddingBottom - addedInset)
                addedInset = 0
                contentLayout.requestLayout()
            }
        }
    }

    /**
     * The result host is released before ON_DESTROY reaches lifecycle observers.
     */
    override fun onDestroy() {
        presenter.onDetach()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    final override fun onLanguageChanged(newLocale: java.util.Locale) {}

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    /**
     * True while the navigation-bar padding is considered applied; it changes only inside
     * applyBottomInset.
     */
    private var insetsApplied = false

    /** Height last added to the bottom padding by applyBottomInset, or 0. */
    private var addedInset = 0

    /**
     * Checked on each resume, so a preference change made while paused applies on return.
     */
    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        contentLayout?.let { layout ->
            applyBottomInset(layout)
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    final override fun onBuilder(itemResId: Int, builder: OptionsBuilder) {
        presenter.onBuilder(itemResId, builder)
    }

    /**
     * Null until onCreate has looked up the content view.
     */
    val rootLayout: FrameLayout?
        get() = contentLayout

    /** Called once, after the first layout of the content view. */
    open fun onRootLayoutReady(root: FrameLayout) {}
}
