package com.syretor.android.framework.uix.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coroutines.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import i18n.LocaleUtils
import component.ComponentListener
import app.base.BaseMessagePresenter
import scope.LifecycleHost
import trace.TraceConfig
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * SyretorFragment — SyretorApp 體系的 Fragment 基底類別。
 *
 * ─── 能力 ──────────────────────────────────────────────────────────────
 * 1. 語系切換監聽 — 在 onCreate 向 Fragment 自身 presenter 註冊語系切換廣播，
 *    自動更新 Fragment context 語系。
 * 2. 實作 [ComponentListener] 之 [onLanguageChanged]。
 * 3. 便利方法 — 提供 [runOnMainThread] 與 [runWithContext] 工具方法，方便安全存取 context。
 * 4. 協程支援 — 提供靜態 [launchInLifecycle] 工具。
 */
open class SyretorFragment : Fragment(), ComponentListener {

    companion object {

        /**
         * 在 [owner] 的 lifecycle scope 上以 [CoroutineStart.DEFAULT] 啟動協程。
         */
        @JvmStatic
        fun launchInLifecycle(
            owner: LifecycleHost,
            context: CoroutineContext = EmptyCoroutineContext,
            block: (Any?, Any?) -> Any?
        ) {
            // Always starts in DEFAULT mode; there is no way to choose another start mode here.
            // The block is a coroutine body object (scope, continuation) -> result, run as a suspend block.
            @Suppress("UNCHECKED_CAST")
            CoroutineLauncher.launch(owner.lifecycleScope, context, CoroutineStart.DEFAULT, block as suspend CoroutineScope.() -> Unit)
        }

        /** Launches the coroutine body [block] on [view]'s lifecycle scope. */
        @JvmStatic @JvmName("launchBodyInLifecycle")
        fun launchInLifecycle(view: LifecycleHost, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit) =
            CoroutineLauncher.launch(view.lifecycleScope, context, CoroutineStart.DEFAULT, block)

        /** Launches [block] on [owner]'s lifecycle scope; [mask] marks the defaulted arguments as CoroutineLauncher.launch reads it. */
        @JvmStatic
        fun launchInLifecycle(owner: LifecycleHost, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
            CoroutineLauncher.launch(owner.lifecycleScope, context, null, block, mask)
    }

    // ───────────────────────────────────────────────────────────────────
    // Override Functions
    // ───────────────────────────────────────────────────────────────────

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 讀取追蹤設定
        TraceConfig.level
        TraceConfig.level
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TraceConfig.level
        TraceConfig.level
        // Registration happens in onCreate and is undone in onDestroy, so language broadcasts are
        // received only between those calls.
        mPresenter.registerAction("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TraceConfig.level
        TraceConfig.level
    }

    override fun onDestroy() {
        TraceConfig.level
        TraceConfig.level
        // Unregister and release before super.onDestroy so the presenter stops receiving once the
        // fragment is being destroyed.
        mPresenter.unregisterAction("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED")
        mPresenter.release()
        super.onDestroy()
    }

    final override fun onDetach() {
        super.onDetach()
        TraceConfig.level
        TraceConfig.level
    }

    /**
     * Final and empty, so subclasses cannot react to a language change through this callback.
     */
    final override fun onLanguageChanged(newLocale: Locale) {
        // 此處不需額外處理。
    }

    override fun onResume() {
        super.onResume()
        TraceConfig.level
        TraceConfig.level
    }

    final override fun onStart() {
        super.onStart()
        TraceConfig.level
        TraceConfig.level
    }

    final override fun onStop() {
        super.onStop()
        TraceConfig.level
        TraceConfig.level
    }

    final override fun onPause() {
        super.onPause()
        TraceConfig.level
        TraceConfig.level
    }

    // ───────────────────────────────────────────────────────────────────
    // Language Listener
    // ───────────────────────────────────────────────────────────────────

    /**
     * SyretorFragment 自有的語言切換 presenter。
     * 接收語系切換廣播，並將 Fragment context 設定為新語系。
     */
    private val mPresenter = object : BaseMessagePresenter() {
        // Only the language-changed action is handled; any other action is ignored.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED" -> {
                    // A detached fragment has no context, so the broadcast is dropped.
                    val c = this@SyretorFragment.context ?: return
                    // If no locale is found, nothing is updated and onLanguageChanged is not
                    // called.
                    LocaleUtils.getLocale(c)?.let { locale ->
                        LocaleUtils.setLocale(c, locale)
                        LocaleUtils.updateLocale(c, locale)
                        this@SyretorFragment.onLanguageChanged(locale)
                    }
                }
            }
        }
    }

    // ───────────────────────────────────────────────────────────────────
    // Convenience Emitters
    // ───────────────────────────────────────────────────────────────────

    /**
     * 提供安全的 context 存取方法。Fragment 未附加至 Activity
     * （即 [getContext] 為 null）時回傳 null；否則將 context 傳入 [action] 並回傳其結果。
     *
     * 範例：
     *   val label = runWithContext { ctx -> ctx.getString(R.string.app_name) }
     */
    fun <T> runWithContext(action: (Context) -> T): T? = context?.let { action(it) }

    /**
     * 將 [action] 分發至主執行緒執行。若已在主執行緒（透過 [Looper.myLooper] 偵測），
     * 直接內聯執行；否則交由 [mPresenter] 的 handler 執行。
     *
     *   runOnMainThread { updateViews() }
     */
    fun runOnMainThread(action: () -> Unit) {
        // The isAdded check happens when the task runs, so a task posted and then run after detach
        // does nothing.
        val guarded: () -> Unit = { if (isAdded) action() }
        val task = Runnable { guarded() }
        // On the main thread the action runs at once and never waits in the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            // If the handler is null, the action is silently dropped.
            mPresenter.handler?.let { handler: Handler -> handler.post(task) }
        }
    }

}
