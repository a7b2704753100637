/*
 * Inflates the home tab and ties its play button to SongService. A tap starts or stops the service
 * depending on whether the ActivityManager lists it as running, records the tap through Parameters
 * and relabels the button. The label is recomputed from the service state on each resume rather
 * than kept in a field.
 */
package com.soldavio.radiohashtag.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldavio.radiohashtag.R;
import com.soldavio.radiohashtag.activities.AboutActivity;
import com.soldavio.radiohashtag.activities.HomeActivity;
import com.soldavio.radiohashtag.radio.SongService;
import com.soldavio.radiohashtag.radio.UtilFunctions;
import com.soldavio.radiohashtag.utils.Parameters;

/**
 * The home tab: the radio's play/stop control and the way to the about page.
 */
public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView; changeUI and stopPlayer need it, so they must not be called before the
     * view exists.
     */
    private Button playButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        playButton = view.findViewById(R.id.btn_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice comes from the service list, not a flag, so it stays right after the
                // service has stopped itself on a stream error.
                if (isPlaying()) {
                    Parameters.trackEvent(getActivity(), "Radio", "Stop", getString(R.string.app_name));
                    stopPlayer();
                } else {
                    Parameters.trackEvent(getActivity(), "Radio", "Play", getString(R.string.app_name));
                    // Progress shows before the service starts; SongService hides it once the
                    // stream is prepared or fails.
                    HomeActivity.startProgress();
                    getActivity().startService(new Intent(getActivity(), SongService.class));
                    changeUI();
                }
            }
        });
        view.findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        changeUI();
        Parameters.trackScreen(getActivity(), getString(R.string.app_name));
    }

    /**
     * Shows Stop while the song service runs and Play otherwise.
     */
    public void changeUI() {
        playButton.setText(isPlaying() ? R.string.stop : R.string.play);
    }

    public void stopPlayer() {
        getActivity().stopService(new Intent(getActivity(), SongService.class));
        changeUI();
    }

    private boolean isPlaying() {
        return UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
    }
}
