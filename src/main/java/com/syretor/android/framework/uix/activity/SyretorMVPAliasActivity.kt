/*
 * Activity base that drives its own LifecycleRegistry by hand and feeds it to a presenter built
 * reflectively at construction. The overridden lifecycle returns that registry. Each callback
 * forwards its matching event: onCreate, onStart and onResume send theirs after super, while
 * onPause, onStop and onDestroy send theirs before super.
 */
package com.syretor.android.framework.uix.activity

import app.work.request.BillingClientHelper
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.base.BasePresenter
import app.base.EventCallback

@Deprecated("Use <activity-alias> or subclass Activity directly.")
open class SyretorMVPAliasActivity<P : SyretorActivityBasePresenter<*>> : SyretorAliasActivity(
) {
    /**
     * Declared before the lifecycle override because property initializers run in order; otherwise
     * lifecycle would read an unset field.
     */
    val lifecycleRegistry2 = LifecycleRegistry(this)

    final override val lifecycle: Lifecycle = lifecycleRegistry2

    /**
     * A null class from resolveTypeArgument throws IllegalArgumentException during construction,
     * and the presenter class needs a public no-argument constructor.
     */
    val presenter3: SyretorActivityBasePresenter<*> = (BillingClientHelper.resolveTypeArgument(
        javaClass, BasePresenter::class.java
    ) ?: throw IllegalArgumentException("Not found Presenter")
            ).getConstructor().newInstance().let { instance ->
            @Suppress("UNCHECKED_CAST")
            val created = instance as BasePresenter<EventCallback>
            if (this is EventCallback) {
                created.callback = this
            }
            created as SyretorActivityBasePresenter<*>
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added before ON_CREATE is sent, so the presenter receives it.
        lifecycleRegistry2.addObserver(presenter3)
        lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    final override fun onStart() {
        super.onStart()
        lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    final override fun onResume() {
        super.onResume()
        lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    final override fun onPause() {
        // Teardown events are sent before super, the reverse of the setup events, which are sent
        // after super.
        lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    final override fun onStop() {
        lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    final override fun onDestroy() {
        lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
        presenter3.let {
            it.release()
            // Here lifecycle is lifecycleRegistry2, which has already been moved through
            // ON_DESTROY.
            lifecycle.removeObserver(it)
        }
    }
}
