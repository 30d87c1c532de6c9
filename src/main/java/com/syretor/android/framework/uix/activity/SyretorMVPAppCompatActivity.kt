/*
 * AppCompat activity base that builds its presenter reflectively at construction, typed as P, and
 * binds it to the activity lifecycle as an observer.
 */
package com.syretor.android.framework.uix.activity

import app.work.request.BillingClientHelper
import android.os.Bundle
import app.base.BasePresenter
import app.base.EventCallback

open class SyretorMVPAppCompatActivity<P : SyretorActivityBasePresenter<*>> : 
    SyretorAppCompatActivity() {

    /**
     * Created while the activity is constructed; a null class from resolveTypeArgument throws
     * IllegalArgumentException, and the presenter class needs a public no-argument constructor.
     */
    @Suppress("UNCHECKED_CAST")
    val presenter: P = (BillingClientHelper.resolveTypeArgument(
        javaClass, BasePresenter::class.java
    ) ?: throw IllegalArgumentException("Not found Presenter")
            ).getConstructor().newInstance().let { instance ->
            @Suppress("UNCHECKED_CAST")
            val created = instance as BasePresenter<EventCallback>
            // An activity that is not an EventCallback leaves the callback unset.
            if (this is EventCallback) {
                created.callback = this
            }
            created as P
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after super.onDestroy has detached the ResultHost, then removed as an observer.
        presenter.release()
        lifecycle.removeObserver(presenter)
    }
}
