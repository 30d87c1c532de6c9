/*
 * Keeps an app clock as a wall-clock base plus the time elapsed on SystemClock's monotonic counter
 * since that base was set. syncTime replaces the base with a server time and notifies RuntimeInfo
 * when its clock disagrees.
 */
package app.data;

import android.os.SystemClock;

import app.util2.RuntimeInfo;

public abstract class TimeUtil {

    public static final int FLAG_DEFAULT;
    public static long wallBaseMillis;
    public static long elapsedBaseMillis;

    static {
        FLAG_DEFAULT = 0;
        wallBaseMillis = System.currentTimeMillis();
        elapsedBaseMillis = SystemClock.elapsedRealtime();
    }

    public static long getCurrentTime() {
        // Example: the base is 1,000,000 set when elapsedRealtime read 500; at elapsedRealtime
        // 2,500 this returns 1,002,000, unaffected by later changes to the device clock.
        return wallBaseMillis + (SystemClock.elapsedRealtime() - elapsedBaseMillis);
    }

    // The same time under the names its callers use.
    public static long now() {
        return getCurrentTime();
    }

    public static long currentTimeMillis() {
        return getCurrentTime();
    }

    // The sync response's server time (milliseconds) becomes the app's clock.
    public static void syncServerTime(long wall) {
        syncTime(wall);
    }

    public static void syncTime(long wall) {
        wallBaseMillis = wall;
        elapsedBaseMillis = SystemClock.elapsedRealtime();
        RuntimeInfo runtimeInfo = RuntimeInfo.INSTANCE;
        long delta = RuntimeInfo.clock.getCurrentTime() - wall;
        // Notifies when RuntimeInfo's clock is behind the new time or more than 30,000 ms ahead of
        // it.
        if (delta < 0 || delta > 30000) {
            runtimeInfo.onClockChanged(wall, true);
        }
    }
}
