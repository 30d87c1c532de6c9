package com.syretor.android.framework.uix.activity

import P0.BillingClientHelper
import android.os.Bundle
import com.bumptech.glide.d_2
import app.base.BasePresenter
import app.base.EventCallback

open class SyretorMVPActivity<P : SyretorActivityBasePresenter<*>> : SyretorActivity(
) {
    /**
     * Built during construction, before onCreate, from this class's type arguments. If none is
     * found it throws IllegalArgumentException, and the presenter needs a public no-arg
     * constructor.
     */
    val presenter2: SyretorActivityBasePresenter<*> = (BillingClientHelper.resolveTypeArgument(
        javaClass, BasePresenter::class.java
    ) ?: throw IllegalArgumentException("Not found Presenter")
            ).getConstructor().newInstance().let { instance ->
            @Suppress("UNCHECKED_CAST")
            val created = instance as BasePresenter<EventCallback>
            // An activity that is not an EventCallback goes to d_2.n instead.
            if (this is EventCallback) {
                created.callback = this
            } else {
                d_2.n(this)
            }
            created as SyretorActivityBasePresenter<*>
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter2)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Released only after super.onDestroy has run.
        presenter2.release()
        lifecycle.removeObserver(presenter2)
    }
}
