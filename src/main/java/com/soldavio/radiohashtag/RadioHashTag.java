/*
 * Application subclass that sets the app language to English when the process starts and lazily
 * builds one shared analytics tracker for the whole app.
 */
package com.soldavio.radiohashtag;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.soldavio.radiohashtag.utils.Parameters;

public class RadioHashTag extends Application {

    private Tracker       mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Parameters.updateLanguage(this, "en");
    }

    /**
     * Synchronized so concurrent callers get a single tracker: the first call creates it, and
     * later calls return that same instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if(mTracker ==null){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
        }
        return mTracker;
    }
}
