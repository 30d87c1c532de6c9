package com.syretor.android.framework.uix.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import logging.Logger

/**
 * SyretorVBMVPAppCompatActivity — ViewBinding + MVP + AppCompatActivity 三支援的 Activity。
 *
 * @param VB 此 Activity 使用的 ViewBinding 型別
 * @param T  此 Activity 使用的 Presenter 型別
 */
open class SyretorVBMVPAppCompatActivity<VB : ViewBinding, T : SyretorActivityBasePresenter<*>> @Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
) constructor() : SyretorMVPAppCompatActivity<T>() {

    /**
     * Unset until onCreate; access before it throws.
     */
    private lateinit var _viewContainer: VB

    val binding: VB
        get() = _viewContainer

    /**
     * Open, unlike the alias variants; an override must call super before touching binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 以此類別與 layoutInflater inflate ViewBinding
        @Suppress("UNCHECKED_CAST")
        _viewContainer = Logger.inflate(
            javaClass,
            layoutInflater
        ) as VB

        // binding reads the field just assigned, so it is initialized here.
        setContentView(binding.root)
    }
}
