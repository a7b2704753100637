/*
 * Starts the app the way its launcher would: start() opens the launcher activity, then polls every
 * 100 ms of wall-clock time until that activity has started another. It then opens that one and
 * prints its header title. open() is shared with AppTest and builds whatever activity an intent
 * names.
 */
package com.soldavio.radiohashtag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: opens the launcher activity, lets the splash hand
 * over, opens the screen it asked for and prints it. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(intent);
        System.out.println("Launcher: " + screen.getClass().getSimpleName());
        // The loop has no bound, so it waits forever if the first activity never starts another.
        while ((intent = shadowOf(screen).getNextStartedActivity()) == null) {
            Thread.sleep(100);
        }
        screen = open(intent);
        TextView title = screen.findViewById(R.id.tv_header_title);
        System.out.println("Showing " + screen.getClass().getSimpleName() + ", header: " + title.getText());
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs tasks posted during setup, so callers see views as they are after start-up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
