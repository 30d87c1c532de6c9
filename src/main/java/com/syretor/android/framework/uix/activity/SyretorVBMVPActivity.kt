package com.syretor.android.framework.uix.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import logging.Logger

/**
 * SyretorVBMVPActivity — ViewBinding + MVP 雙支援的 Activity。
 *
 * ─── 解決的問題 ────────────────────────────────────────────────────────
 * 需要 MVP 架構（Presenter 綁定在子類宣告中）且想使用 ViewBinding 時使用。
 *
 * ─── 使用方式 ──────────────────────────────────────────────────────────
 *   class LoginActivity : SyretorVBMVPActivity<ActivityLoginBinding, LoginPresenter>()
 *
 * @param VB 此 Activity 使用的 ViewBinding 型別
 * @param T  此 Activity 使用的 Presenter 型別
 */
open class SyretorVBMVPActivity<VB : ViewBinding, T : SyretorActivityBasePresenter<*>> @Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
) constructor() : SyretorMVPActivity<T>() {

    /**
     * Unset until onCreate; presenter code that runs inside super.onCreate cannot read binding
     * yet.
     */
    private lateinit var _viewContainer: VB

    /**
     * Only valid after onCreate has returned from its super call.
     */
    protected val binding: VB
        get() = _viewContainer

    /**
     * Final, so the MVP superclass setup always runs before the binding is inflated.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass onCreate runs before inflation, so anything it triggers sees no binding.
        super.onCreate(savedInstanceState)

        // 以此類別與 layoutInflater inflate ViewBinding
        @Suppress("UNCHECKED_CAST")
        _viewContainer = Logger.inflate(
            javaClass,
            layoutInflater
        ) as VB

        // The content view is set only after the binding exists.
        setContentView(_viewContainer.root)
    }
}
