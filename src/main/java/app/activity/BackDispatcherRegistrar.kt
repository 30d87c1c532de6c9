/*
 * On the owner's ON_CREATE event, looks up the platform back-invocation dispatcher for the
 * activity and registers the dispatcher's callback with it. All other events are ignored.
 */
package app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class BackDispatcherRegistrar(val dispatcher: BackDispatcher, val activity: ComponentActivity) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event === Lifecycle.Event.ON_CREATE) {
            dispatcher.invoker = BackInvokedApi.getDispatcher(activity)
            dispatcher.register(dispatcher.callback)
        }
    }
}
