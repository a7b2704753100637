/*
 * Hosts the main screen: a toolbar with a custom header title, a three-tab bottom navigation bar,
 * and a container that shows one fragment at a time. Tab events flow into displayView, which
 * builds the matching fragment, commits it with its title as the fragment tag, and copies that
 * title into the header. Because the home fragment's tag is the app name string, changeUI,
 * changeButton, onBackPressed and onPause look it up by that string. A static reference to the
 * latest instance lets the static startProgress and dismissProgress methods show or hide the
 * progress view.
 */
package com.soldavio.radiohashtag.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.soldavio.radiohashtag.R;
import com.soldavio.radiohashtag.custom.SlackLoadingView;
import com.soldavio.radiohashtag.fragments.HomeFragment;
import com.soldavio.radiohashtag.fragments.ScheduleFragment;
import com.soldavio.radiohashtag.fragments.SuggestFragment;
import com.soldavio.radiohashtag.utils.Parameters;

public class HomeActivity extends AppCompatActivity  {

    /**
     * Set in initView. It is static so startProgress and dismissProgress can reach the view
     * without an instance, and both do nothing while it is null.
     */
    private static Activity activity;
    /**
     * Holds the last fragment built by displayView and is not cleared between calls, so an unknown
     * position keeps the previous one.
     */
    Fragment                fragment            = null;

    private static String   fragmentHome = null;
    /**
     * Also used as the fragment tag when displayView commits the fragment.
     */
    private        String   fragmentTitle        = null;
    private        TextView titleTextView        = null;
    private SlackLoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Parameters.updateLanguage(this, "en");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // Must run before initView, because displayView sets the header text only when a support
        // action bar exists.
        setSupportActionBar(toolbar);
        initView();
        initFooter();

        mLoadingView = findViewById(R.id.loading_view);

        mLoadingView.setDuration(0.1f);
        mLoadingView.setLineLength(0.1f);
        mLoadingView.start();

        // A missing connection only shows a toast; the screen still loads.
        if(!Parameters.hasConnection(this)){
            Parameters.showToast(this, R.string.no_connection);
        }
    }



    /**
     * Initialize the view
     */
    private void initView() {
        // Bound before displayView is called, because displayView writes the title into it.
        titleTextView = findViewById(R.id.tv_header_title);
        // Opens the home tab, matching setCurrentItem in initFooter.
        displayView(Parameters.FRAGMENT_TIMELINE);
        fragmentHome = getString(R.string.app_name);
        activity = this;
    }


    /**
     * Display the fragment for the selected item
     * Parameter:
     * int position: the position of the item
     */

    public void displayView(int position) {

        // Each known position creates a new fragment instance and sets its title; the default
        // branch leaves both unchanged.
        switch (position) {
            case Parameters.FRAGMENT_SUGGESTION:
                fragment = new SuggestFragment();
                setFragmentTitle(getString( R.string.tab_suggest));
                break;
            case Parameters.FRAGMENT_SCHEDULE:
                fragment = new ScheduleFragment();
                setFragmentTitle(getString( R.string.tab_schedule));
                break;
            case Parameters.FRAGMENT_TIMELINE:
                fragment = new HomeFragment();
                setFragmentTitle(getString(R.string.app_name));
                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The title becomes the tag, so the home fragment can later be found with the app name
            // string.
            fragmentTransaction.replace(R.id.contentContainer, fragment, getFragmentTitle());
            fragmentTransaction.commit();
        }
        if (getSupportActionBar() != null) {
            // Clearing the action bar title leaves titleTextView as the only visible header; for
            // FRAGMENT_SCHEDULE, for example, it shows the schedule tab string.
            getSupportActionBar().setTitle(null);
            titleTextView.setText(getFragmentTitle());
        }
    }

    public void setFragmentTitle(String title) {
        fragmentTitle = title;
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    /**
     * The add order below fixes the tab positions (suggest 0, schedule 1, home 2), and both
     * listeners pass the position straight to displayView, so that order must match the FRAGMENT_
     * constants in Parameters.
     */
    private void initFooter(){
        AHBottomNavigation bottomNavigation = findViewById(R.id.bottom_navigation);

        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.app_name, R.drawable.ic_action_home, R.color.colorPrimary);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab_schedule, R.drawable.ic_action_schedule, R.color.colorPrimary);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_suggest, R.drawable.ic_action_suggest, R.color.colorPrimary);

        // Add items
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item1);

        // Set background color
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));

        // Disable the translation inside the CoordinatorLayout
        bottomNavigation.setBehaviorTranslationEnabled(false);

        // Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#D13334"));
        bottomNavigation.setInactiveColor(Color.parseColor("#09859C"));

        // Force to tint the drawable (useful for font with icon for example)
        bottomNavigation.setForceTint(true);

        bottomNavigation.setForceTitlesDisplay(true);
        bottomNavigation.setColored(false);

        // Set current item programmatically
        bottomNavigation.setCurrentItem(Parameters.FRAGMENT_TIMELINE);

        // Customize notification background
        bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F58220"));

        // wasSelected is ignored, so tapping the current tab again rebuilds its fragment.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                displayView(position);
                return true;
            }
        });
        // Position changes reported by the bar go through the same displayView path as taps.
        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override
            public void onPositionChange(int position) {
                displayView(position);
            }
        });
    }

    /**
     * Finds the home fragment by its app-name tag and forwards to its changeUI; the cast and call
     * assume that fragment is present.
     */
    public void changeUI(){
        ((HomeFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.app_name))).changeUI();
    }

    /**
     * Forwards to the same HomeFragment.changeUI as changeUI.
     */
    public void changeButton(){
        ((HomeFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.app_name))).changeUI();
    }



    /**
     * Hides the progress view of the instance stored in activity.
     */
    public static void dismissProgress() {
        if (activity != null) {
            activity.findViewById(R.id.v_progress).setVisibility(View.GONE);
        }
    }

    public static void startProgress() {
        if (activity != null) {
            activity.findViewById(R.id.v_progress).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed runs first; if the progress view is still visible afterwards, the
        // player is stopped and the process is ended.
        if (findViewById(R.id.v_progress).getVisibility() == View.VISIBLE) {

            HomeFragment homeFragment = ((HomeFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.app_name)));
            // Null when another tab is showing, because only the home fragment carries the
            // app-name tag.
            if (homeFragment != null) {
                homeFragment.stopPlayer();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Same shutdown as onBackPressed, triggered whenever the activity pauses while the
        // progress view is visible.
        if (findViewById(R.id.v_progress).getVisibility() == View.VISIBLE) {

            HomeFragment homeFragment = ((HomeFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.app_name)));
            if (homeFragment != null) {
                homeFragment.stopPlayer();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
