/*
 * Fans Glide's start, stop and destroy callbacks out to every listener in a weakly held set. Each
 * callback iterates a snapshot copy, so listeners may add or remove themselves during dispatch,
 * and listeners that are garbage collected drop out without explicit removal.
 */
package app.network2;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListenerSet implements LifecycleListener {

    public final Set lifecycles = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onDestroy() {
        // Relies on Util.getSnapshot returning an ArrayList; dispatch order follows the set's
        // iteration order.
        Iterator iterator = ((ArrayList) Util.getSnapshot(this.lifecycles)).iterator();

        while(iterator.hasNext()) {
            ((LifecycleListener) iterator.next()).onDestroy();
        }

    }

    @Override
    public final void onStart() {
        Iterator iterator = ((ArrayList) Util.getSnapshot(this.lifecycles)).iterator();

        while(iterator.hasNext()) {
            ((LifecycleListener) iterator.next()).onStart();
        }

    }

    @Override
    public final void onStop() {
        Iterator iterator = ((ArrayList) Util.getSnapshot(this.lifecycles)).iterator();

        while(iterator.hasNext()) {
            ((LifecycleListener) iterator.next()).onStop();
        }

    }
}
