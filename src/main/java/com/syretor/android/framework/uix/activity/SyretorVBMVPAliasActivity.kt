package com.syretor.android.framework.uix.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import logging.Logger

/**
 * SyretorVBMVPAliasActivity — ViewBinding + MVP 雙支援 alias Activity。
 * 對應 SyretorMVPAliasActivity，加入 ViewBinding 管理。
 *
 * @param VB 此 Activity 使用的 ViewBinding 類型
 * @param T  此 Activity 使用的 Presenter 類型
 */
@Deprecated(message = "Use <activity-alias> or subclass Activity directly.")
open class SyretorVBMVPAliasActivity<VB : ViewBinding, T : SyretorActivityBasePresenter<*>> @Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
) constructor() : SyretorMVPAliasActivity<T>() {

    /**
     * Unset until onCreate; reading binding earlier throws.
     */
    private lateinit var _viewContainer: VB

    /** 已 inflate 的 ViewBinding 實例 */
    protected val binding: VB
        get() = _viewContainer

    /**
     * Final, so the superclass setup always precedes inflation.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The unchecked cast relies on Logger.inflate resolving the binding for this runtime
        // class.
        @Suppress("UNCHECKED_CAST")
        _viewContainer = Logger.inflate(
            javaClass,
            layoutInflater
        ) as VB

        // The content view is always the binding root.
        setContentView(_viewContainer.root)
    }
}
