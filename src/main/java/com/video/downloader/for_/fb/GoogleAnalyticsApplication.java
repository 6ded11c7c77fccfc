/*
 * Application subclass that keeps one analytics Tracker, built on the first request from the
 * ga_trackingId string resource and returned to every later caller.
 */
package com.video.downloader.for_.fb;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsApplication extends Application {
    private Tracker mTracker;

    // Gets the default Tracker for this Application, made once.
    synchronized public Tracker getDefaultTracker() {
        // The method lock stops two first callers from each building a tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }
}
