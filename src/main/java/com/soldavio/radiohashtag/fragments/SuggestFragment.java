/*
 * Shows the suggest layout, and on every resume reports a screen view through Parameters, named by
 * the tab_suggest string.
 */
package com.soldavio.radiohashtag.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldavio.radiohashtag.R;
import com.soldavio.radiohashtag.utils.Parameters;

public class SuggestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggest, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume, so each return to the tab or to the activity counts again.
        Parameters.trackScreen(getActivity(), getString(R.string.tab_suggest));
    }
}
