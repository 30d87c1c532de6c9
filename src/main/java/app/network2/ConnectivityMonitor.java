/*
 * Tracks requests and, depending on the constructor, wraps either a NetworkMonitor for
 * default-network callbacks (type 0, the form getInstance builds) or a weak set of requests (type
 * 1). clearRequest and the type-1 toString treat the monitor field as a Set, while register treats
 * it as a NetworkMonitor, so each works only on the matching type. register does nothing unless a
 * request is present and the paused flag is false.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import request.TrackedRequest;
import supply.ContextSupplier;
import util.MemoizedSupplier;

public final class ConnectivityMonitor {

    public static volatile ConnectivityMonitor instance;

    public final HashSet requests;

    public final int type;

    public final Object monitor;

    public ConnectivityMonitor(Context context) {
        this.type = 0;
        this.requests = new HashSet();

        // The NetworkMonitor receives its callback adapter, the supplier of the connectivity
        // manager and a listener pointing back at this monitor before it is stored.
        ContextSupplier contextSupplier = new ContextSupplier(context, 2);
        MemoizedSupplier managerSupplier = new MemoizedSupplier(contextSupplier);
        ConnectivityListener listener = new ConnectivityListener(this);
        NetworkMonitor networkMonitor = new NetworkMonitor();
        networkMonitor.networkCallback = new NetworkCallbackAdapter(networkMonitor, 0);
        networkMonitor.connectivityManager = managerSupplier;
        networkMonitor.listener = listener;
        this.monitor = networkMonitor;
    }

    public boolean paused;

    public ConnectivityMonitor() {
        this.type = 1;
        this.monitor = Collections.newSetFromMap(new WeakHashMap());
        this.requests = new HashSet();
    }

    /**
     * Double-checked locking on the volatile field creates one shared instance, built from the
     * application context so the singleton holds no shorter-lived context.
     */
    public static ConnectivityMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectivityMonitor.class) {
                if (instance == null) {
                    instance = new ConnectivityMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean clearRequest(TrackedRequest request) {
        if (request == null) {
            return true;
        } else {
            boolean ret = ((Set) this.monitor).remove(request);
            // A request counts as cleared if either collection held it; only then is its clear()
            // called, and the return value reports that. A null request returns true without
            // touching anything.
            if (!this.requests.remove(request) && !ret) {
                ret = false;
            } else {
                ret = true;
            }

            if (ret) {
                request.clear();
            }

            return ret;
        }
    }

    // Records the current connectivity and registers the default network callback; the flag keeps whether that worked.
    public void register() {
        if (!this.paused && !this.requests.isEmpty()) {
            NetworkMonitor networkMonitor = (NetworkMonitor) this.monitor;
            MemoizedSupplier managerSupplier = (MemoizedSupplier) networkMonitor.connectivityManager;
            // The active network is read before registering, so connected starts from the current
            // state rather than waiting for the first callback.
            Network activeNetwork = ((ConnectivityManager) managerSupplier.get()).getActiveNetwork();
            boolean registered = false;
            networkMonitor.connected = activeNetwork != null;

            try {
                ((ConnectivityManager) managerSupplier.get())
                        .registerDefaultNetworkCallback((NetworkCallbackAdapter) networkMonitor.networkCallback);
                registered = true;
            } catch (RuntimeException e) {
                // A RuntimeException from registration is swallowed; registered stays false, so a
                // later register call will try again.
                Log.isLoggable("ConnectivityMonitor", 5);
            }

            this.paused = registered;
        }
    }

    @Override
    public String toString() {
        String str1;
        switch (this.type) {
            case 1 -> {
                str1 = super.toString() + "{numRequests=" + ((Set) this.monitor).size() + ", isPaused=" + this.paused + "}";
                return str1;
            }
            default -> {
                str1 = super.toString();
                return str1;
            }
        }
    }
}
