package com.syretor.android.framework.uix.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import logging.Logger

/**
 * SyretorVBActivity — ViewBinding 驅動的標準 Activity。
 *
 * ─── 解決的問題 ────────────────────────────────────────────────────────
 * 傳統方式每個 Activity 都需要：
 *   1. class MyActivity : SyretorActivity() {
 *   2.     lateinit var binding: ActivityMyBinding
 *   3.     override fun onCreate(…) {
 *   4.         super.onCreate(…)
 *   5.         binding = ActivityMyBinding.inflate(layoutInflater)
 *   6.         setContentView(binding.root)
 *   7.     }
 *   8. }
 *
 * SyretorVBActivity 將以上 boilerplate 封裝：onCreate 會 inflate binding，
 * 並以其根視圖呼叫 setContentView。
 *
 * ─── 使用方式 ──────────────────────────────────────────────────────────
 *   class MainActivity : SyretorVBActivity<ActivityMainBinding>()
 *
 * ─── VB 型別參數 ───────────────────────────────────────────────────────
 * VB 必須是 ViewBinding 的子類（如 ActivityMainBinding）。
 *
 * @param VB 此 Activity 使用的 ViewBinding 類型
 */
open class SyretorVBActivity<VB : ViewBinding> : SyretorActivity() {

    /**
     * Private lateinit, so reading binding before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _viewContainer: VB

    /** 已 inflate 的 ViewBinding 實例。 */
    val binding: VB
        get() = _viewContainer

    /**
     * Final, so subclasses cannot reorder the inflate and setContentView steps; they must use
     * later lifecycle callbacks to touch binding.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass onCreate runs first, so binding is not yet set inside it.
        super.onCreate(savedInstanceState)

        // 以此類別與 layoutInflater inflate ViewBinding
        @Suppress("UNCHECKED_CAST")
        _viewContainer = Logger.inflate(
            javaClass,
            layoutInflater
        ) as VB

        // 以 binding 的根視圖作為此 Activity 的內容視圖
        setContentView(_viewContainer.root)
    }
}
