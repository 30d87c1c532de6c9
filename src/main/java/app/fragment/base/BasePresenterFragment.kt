/*
 * Creates the fragment's presenter by reflection when the fragment is constructed and ties it to
 * the fragment lifecycle until onDestroy.
 */
package app.fragment.base

import app.base.BaseMessagePresenter
import app.base.EventCallback
import app.reflect.ReflectUtils
import com.syretor.android.framework.uix.fragment.SyretorFragment
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

@Suppress("ProtectedInFinal", "UNCHECKED_CAST")
open class BasePresenterFragment<T : SyretorFragmentBasePresenter<*>> : SyretorFragment() {

    val presenter: T

    init {
        val presenterClass = ReflectUtils.findPresenterClass(javaClass, BaseMessagePresenter::class.java)

        // Fails with IllegalArgumentException "Not found Presenter" when no class is found; the
        // found class also needs a public no-arg constructor for getConstructor.
        requireNotNull(presenterClass) { "Not found Presenter" }

        presenter = (presenterClass.getConstructor().newInstance() as BaseMessagePresenter).apply {
            // A fragment that is not an EventCallback leaves the callback unset.
            if (this@BasePresenterFragment is EventCallback) {
                callback = this@BasePresenterFragment
            }
        } as T
        // Registering in init lets the presenter observe from the first lifecycle event.
        lifecycle.addObserver(presenter)
    }


    override fun onDestroy() {
        super.onDestroy()

        (presenter as BaseMessagePresenter).run {
            // The presenter is released first, then detached from the lifecycle.
            release()
            lifecycle.removeObserver(this)
        }

    }

}
