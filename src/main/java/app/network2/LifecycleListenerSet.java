package app.network2;

import target.BannerTarget;
import util.MainThreadHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Forwards lifecycle calls to weakly held targets. Targets no longer referenced elsewhere stop
 * receiving calls.
 */
public final class LifecycleListenerSet implements LifecycleAware {

    public final Set lifecycles = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onDestroy() {
        // Iterates the list returned by snapshot rather than the live set. A target may then
        // change the set during its callback.
        Iterator iterator = ((ArrayList) MainThreadHandler.snapshot(this.lifecycles)).iterator();

        while(iterator.hasNext()) {
            ((BannerTarget) iterator.next()).onDestroy();
        }

    }

    @Override
    public final void onStart() {
        Iterator iterator = ((ArrayList) MainThreadHandler.snapshot(this.lifecycles)).iterator();

        while(iterator.hasNext()) {
            ((BannerTarget) iterator.next()).onStart();
        }

    }

    @Override
    public final void onStop() {
        Iterator iterator = ((ArrayList) MainThreadHandler.snapshot(this.lifecycles)).iterator();

        while(iterator.hasNext()) {
            ((BannerTarget) iterator.next()).onStop();
        }

    }
}
