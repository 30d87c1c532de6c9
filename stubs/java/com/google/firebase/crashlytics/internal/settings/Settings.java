/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry this
 * project reaches serves: the crash-reporting settings that Crashlytics fetches from its server. The app
 * only tests whether they arrived, so the stand-in carries no values.
 */
package com.google.firebase.crashlytics.internal.settings;

public class Settings {
}
