/*
 * Checks the ActivityManager's list of running services for a class name.
 */
package com.soldavio.radiohashtag.radio;

import android.app.ActivityManager;
import android.content.Context;

public class UtilFunctions {

    /**
     * True when the ActivityManager lists a running service of the given class.
     */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit keeps any entry from being cut off. The match is on the
        // full class name, so callers pass getName(), not a simple name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
