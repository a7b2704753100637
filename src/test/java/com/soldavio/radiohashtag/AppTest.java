/*
 * Drives the app under Robolectric. Activities open through Start.open. The service list,
 * connectivity and media-player outcomes are set on shadows before the code under test reads them.
 * Results come back from views, toasts, logs and the shadows' records of started and stopped
 * components. The main looper is paused, so idle advances its clock to run delayed work such as a
 * player's preparation. SongService is never started by startService here; tests build it from the
 * recorded intent and run its start command by hand.
 */
package com.soldavio.radiohashtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.soldavio.radiohashtag.activities.AboutActivity;
import com.soldavio.radiohashtag.activities.HomeActivity;
import com.soldavio.radiohashtag.activities.SplashActivity;
import com.soldavio.radiohashtag.beans.Feeds;
import com.soldavio.radiohashtag.beans.RSSFeed;
import com.soldavio.radiohashtag.fragments.HomeFragment;
import com.soldavio.radiohashtag.fragments.ScheduleFragment;
import com.soldavio.radiohashtag.fragments.SuggestFragment;
import com.soldavio.radiohashtag.radio.SongService;
import com.soldavio.radiohashtag.utils.Parameters;
import com.soldavio.radiohashtag.utils.SavePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * ShadowMediaPlayer keys media info and exceptions by data source, so this must be built from
     * the same string SongService passes to setDataSource.
     */
    private final DataSource station = DataSource.toDataSource(app.getString(R.string.stream_url));

    /**
     * Opens through Start.open, so tasks posted during start-up have already run.
     */
    private HomeActivity home() throws Exception {
        return (HomeActivity) Start.open(new Intent(app, HomeActivity.class));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reaches the tab views through the navigation's second child, so it depends on that library's
     * view layout. By these tests, index 0 is Suggest, 1 is Schedule and 2 is Home. idle(0) runs
     * what the click posted.
     */
    private static void tap(HomeActivity home, int tab) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1)).getChildAt(tab).performClick();
        idle(0);
    }

    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean buffering(HomeActivity home) {
        return home.findViewById(R.id.v_progress).getVisibility() == View.VISIBLE;
    }

    /** Robolectric's ActivityManager lists no started service by itself. */
    private void songServiceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, SongService.class);
        // setServices replaces the whole list, so false leaves no service listed.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    private static void assertSongServiceStopped(Activity activity) {
        // getNextStoppedService removes the oldest recorded stop, so each call checks one more
        // stopService.
        assertEquals(SongService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Each call sets all three: wifi and mobile entries by type, and an active network typed as
     * ethernet, so only a check on the active network sees the third flag.
     */
    private void connect(boolean wifi, boolean mobile, boolean active) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, active));
    }

    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
    }

    @Test
    public void appIsRadioHashTagInEnglishAndLaunchesTheSplash() {
        assertTrue(app instanceof RadioHashTag);
        assertEquals(new Locale("en"), app.getResources().getConfiguration().locale);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void splashHandsOverToHome() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 50 × 100 ms, 5 s of wall-clock time, without advancing the looper; if
        // nothing has started by then, next stays null and the assertion below throws.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftWithBackOpensNothing() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // Pausing, stopping and destroying after back, then waiting 1.5 s, checks that no later
        // handover fires.
        controller.pause().stop().destroy();
        Thread.sleep(1500);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashIsSkippedWhileTheRadioPlays() {
        songServiceRunning(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the service listed, the handover is already recorded right after setup, with no
        // wait.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsThreeTabsWithHomeSelectedAndWarnsOffline() throws Exception {
        // Offline before the activity opens, so the toast seen after opening is the one checked.
        connect(false, false, false);
        HomeActivity home = home();
        AHBottomNavigation navigation = home.findViewById(R.id.bottom_navigation);
        assertEquals(3, navigation.getItemsCount());
        assertEquals(2, navigation.getCurrentItem());
        assertTrue(content(home) instanceof HomeFragment);
        assertEquals("RadioHashTag", text(home, R.id.tv_header_title));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsReplaceTheContentAndTitle() throws Exception {
        HomeActivity home = home();
        tap(home, 0);
        assertTrue(content(home) instanceof SuggestFragment);
        assertEquals("Suggest", text(home, R.id.tv_header_title));
        tap(home, 1);
        Fragment schedule = content(home);
        assertTrue(schedule instanceof ScheduleFragment);
        assertEquals("Schedule", text(home, R.id.tv_header_title));
        tap(home, 1);
        // Tapping the selected tab again puts in a new fragment instance.
        assertNotSame(schedule, content(home));
        tap(home, 2);
        assertTrue(content(home) instanceof HomeFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingViewDrawsFourColouredLinesAndTurns() throws Exception {
        View loading = home().findViewById(R.id.loading_view);
        // A fixed 200 × 200 layout makes size 200: stroke width 10, and each line starts 50 px
        // from the centre and runs 200 × lineLength outward.
        loading.layout(0, 0, 200, 200);
        Bitmap first = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Cleared so that wasInvalidated below reflects only what this draw asked for.
        shadowOf(loading).clearWasInvalidated();
        loading.draw(new Canvas(first));
        // The copy holds the first frame, so redrawing over it differs only where the rotation has
        // moved the lines.
        Bitmap later = first.copy(Bitmap.Config.ARGB_8888, true);
        // 50 ms of looper time also moves SystemClock.uptimeMillis, which onDraw turns into the
        // angle.
        idle(50);
        assertTrue(shadowOf(loading).wasInvalidated());
        loading.draw(new Canvas(later));
        assertFalse(first.sameAs(later));
        List<Integer> colours = new ArrayList<>();
        for (int pixel = 0; pixel < 200 * 200; pixel++) {
            colours.add(first.getPixel(pixel % 200, pixel / 200));
        }
        // Counts colours on more than 50 pixels: the four line colours and the background make
        // five, while antialiased edge shades stay rarer.
        assertEquals(5, colours.stream().distinct().filter(c -> Collections.frequency(colours, c) > 50).count());
    }

    @Test
    public void playStreamsTheStationOnceItIsPrepared() throws Exception {
        // MediaInfo(60000, 500) gives a 60 s stream that finishes preparing 500 ms after
        // prepareAsync.
        ShadowMediaPlayer.addMediaInfo(station, new ShadowMediaPlayer.MediaInfo(60000, 500));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player's shadow, so the one SongService creates can be read back.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        HomeActivity home = home();
        home.findViewById(R.id.btn_play).performClick();
        assertTrue(buffering(home));
        // performClick only recorded the startService intent; the service is built from it here
        // and its start command run.
        Robolectric.buildService(SongService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        // At 499 ms preparation is still pending and progress shows; one more millisecond
        // completes it, which starts the player and hides the progress.
        idle(499);
        assertTrue(buffering(home));
        idle(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertFalse(buffering(home));
        // Robolectric still lists nothing, so running is faked before the label is refreshed.
        songServiceRunning(true);
        home.changeUI();
        assertEquals("Stop", text(home, R.id.btn_play));
    }

    @Test
    public void stopEndsTheService() throws Exception {
        // Listed as running before the activity opens, so the button first reads Stop.
        songServiceRunning(true);
        HomeActivity home = home();
        assertEquals("Stop", text(home, R.id.btn_play));
        home.findViewById(R.id.btn_play).performClick();
        assertSongServiceStopped(home);
        // The faked list does not change on stop, so it is emptied by hand before the label is
        // refreshed.
        songServiceRunning(false);
        home.changeButton();
        assertEquals("Play", text(home, R.id.btn_play));
    }

    @Test
    public void aStreamThatFailsDismissesProgressAndStopsTheService() throws Exception {
        // setDataSource now throws for the station, so SongService's catch runs within
        // startCommand and no idling is needed before the checks.
        ShadowMediaPlayer.addException(station, new IOException("unreachable"));
        HomeActivity home = home();
        // Progress is shown by hand, as no Play tap happens here.
        HomeActivity.startProgress();
        SongService service = Robolectric.buildService(SongService.class).create().startCommand(0, 1).get();
        assertFalse(buffering(home));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void backOrPauseWhileBufferingStopsThePlayerAndEndsTheProcess() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity.startProgress();
        controller.get().onBackPressed();
        assertSongServiceStopped(controller.get());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Clears the kill record, so the next assertion is made by the pause alone.
        ShadowProcess.reset();
        controller.pause();
        assertSongServiceStopped(controller.get());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aboutOpensFromHomeAndExits() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btn_about).performClick();
        AboutActivity about = (AboutActivity) Start.open(shadowOf(home).getNextStartedActivity());
        WebView page = about.findViewById(R.id.wv_about);
        // The page comes from the app's assets, with JavaScript on.
        assertEquals("file:///android_asset/about.htm", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The \\A delimiter makes Scanner return the whole asset as one token.
        assertTrue(new Scanner(about.getAssets().open("about.htm")).useDelimiter("\\A").next().contains("RadioHashTag"));
        about.findViewById(R.id.btn_exit).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void screensAndPlayerTapsAreTracked() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btn_play).performClick();
        tap(home, 1);
        StringBuilder hits = new StringBuilder();
        // The analytics stub's Tracker logs each hit under this tag as tracking id, screen name
        // and the hit's map.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            hits.append(item.msg).append('\n');
        }
        // The map prints in insertion order (type, then category, then action), and this substring
        // relies on that order.
        assertTrue(hits.toString(), hits.toString().contains("{type=event, category=Radio, action=Play"));
        assertTrue(hits.toString(), hits.toString().contains("UA-00000000-0 screen=Schedule {type=screenview}"));
    }

    @Test
    public void feedsAreSavedLoadedAndCleared() {
        SavePrefs<Feeds> prefs = new SavePrefs<>(app, Feeds.class);
        assertNull(prefs.load());
        Feeds feeds = new Feeds();
        feeds.setFeeds(new ArrayList<>(Arrays.asList(new RSSFeed(), new RSSFeed())));
        prefs.save(feeds);
        // A fresh SavePrefs reads the list the first one saved, so the data lives in storage, not
        // in the instance.
        assertEquals(2, new SavePrefs<Feeds>(app, Feeds.class).load().getFeeds().size());
        prefs.clear();
        assertNull(prefs.load());
    }

    @Test
    public void hasConnectionChecksWifiMobileThenTheActiveNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Any one of the three being connected makes hasConnection true; only all three off makes
        // it false.
        connect(true, false, false);
        assertTrue(Parameters.hasConnection(activity));
        connect(false, true, false);
        assertTrue(Parameters.hasConnection(activity));
        connect(false, false, true);
        assertTrue(Parameters.hasConnection(activity));
        connect(false, false, false);
        assertFalse(Parameters.hasConnection(activity));
    }

    @Test
    public void toastsNeedAContextAndEmptyLanguageKeepsTheLocale() {
        // Null contexts show nothing and throw nothing, for both the resource-id and the text
        // overloads.
        Parameters.showToast((Activity) null, R.string.no_connection);
        Parameters.showToast((Activity) null, "message");
        Parameters.showToast((Context) null, "message");
        assertEquals(0, ShadowToast.shownToastCount());
        Parameters.showToast(app, "message");
        assertEquals("message", ShadowToast.getTextOfLatestToast());
        Parameters.updateLanguage(app, "fr");
        // An empty code is expected to leave the locale that the call before set.
        Parameters.updateLanguage(app, "");
        assertEquals(new Locale("fr"), app.getResources().getConfiguration().locale);
    }
}
