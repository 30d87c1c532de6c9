/*
 * Ties a loader manager to its owner. At construction it creates a LoaderViewModel in the given
 * store, or fetches the one already there, and its string form shows both identity hashes.
 */
package ui.loader

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class LoaderManagerHolder(owner: LifecycleOwner, store: ViewModelStore) : LoaderManager() {

    val owner: Any = owner

    init {
        val provider = ViewModelProvider(store, LoaderViewModel.FACTORY, CreationExtras.Empty)
        val modelClass = LoaderViewModel::class
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key follows ViewModelProvider's default-key form, so later default get calls for
        // this class on the same store return this instance.
        provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass.java)
    }

    override fun toString(): String {
        val sb = StringBuilder(128)
        sb.append("LoaderManager{")
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append(" in ")
        run {
            val cls: Class<*> = owner.javaClass
            // Anonymous classes have an empty simple name, so the last segment of the binary name
            // is used instead; com.a.Foo$1 gives Foo$1.
            if (cls.getSimpleName().isNotEmpty()) {
                sb.append(cls.getSimpleName())
            } else {
                var pkg = cls.getName()
                val idx = pkg.lastIndexOf('.')
                if (idx > 0) {
                    pkg = pkg.substring(idx + 1)
                }
                sb.append(pkg)
            }
            sb.append('{')
            sb.append(Integer.toHexString(System.identityHashCode(owner)))
        }
        // Closes the owner's brace and then the outer one, giving for example LoaderManager{1a2b
        // in MainActivity{3c4d}}.
        sb.append("}}")
        return sb.toString()
    }


}
