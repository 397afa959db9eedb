/*
 * Inflates a single donate button whose click posts ShowDonate on the EventBus.
 * LoginActivity.onEvent(ShowDonate) then swaps its container to a WebFragment showing the donation
 * page. The fragment keeps no state and does not register for events itself.
 */
package com.velrirel.authentification.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrirel.R;
import com.velrirel.messages.main.ShowDonate;

import de.greenrobot.event.EventBus;

/**
 * Donate button under the consulting page; the host activity opens the donation page.
 */
public class DonateFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_donate, container, false);
        view.findViewById(R.id.donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowDonate());
            }
        });
        return view;
    }
}
