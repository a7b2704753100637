/*
 * Gathers static helpers shared across the app: a preferences name, fragment index constants,
 * analytics hits sent through the application's default tracker, long toasts that skip a null
 * host, a network check and a language switch. The helpers keep no state; both tracking methods
 * need the Activity's Application to be RadioHashTag.
 */
package com.soldavio.radiohashtag.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.soldavio.radiohashtag.RadioHashTag;

import java.util.Locale;

public class Parameters {
	public static final String PREFS_NAME = "RadioHashTag";
	
	/**
	 * Distinct indices for the suggestion, schedule and timeline fragments.
	 */
	public static final int FRAGMENT_SUGGESTION = 0;
	public static final int FRAGMENT_SCHEDULE = 1;
	public static final int FRAGMENT_TIMELINE = 2;
	
	public static void trackScreen(Activity context, String screen) {
	    // The cast throws ClassCastException unless the activity's Application is RadioHashTag,
	    // which supplies the shared tracker.
	    RadioHashTag application = (RadioHashTag) context.getApplication();
	    Tracker tracker = application.getDefaultTracker();
	    // The screen name stays set on the shared tracker, so it goes with this view hit and with
	    // later hits sent through it.
	    tracker.setScreenName(screen);
	    tracker.send(new HitBuilders.ScreenViewBuilder()
            		.build());
	}
	
	public static void trackEvent(Activity context, String category, String action, String label) {
		RadioHashTag application = (RadioHashTag) context.getApplication();
	    Tracker tracker = application.getDefaultTracker();
	    tracker.send(new HitBuilders.EventBuilder()
	    		.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.build());
		}
	
	public static void showToast(Activity activity, int id){
		if(activity != null)
			Toast.makeText(activity, activity.getString(id), Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(Activity activity, String message){
		if(activity != null)
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(Context context, String message){
		if(context != null)
			Toast.makeText(context,message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns true on the first connected network found, checking Wi-Fi, then mobile, then the
	 * active network; with none connected it returns false.
	 */
	public static boolean hasConnection(Activity activity)
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
	    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (wifiNetwork != null && wifiNetwork.isConnected()) {
	    	return true;
	    }

	    NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (mobileNetwork != null && mobileNetwork.isConnected()) {
	    	return true;
	    }

	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    if (activeNetwork != null && activeNetwork.isConnected()) {
	    	return true;
	    }

	    return false;
	}

	public static void updateLanguage(Context context, String language) {
		// An empty language code leaves the current locale as it is.
		if(!"".equals(language)){
			Locale locale = new Locale(language);
			// Both the JVM default and this context's resources are switched, so later string
			// lookups use the new language.
			Locale.setDefault(locale);
			Resources res = context.getResources();
			Configuration config = new Configuration();
			DisplayMetrics displayMetrics = res.getDisplayMetrics();
			config.locale = locale;
			context.getResources().updateConfiguration(config, displayMetrics);
		}
	}
}
