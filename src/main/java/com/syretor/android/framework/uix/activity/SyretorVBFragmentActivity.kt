package com.syretor.android.framework.uix.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import logging.Logger

/**
 * SyretorVBFragmentActivity — 帶 ViewBinding 支援的 FragmentActivity。
 *
 * @param VB 此 Activity 使用的 ViewBinding 類型
 */
open class SyretorVBFragmentActivity<VB : ViewBinding> : SyretorFragmentActivity() {

    /**
     * Unset until onCreate; reading binding earlier throws.
     */
    private lateinit var _viewContainer: VB

    /** 已 inflate 的 ViewBinding 實例 */
    protected val binding: VB
        get() = _viewContainer

    /**
     * Final: subclass setup belongs in later callbacks, after the content view is set.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is unchecked; a wrong VB only fails at the first typed use of binding.
        @Suppress("UNCHECKED_CAST")
        _viewContainer = Logger.inflate(
            javaClass,
            layoutInflater
        ) as VB

        // The content view is always the inflated binding root.
        setContentView(_viewContainer.root)
    }
}
