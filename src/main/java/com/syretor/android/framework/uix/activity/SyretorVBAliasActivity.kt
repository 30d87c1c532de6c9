package com.syretor.android.framework.uix.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import logging.Logger

/**
 * SyretorVBAliasActivity — 帶 ViewBinding 支援的 alias Activity。
 *
 * @param VB 此 Activity 使用的 ViewBinding 類型
 */
@Deprecated(message = "Use <activity-alias> or subclass Activity directly.")
open class SyretorVBAliasActivity<VB : ViewBinding> : SyretorAliasActivity() {

    /**
     * Unset until onCreate; reading binding earlier throws.
     */
    private lateinit var _viewContainer: VB

    /** 已 inflate 的 ViewBinding 實例 */
    protected val binding: VB
        get() = _viewContainer

    /**
     * Final: subclass setup must happen after this, in later callbacks.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The unchecked cast only holds if Logger.inflate returns the binding matching VB for this
        // runtime class.
        @Suppress("UNCHECKED_CAST")
        _viewContainer = Logger.inflate(
            javaClass,
            layoutInflater
        ) as VB

        setContentView(_viewContainer.root)
    }
}
