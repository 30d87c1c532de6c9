/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry this
 * project reaches serves. Crashlytics is a crash-reporting service: this folder keeps only the members the
 * app's merged classes call. Here: the receiver that Crashlytics hands the app's analytics events to.
 */
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onAnalyticsEvent(Bundle params);
}
