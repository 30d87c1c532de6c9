/*
 * Base fragment that inflates a view binding through Logger helpers, which take the subclass's
 * runtime class, on top of a presenter fragment. The binding is held only from onCreateView until
 * onDestroyView.
 */
package app.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import logging.Logger
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

@Suppress("unused")
abstract class BaseBindingFragment<VB : ViewBinding, T : SyretorFragmentBasePresenter<*>> : BasePresenterFragment<T>() {

    private var viewBinding: VB? = null
    /**
     * Reading binding while the backing field is null, before onCreateView or after onDestroyView,
     * throws NullPointerException.
     */
    var binding: VB
        get() = viewBinding!!
        set(value) { viewBinding = value }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val clazz = javaClass
        val bindingClass = Logger.findBindingClass(clazz)
        return Logger.inflateBinding(bindingClass, inflater, container).also {
            @Suppress("UNCHECKED_CAST")
            binding = it as VB
            // Subclasses get the binding here after it is stored, so binding is already readable
            // inside the hook.
            onBindingCreated(it)
        }.root
    }

    open fun onBindingCreated(viewContainer: VB) {}

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
