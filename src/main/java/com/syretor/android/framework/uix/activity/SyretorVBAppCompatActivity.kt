/*
 * Inflates the VB binding in onCreate through Logger.inflate on the runtime class, sets its root
 * as the content view, and exposes it through binding and getViewBinding.
 */
package com.syretor.android.framework.uix.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import logging.Logger

open class SyretorVBAppCompatActivity<VB : ViewBinding> : SyretorAppCompatActivity() {

    private lateinit var _viewContainer: VB

    /**
     * Reading this before onCreate assigns the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    val binding: VB
        get() = _viewContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 以此類別與 layoutInflater inflate ViewBinding
        @Suppress("UNCHECKED_CAST")
        _viewContainer = Logger.inflate(
            javaClass,
            layoutInflater
        ) as VB

        // 以 binding 的根視圖作為此 Activity 的內容視圖
        setContentView(binding.root)
    }

    /** The screen's binding, as [binding]. */
    fun getViewBinding(): VB = binding
}
