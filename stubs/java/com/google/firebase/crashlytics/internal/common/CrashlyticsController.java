/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry this
 * project reaches serves: the controller that sends crash reports to the crash-reporting service. There is
 * no such service here, so no report is ever pending and every send completes at once with nothing sent.
 */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Executor;

public class CrashlyticsController {
    public final ReportManager reportManager = new ReportManager();
    public final Worker backgroundWorker = new Worker();

    /** Sends the reports left from earlier runs; none are kept, so the task completes at once. */
    public static Task<Void> submitPendingReports(CrashlyticsController controller) {
        return Tasks.forResult(null);
    }

    /** Sends the stored crash reports of a session (all sessions when null) on the executor. */
    public static class ReportManager {
        /**
         * Both arguments are ignored here; nothing is sent or run on the executor.
         */
        public Task<Void> sendReports(String sessionId, Executor executor) {
            return Tasks.forResult(null);
        }
    }

    /** The controller's background thread: its tasks run on the calling thread. */
    public static class Worker {
        public final Executor executor = Runnable::run;
    }
}
